/*
 * Declares a single query for whether care mode is currently active.
 */
package care

interface CareStateProvider {
    fun isCareActive(): Boolean
}
