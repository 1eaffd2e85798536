package settings;

/**
 * Whether the company is locked ("1") for the signed-in user, as the server last told.
 */
public final class CompanyState {
    private static final CompanyState INSTANCE = new CompanyState();

    private CompanyState() {
    }

    public static CompanyState getInstance() {
        return INSTANCE;
    }

    public String getLockFlag() {
        return SettingsStore.getInstance().getString("company_lock_flag");
    }
}
