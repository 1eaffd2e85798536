/*
 * Groups the three clock rule sections of a group: in-office, outside and photo. A section that
 * was never set stays null, so callers check it before reading.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 打卡设置 of a group: in-office, outside and photo clock rules. */
public class SAClockSetting implements IProguardKeeper, Serializable {
    private InnerSet innerSet;
    private SAOuterClockSetting outerSet;
    private PhotoSet photoSet;

    public InnerSet getInnerSet() {
        return innerSet;
    }

    public SAOuterClockSetting getOuterSet() {
        return outerSet;
    }

    public PhotoSet getPhotoSet() {
        return photoSet;
    }

    /** 内勤打卡设置 */
    public static class InnerSet implements IProguardKeeper, Serializable {
        /**
         * Whether an in-office clock needs face recognition.
         */
        private boolean needFaceRecognitionInner;
        private boolean innerClockInNeedPhoto;

        public boolean isNeedFaceRecognitionInner() {
            return needFaceRecognitionInner;
        }

        public boolean isInnerClockInNeedPhoto() {
            return innerClockInNeedPhoto;
        }
    }

    /** 拍照打卡设置 */
    public static class PhotoSet implements IProguardKeeper, Serializable {
        /**
         * Whether a photo clock has to go through approval.
         */
        private boolean needApproval;

        public boolean isNeedApproval() {
            return needApproval;
        }
    }
}
