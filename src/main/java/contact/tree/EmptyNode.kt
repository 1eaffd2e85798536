/*
 * A tree node with no value and no parent, whose key is always empty.
 */
package contact.tree

class EmptyNode : ExpandableTreeNode<String?>(null, null) {

    override fun getKey(): String {
        return ""
    }
}
