package settings;

/**
 * Whether the user may invite colleagues ("1"), as the server last told; cleared on logout.
 */
public final class InviteSettings {
    private static final InviteSettings INSTANCE = new InviteSettings();

    private InviteSettings() {
    }

    public static InviteSettings getInstance() {
        return INSTANCE;
    }

    public String getInviteFlag() {
        return SettingsStore.getInstance().getString("invite_flag");
    }

    public void clear() {
        SettingsStore.getInstance().putString("invite_flag", "");
    }
}
