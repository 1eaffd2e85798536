package flags;

/**
 * A feature switch: whether the feature is on.
 */
public interface FlagProvider {
    boolean isEnabled();
}
