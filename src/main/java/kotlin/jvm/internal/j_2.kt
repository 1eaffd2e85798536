/*
 * Wraps a Java class as a declaration container; equality and hash use only the class, so
 * moduleName never tells two instances apart.
 */
package kotlin.jvm.internal

import kotlin.SinceKotlin

@SinceKotlin("1.1")
class j_2(override val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?) =
            other is j_2 && jClass == other.jClass

    override fun hashCode() =
            jClass.hashCode()

    override fun toString() =
            "$jClass (Kotlin reflection is not available)"
}
