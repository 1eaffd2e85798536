package tab;

/**
 * Marks an activity whose content area can host a tab's page (the splash hosts the portal
 * engine's page, see StartActivity).
 */
public interface TabContainerActivity {
}
