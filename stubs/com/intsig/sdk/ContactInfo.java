// Stand-in for the IntSig business-card reader's ContactInfo (com.intsig.sdk; vendor SDK, not
// served): the fields read from a card. Types: 1 name, 2 e-mail, 3 phone, 4 company, 5 address.
package com.intsig.sdk;

import java.util.ArrayList;

public class ContactInfo {
    private final ArrayList<ContactItem> items = new ArrayList<>();

    public ArrayList<ContactItem> getItems() {
        return items;
    }

    public static class ContactItem {
        private final int type;
        private final int subType;
        private final String value;

        public ContactItem(int type, int subType, String value) {
            this.type = type;
            this.subType = subType;
            this.value = value;
        }

        public int getType() { return type; }

        public int getSubType() { return subType; }

        public String getValue() { return value; }
    }

    public static class NameItem extends ContactItem {
        private final String firstName, middleName, lastName;

        public NameItem(String firstName, String middleName, String lastName) {
            super(1, 0, lastName + middleName + firstName);
            this.firstName = firstName;
            this.middleName = middleName;
            this.lastName = lastName;
        }

        public String getFirstName() { return firstName; }

        public String getMiddleName() { return middleName; }

        public String getLastName() { return lastName; }
    }

    public static class CompanyItem extends ContactItem {
        private final String company, department, title;

        public CompanyItem(String company, String department, String title) {
            super(4, 0, company);
            this.company = company;
            this.department = department;
            this.title = title;
        }

        public String getCompany() { return company; }

        public String getDepartment() { return department; }

        public String getTitle() { return title; }
    }
}
