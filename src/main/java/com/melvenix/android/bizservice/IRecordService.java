/*
 * Declares the kinds of recording error and the callback that receives either a finished
 * recording's details or an error, each with a cancel flag.
 */
package com.melvenix.android.bizservice;

public interface IRecordService {
     enum ErrorType {
        PERMISSION_ERROR,
        RECORD_ERROR,
        OTHER_ERROR
    }

     interface RecordCallback extends AbsBizService.BizListener {
        void onRecordStopped(String filePath, long duration, String format, long fileSize, boolean cancel, int maxDuration);

        void onRecordError(IRecordService.ErrorType errorType, String message, boolean cancel);
    }
}
