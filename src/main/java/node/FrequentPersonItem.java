package node;

import com.dornemex.eas.eclite.model.PersonDetail;

import nodes.ContactNode;

import contact.tree.TreeNode;

/**
 * A person of a frequent-contacts group as a row of the list (FrequentContactsAdapter), over the
 * view model's ContactNode. Checkable while the node is expandable.
 */
public class FrequentPersonItem extends TreeNode<ContactNode> {

    public FrequentPersonItem(ContactNode node) {
        super(node);
    }

    public ContactNode getNode() {
        return getValue();
    }

    public PersonDetail getPersonDetail() {
        return getValue().getPerson();
    }

    public boolean isSelected() {
        return getValue().isSelected();
    }

    public boolean isCheckable() {
        return getValue().isExpandable();
    }
}
