package com.dornemex.eas.eclite.message.openserver;

/**
 * The cards of external persons, read as the person-info answer.
 */
public class ExtPersonInfoResponse extends PartHidePersonInfoResponse {
}
