package stdlib

/**
 * A version of three components, compared by their packed int value.
 */
@SinceKotlin("1.1")
public class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {
    private val version: Int = encode(major, minor, patch)

    /**
     * Packs the components into one int; each component must be in 0..255.
     */
    private fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }

        // For example, 1.8.10 packs to 65536 + 2048 + 10 = 67594.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * Packed values stay within 0..16777215, so this subtraction cannot overflow.
     */
    override public operator fun compareTo(other: Version): Int = this.version - other.version

    /**
     * Equality and hashCode both use the packed value, keeping them consistent.
     */
    override public fun equals(other: Any?): Boolean {
        val otherVersion = other as? Version ?: return false
        return this.version == otherVersion.version
    }

    override public fun hashCode(): Int = version

    override public fun toString(): String = "$major.$minor.$patch"

    public companion object {
        /**
         * The version created by [VersionFactory].
         */
        @JvmField
        public val LATEST: Version = VersionFactory.create()
    }
}
