package stdlib

/**
 * Factory for creating Version objects.
 */
internal object VersionFactory {
    @JvmStatic
    public fun create(): Version {
        // Each component must stay in 0..255, or LATEST fails at initialisation.
        return Version(1, 8, 10)
    }
}
