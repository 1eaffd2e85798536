package node;

import contact.tree.ExpandableTreeNode;
import nodes.GroupNode;

/**
 * The header row above a group's persons: the group's name, a way back and "select all" (shown
 * while the header is checkable, that is expandable). Its value is the group id.
 */
public class ExtraNode extends ExpandableTreeNode<String> {

    private final String title;

    public ExtraNode(String groupId, String title, ExpandableTreeNode<?> parent) {
        super(groupId, parent);
        this.title = title;
    }

    @Override
    public String getKey() {
        return getValue();
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheckable() {
        return isExpandable();
    }

    /** The group row this header belongs to, or null when it hangs under another node. */
    public FrequentGroupItem getNode() {
        return getParent() instanceof GroupNode ? new FrequentGroupItem((GroupNode) getParent()) : null;
    }
}
