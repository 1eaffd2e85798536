package naming;

import codec.EncodeUtils;

/** The md5 of the source: one source, one file name. */
public class DefaultImageSink implements ImageSink {
    @Override
    public String buildFileName(String source) {
        return EncodeUtils.md5(source);
    }
}
