package webapp;

/** A loader of a web app that the page's screen can ask to update it and for its version. */
public interface IUpdateWebApp {

    void updateWebApp();

    /** The loaded version of the web app; -1 when none is known. */
    int getAppVersion();
}
