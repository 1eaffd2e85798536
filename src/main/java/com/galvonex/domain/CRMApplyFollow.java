package com.galvonex.domain;

/**
 * The answer to following a CRM customer: whether the user follows it already, otherwise the
 * approver and the message to send them.
 */
public class CRMApplyFollow {
    private boolean hasFollowed;
    private String approvalOid;
    private String approvalPId;
    private ApplyMsgInfo applyMsgInfo;

    /** The light-app message that asks the approver. */
    public static class ApplyMsgInfo {
        private String appId;
        private String urlParam;
        private String title;
        private String content;
        private String logoUrl;

        public String getAppId() {
            return appId;
        }

        public String getUrlParam() {
            return urlParam;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public String getApprovalOid() {
        return approvalOid;
    }

    public String getApprovalPId() {
        return approvalPId;
    }

    public ApplyMsgInfo getApplyMsgInfo() {
        return applyMsgInfo;
    }
}
