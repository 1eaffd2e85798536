package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.message.openserver.CommonOpenResponse;

/**
 * The answer to a screenshot report: success or its error.
 */
public class ScreenshotReportResponse extends CommonOpenResponse {
}
