package com.dornemex.eas.eclite.message.openserver;

/**
 * The answer to sending a trusted-device code.
 */
public class SendTrustCodeResponse extends CommonOpenResponse {
}
