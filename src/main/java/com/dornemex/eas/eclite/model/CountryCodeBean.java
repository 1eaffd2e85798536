package com.dornemex.eas.eclite.model;

/**
 * A country of the phone-code picker: name, dialling code and the index letter.
 */
public class CountryCodeBean {
    public String name;
    public String code;
    public String firstLetter;
}
