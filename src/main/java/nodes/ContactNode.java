package nodes;

import com.dornemex.eas.eclite.model.PersonDetail;

import contact.tree.ExpandableTreeNode;

/**
 * A person of a frequent-contacts group in the view model's tree.
 */
public class ContactNode extends ExpandableTreeNode<PersonDetail> {

    public ContactNode(PersonDetail person, ExpandableTreeNode<?> parent) {
        super(person, parent);
    }

    public PersonDetail getPerson() {
        return getValue();
    }

    @Override
    public String getKey() {
        return getValue().id;
    }
}
