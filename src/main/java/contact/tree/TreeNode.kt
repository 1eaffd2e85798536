/*
 * Wraps a value. Two nodes are equal when their values are equal, and a node with a null value
 * equals nothing.
 */
package contact.tree

open class TreeNode<T>(val value: T) {

    override fun equals(other: Any?): Boolean {
        if (other is TreeNode<*>) {
            return value?.equals(other.value) ?: false
        }
        return false
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }
}
