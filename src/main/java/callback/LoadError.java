package callback;

/**
 * A page or resource of a mini or hybrid app that failed to load, with the colours the container
 * keeps showing meanwhile.
 */
public class LoadError {
    private final String url;
    private final String message;
    private final String titleBgColor;
    private final String progressColor;

    public LoadError(String url, String message, String titleBgColor, String progressColor) {
        this.url = url;
        this.message = message;
        this.titleBgColor = titleBgColor;
        this.progressColor = progressColor;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getProgressColor() {
        return progressColor;
    }
}
