package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A country of the phone-code picker: name, dialling code and the index letter.
 */
public class CountryCodeBean implements Serializable {
    public String name;
    public String code;
    public String firstLetter;
}
