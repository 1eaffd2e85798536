/*
 * Marker interface adding nothing beyond KAnnotated's annotations list.
 */
package reflect

interface KAnnotatedElement : KAnnotated
