package com.melvenix.android.domain;

/**
 * Posted on the bus before switching company.
 */
public class CompanyEvent {
}
