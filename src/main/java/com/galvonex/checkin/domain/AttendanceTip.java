package com.galvonex.checkin.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The tip shown after an overtime sign: the text lines, the sign time and the tip's author; one
 * copy for the dialog (alert) and one for the picture that is shared (share).
 */
public class AttendanceTip implements Serializable {

    public static class Alert implements Serializable {
        public List<String> ceilText;
        public String clockInTime;
        public String tipsAuthor;
        public String tipsText;
    }

    public static class AlertInfo implements Serializable {
        private Alert alert;
        private Alert share;

        public Alert getAlert() {
            return alert;
        }

        public void setAlert(Alert alert) {
            this.alert = alert;
        }

        public Alert getShare() {
            return share;
        }

        public void setShare(Alert share) {
            this.share = share;
        }
    }
}
