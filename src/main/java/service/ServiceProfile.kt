package service

/**
 * The service profile of a server environment, chosen by the stored server type
 * (PelraNiaManager.createServiceProfile).
 */
interface ServiceProfile
