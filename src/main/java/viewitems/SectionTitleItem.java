package viewitems;

/**
 * A section title row of the org search list ("persons", "departments").
 */
public class SectionTitleItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
