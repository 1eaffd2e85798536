package reflect

import java.lang.annotation.Annotation

/**
 * Annotations are typed as java.lang.annotation.Annotation, not as Kotlin's Annotation class.
 */
interface KAnnotated {
    /**
     * Returns the annotations present on this element.
     */
    val annotations: @JvmSuppressWildcards List<Annotation>
}
