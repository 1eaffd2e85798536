/*
 * A tree node whose value is the load-more text and which carries a page and a cursor. Its key is
 * always empty.
 */
package contact.tree

import app.resource4.StringIds
import app.util.ResourceUtils

/**
 * When no text is passed in, the default is read from string resources at construction.
 */
class LoadMoreNode(private val page: Int = 1,
                   val currentCursor: String = "",
                   val loadMoreText: String = ResourceUtils.getString(
                       StringIds.contact_list_load_more),
                   parent: ExpandableTreeNode<*>? = null) : ExpandableTreeNode<String>(loadMoreText,
        parent) {
    /**
     * 存储当前节点的状态，是加载中or加载更多
     */
    var isLoading: Boolean = false
    override fun getKey(): String {
        return ""
    }
}
