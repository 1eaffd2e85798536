package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * The user's own remark on an external contact: name, company and job title.
 */
public class RemarkBean implements Serializable {
    public String name;
    public String companyName;
    public String jobTitle;
}
