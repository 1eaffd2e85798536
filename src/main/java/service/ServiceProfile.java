package service;

/**
 * The server environment the app talks to (PelraNiaManager.createServiceProfile picks one by the
 * stored server type): its name.
 */
public interface ServiceProfile {
    String getName();
}
