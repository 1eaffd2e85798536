package workstatus;

/**
 * Status line of one person as read from the person store (PersonCacheDao.buildWorkStatusMap),
 * keyed there by wbUserId.
 */
public class WorkStatusInfo {
    public String wbUserId;
    public String personId;
    public String workStatus;
    public String teamName;
    public String department;
}
