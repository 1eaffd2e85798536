package zipmodel;

import net.lingala.zip4j.model.FileHeader;

/**
 * One entry of a {@link zip.ZipArchive}: the zip4j file header under the app's name.
 */
public class ZipEntryHeader {
    final FileHeader header;

    public ZipEntryHeader(FileHeader header) {
        this.header = header;
    }

    public FileHeader getFileHeader() {
        return header;
    }
}
