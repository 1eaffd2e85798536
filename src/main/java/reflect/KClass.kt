package reflect

import kotlin.SinceKotlin

/**
 * Represents a class.
 */
interface KClass<T : Any> : KClassifier, KAnnotated {
    /**
     * Returns `true` if [value] is an instance of this class.
     */
    @SinceKotlin("1.1")
    fun isInstance(value: Any?): Boolean

    /**
     * The simple name of the class.
     */
    val simpleName: String?

    /**
     * The fully qualified name of the class.
     */
    val qualifiedName: String?
}
