package userconfig;

/**
 * Who the session belongs to: company (eid), user, tenant and account name, with its token.
 */
public class UserConfig {
    public String eid;
    public String userId;
    public String tenantId;
    public String accountName;
    public String token;

    public UserConfig(String eid, String userId, String tenantId, String accountName, String token) {
        this.eid = eid;
        this.userId = userId;
        this.tenantId = tenantId;
        this.accountName = accountName;
        this.token = token;
    }
}
