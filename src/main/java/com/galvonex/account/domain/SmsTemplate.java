package com.galvonex.account.domain;

/**
 * The SMS text a code is sent with, named by the service code the server knows it under.
 */
public class SmsTemplate {
    private final String serviceCode;

    public SmsTemplate(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }
}
