package com.dornemex.eas.eclite.message.openserver;

/**
 * The state of the device's account; success means it may go on.
 */
public class AccountStateResponse extends CommonOpenResponse {
}
