/*
 * Adds selected, expandable and visible flags to a tree node.
 */
package contact.tree

open class SelectableTreeNode<T>(value: T) : TreeNode<T>(value) {

    var isSelected: Boolean = false
    var isExpandable: Boolean = true
    var isVisible: Boolean = true

}
