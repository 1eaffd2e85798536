/*
 * Holds the settings for one share: a primary id, an optional secondary id, header and footer
 * visibility flags and a caption. The constructors fix the ids. The with methods set the rest and
 * return the same instance, so calls can be chained. Flags that are never set stay false and
 * strings stay null.
 */
package live.screen;

public final class ShareOptions {
    private String primaryId;
    private String secondaryId;
    private boolean showHeader;
    private boolean showFooter;
    private String caption;

    public ShareOptions(String primaryId) {
        this.primaryId = primaryId;
    }

    public ShareOptions(String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public String getCaption() {
        return caption;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public ShareOptions withShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public ShareOptions withShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public ShareOptions withCaption(String caption) {
        this.caption = caption;
        return this;
    }
}
