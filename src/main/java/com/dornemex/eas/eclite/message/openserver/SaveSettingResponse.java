package com.dornemex.eas.eclite.message.openserver;

/**
 * The answer to storing a setting: success or its error.
 */
public class SaveSettingResponse extends CommonOpenResponse {
}
