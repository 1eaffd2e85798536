/*
 * A tree node for a PersonDetail, keyed by its id. isChecked simply reads the inherited selection
 * flag.
 */
package contact.tree

import com.dornemex.eas.eclite.model.PersonDetail

class PersonNode(value: PersonDetail, parent: ExpandableTreeNode<*>?) :
    ExpandableTreeNode<PersonDetail>(value, parent) {

    val detail: PersonDetail get() = value
    var isCheckable: Boolean = true
    val isChecked: Boolean get() = isSelected

    override fun getKey(): String {
        return value.id
    }
}
