package com.galvonex.android.service;

/**
 * The runtime facts of the signed-in team, registered in services.ServiceLocator as "runtime".
 */
public interface IRuntimeService {

    /** Host name of the app's own server. */
    String host();

    /** Value of the openaccess "signature" header. */
    String headerSignature();

    /** Whether the team's files live in a mixed (private + public) cloud. */
    boolean isMixedCloud();

    /** A team parameter by key, as type. */
    <T> T teamParams(String key, Class<T> type);
}
