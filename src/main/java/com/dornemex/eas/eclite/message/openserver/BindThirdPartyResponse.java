package com.dornemex.eas.eclite.message.openserver;

/**
 * The answer to binding a third-party account.
 */
public class BindThirdPartyResponse extends CommonOpenResponse {
}
