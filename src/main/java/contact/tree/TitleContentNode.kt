/*
 * A tree node with a title as its value, optional content and a flag. Its key is always empty.
 */
package contact.tree

class TitleContentNode(val title: String,
                       val content: String = "",
                       var isFlagged: Boolean = false,
                       parent: ExpandableTreeNode<*>? = null) : ExpandableTreeNode<String>(title,
        parent) {
    override fun getKey(): String {
        return ""
    }
}
