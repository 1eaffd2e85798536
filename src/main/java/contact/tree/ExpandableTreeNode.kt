/*
 * Tree nodes with an optional child list and a parent link, whose selection cascades both ways.
 * Selecting a node marks its whole subtree, then selects each ancestor whose children now all
 * count as selected. Deselecting a node clears it, every ancestor and the whole subtree.
 */
package contact.tree

import node.ExtraNode

abstract class ExpandableTreeNode<T>(value: T,
                                     val parent: ExpandableTreeNode<*>?) : SelectableTreeNode<T>(
        value) {

    //子树数据
    var children: List<ExpandableTreeNode<*>>? = null

    abstract fun getKey(): String

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the abstract
     * getKey().
     */
    @get:JvmName("nodeKey")
    val key: String
        get() = getKey()

    private fun selectDescendants() {
        //选中所有的子孙节点
        isSelected = true
        children?.forEach {
            // Calling select() on each child also runs that child's upward check, which climbs
            // through this node's parent chain.
            it.select()
        }
    }


    /**
     * 基于子节点是否全选，决定父节点是否选中
     */
    private fun updateParentSelection() {
        val p = parent
        if (p != null && !(p.isSelected)) {
            val childList = p.children
            // A parent counts as fully selected only when no child is a LoadMoreNode and every
            // other child is selected or is a TitleContentNode or ExtraNode. A null child list
            // counts as fully selected.
            val selectAll = childList?.toList()?.none { child ->
                (child is LoadMoreNode || !(child is TitleContentNode || child is ExtraNode || child.isSelected))
            } ?: true
            if (selectAll) {
                p.isSelected = true
                p.updateParentSelection()
            }
        }

    }


    private fun deselectDescendants() {
        //取消选中所有的子孙节点
        isSelected = false
        children?.forEach {
            it.deselectDescendants()
        }
    }

    private fun deselectAncestors() {
        isSelected = false
        parent?.deselectAncestors()
    }

    /**
     * 选中当前节点及其子孙节点，并更新父节点的选中状态
     */
    fun select() {
        selectDescendants()
        updateParentSelection()
    }

    fun deselect() {
        deselectAncestors()
        deselectDescendants()
    }

}
