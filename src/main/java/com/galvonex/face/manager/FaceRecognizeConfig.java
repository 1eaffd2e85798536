package com.galvonex.face.manager;

import com.galvonex.face.data.SignWaterMark;

import java.io.Serializable;

/**
 * How the face page runs: for a clock straight from the position (isDirectAttend) or the new
 * cloud attendance, how long a capture may take before it is asked again (timeoutMillis), liveness,
 * the photo's watermark, the extra handed back with the result (inParams), and whether the photo
 * enrols the face (enroll).
 */
public class FaceRecognizeConfig implements Serializable {
    public Serializable inParams;
    public boolean isDirectAttend;
    public boolean isNewCloudATT;
    public long timeoutMillis;
    public boolean liveness;
    public SignWaterMark waterMark;
    /** The photo enrols the user's face instead of being compared. */
    public boolean enroll;
}
