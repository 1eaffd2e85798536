package dialog;

/**
 * One choice offered in a choice dialog (CommActionBottomDialog lists it by its title).
 */
public class ChoiceItem {
    public final String title;

    public ChoiceItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
