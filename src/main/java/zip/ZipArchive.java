package zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import zipmodel.ZipEntryHeader;

/**
 * A zip file read through zip4j, under the app's name: entries are looked up by path and read as
 * streams. Failures come as zip4j's ZipException.
 */
public class ZipArchive {
    private final ZipFile zipFile;

    public ZipArchive(String path) throws ZipException {
        this(new File(path));
    }

    public ZipArchive(File file) throws ZipException {
        zipFile = new ZipFile(file);
    }

    /** The entry at the path, or null. */
    public ZipEntryHeader getFileHeader(String path) throws ZipException {
        FileHeader header = zipFile.getFileHeader(path);
        return header == null ? null : new ZipEntryHeader(header);
    }

    /** Same as getFileHeader. */
    public ZipEntryHeader getEntry(String path) throws ZipException {
        return getFileHeader(path);
    }

    public InputStream getInputStream(ZipEntryHeader entry) throws ZipException {
        try {
            return zipFile.getInputStream(entry.getFileHeader());
        } catch (ZipException e) {
            throw e;
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
