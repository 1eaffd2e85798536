/*
 * A binder base for rendering tree node subclasses in a RecyclerView.
 */
package contact.tree

import androidx.recyclerview.widget.RecyclerView
import yzj.multitype.ItemViewBinder

abstract class TreeNodeAdapter<T : TreeNode<*>, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>()
