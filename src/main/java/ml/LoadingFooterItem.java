package ml;

/**
 * The loading row at the end of the profile while its sections load.
 */
public class LoadingFooterItem {
}
