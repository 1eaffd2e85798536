/*
 * Sends the details of a screenshot to the reportScreenshot endpoint as request parameters. The
 * caller fills the fields through the setters, request sets the URL, and getParams reads every
 * field when it builds the parameters, so the setters have to be called before that.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/**
 * Tells the server about a screenshot taken in the app: as a report of the file (report set), or
 * as the file of a message sent to the user.
 */
public class ScreenshotReportRequest extends BaseOpenTokenRequest {
    /**
     * Each field starts null, or false for report, and is handed to RequestHeader as it stands
     * when getParams runs.
     */
    private String networkId;
    private String userId;
    private String fileOid;
    private String fileName;
    private String filePath;
    /**
     * Sent as the text "true" or "false", and "false" when setReport is never called.
     */
    private boolean report;
    private String messageFileOid;
    private String messageFileName;
    private String messageFilePath;

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFileOid(String fileOid) {
        this.fileOid = fileOid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public void setMessageFileOid(String messageFileOid) {
        this.messageFileOid = messageFileOid;
    }

    public void setMessageFileName(String messageFileName) {
        this.messageFileName = messageFileName;
    }

    public void setMessageFilePath(String messageFilePath) {
        this.messageFilePath = messageFilePath;
    }

    @Override
    public void request() {
        // Only sets the URL; the parameters come from getParams.
        setUrl(3, "openaccess/user/reportScreenshot");
    }

    @Override
    public RequestHeader[] getParams() {
        // Builds the parameters from the current field values in a fixed order, so a setter called
        // after this does not change parameters that were already built.
        return RequestHeader.create("networkId", networkId).put("userId", userId).put("fileOid", fileOid)
                .put("fileName", fileName).put("filePath", filePath).put("report", String.valueOf(report))
                .put("messageFileOid", messageFileOid).put("messageFileName", messageFileName)
                .put("messageFilePath", messageFilePath).build();
    }
}
