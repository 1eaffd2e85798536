package naming;

/** Names the image file that is saved for a source (a url, a text). */
public interface ImageSink {
    String buildFileName(String source);
}
