package nodes;

import com.galvonex.contact.services.FrequentContactsGroup;

import contact.tree.ExpandableTreeNode;

/**
 * A frequent-contacts group in the view model's tree; its children are the group's persons.
 */
public class GroupNode extends ExpandableTreeNode<FrequentContactsGroup> {

    public GroupNode(FrequentContactsGroup group, ExpandableTreeNode<?> parent) {
        super(group, parent);
    }

    public FrequentContactsGroup getGroup() {
        return getValue();
    }

    @Override
    public String getKey() {
        return getValue().getId();
    }
}
