package events;

/** Posted on the app bus about a web page; type 3: the page was closed. */
public class WebEvent {
    private final int type;

    public WebEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
