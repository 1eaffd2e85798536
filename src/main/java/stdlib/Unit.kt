package stdlib

/**
 * The type with only one value: the Unit object.
 */
public object Unit {
    /**
     * Matches the standard Unit's text, so printed output looks identical.
     */
    override fun toString() = "kotlin.Unit"
}
