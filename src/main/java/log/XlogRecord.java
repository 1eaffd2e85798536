package log;

/** One entry for {@link XlogReporter#report}: a tag and a message. */
public class XlogRecord {

    private String tag;
    private String message;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
