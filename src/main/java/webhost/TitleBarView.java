package webhost;

/** The title bar of a web page as the page may change it. */
public interface TitleBarView {
    void setTitle(String title);

    void setVisible(boolean visible);

    /** Puts the bar back as the page found it: default title, pop menu and back handling. */
    void refresh();
}
