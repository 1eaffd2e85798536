package node;

import nodes.GroupNode;

import contact.tree.TreeNode;

/**
 * A frequent-contacts group as a row of the list (FrequentContactsAdapter), over the view model's
 * GroupNode. Checkable while the node is expandable.
 */
public class FrequentGroupItem extends TreeNode<GroupNode> {

    public FrequentGroupItem(GroupNode node) {
        super(node);
    }

    public GroupNode getNode() {
        return getValue();
    }

    public boolean isSelected() {
        return getValue().isSelected();
    }

    public boolean isCheckable() {
        return getValue().isExpandable();
    }
}
