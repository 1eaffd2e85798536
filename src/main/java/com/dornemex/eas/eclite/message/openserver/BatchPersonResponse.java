package com.dornemex.eas.eclite.message.openserver;

/**
 * The persons BatchPersonRequest asked for (persons), each with its login contacts.
 */
public class BatchPersonResponse extends PartHidePersonInfoResponse {
}
