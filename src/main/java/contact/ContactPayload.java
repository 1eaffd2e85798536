/*
 * Holds the parts of a scanned business card's JSON body. It has a list of company entries, each
 * with a company, department and job title. It also has lists of name, phone, email and address
 * fields. Each leaf is a name and value pair built through the constructor, and the setters fill
 * the rest.
 */
package contact;

import java.util.List;

/**
 * JSON body of a scanned business card (LoginContact.getJson): company entries and the name,
 * phone, mail and address fields.
 */
public class ContactPayload {

    private List<CompanyInfo> companys;
    private List<ContactField> names;
    private List<ContactField> phones;
    private List<ContactField> emails;
    private List<ContactField> addresses;

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show in the payload;
     * the other list setters do the same.
     */
    public void setCompanys(List<CompanyInfo> companys) {
        this.companys = companys;
    }

    public void setNames(List<ContactField> names) {
        this.names = names;
    }

    public void setPhones(List<ContactField> phones) {
        this.phones = phones;
    }

    public void setEmails(List<ContactField> emails) {
        this.emails = emails;
    }

    public void setAddresses(List<ContactField> addresses) {
        this.addresses = addresses;
    }

    public static class ContactField {
        private String name;
        private String value;

        public ContactField(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class CompanyInfo {
        private ContactField company;
        private ContactField department;
        private ContactField jobtitle;

        public void setCompany(ContactField company) {
            this.company = company;
        }

        public void setDepartment(ContactField department) {
            this.department = department;
        }

        public void setJobtitle(ContactField jobtitle) {
            this.jobtitle = jobtitle;
        }
    }
}
