/*
 * Works out a download's file name and extension from a Content-Disposition header, the URL and
 * the MIME type. parseContentDisposition splits the header on semicolons and tries a filename*
 * value (charset'language'value) before a plain filename value. resolveFileName falls back from
 * that to the URL's last path segment, then URLUtil.guessFileName, then a localized unknown-file
 * string, and then rebuilds the extension, using MimeTypeMap when the extension is missing or
 * suspect. fillFileInfo runs that chain and copies the name and extension into a KdFileInfo.
 */
package com.galvonex.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.melvenix.android.domain.KdFileInfo;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import res.PtrStringIds;
import common.CharsetUtils;

public class ContentDispositionUtils {
    /**
     * Maps a MIME type to a dotted extension through MimeTypeMap; ext is kept only when
     * contentType is null, and both callers pass null. When nothing is found, text/html gives
     * .html, any other text/ type gives .txt and anything else, null included, gives .bin, so the
     * result is never null. Example: text/x-unknown, unknown to MimeTypeMap, gives .txt.
     */
    private static String getExtensionForMime(String contentType, String ext) {
        String extForMime = ext;
        if (contentType != null) {
            extForMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (extForMime != null) {
                extForMime = "." + extForMime;
            }
        }
        if (extForMime == null) {
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                if (contentType.equalsIgnoreCase("text/html")) {
                    extForMime = ".html";
                } else {
                    extForMime = ".txt";
                }
            } else {
                extForMime = ".bin";
            }
        }
        return extForMime;
    }

    /**
     * Returns the text after the last dot of the argument, without the dot: image.jpeg gives jpeg,
     * a. gives an empty string, and .png gives null because a dot at index 0 doesn't count.
     */
    public static String getExtension(String contentType) {
        String ext;
        if (!TextUtils.isEmpty(contentType)) {
            int index = contentType.lastIndexOf(".");
            if (index > 0) {
                ext = contentType.substring(index + 1);
                return ext;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getFileNameFromDisposition(String contentDisposition) {
        if (!TextUtils.isEmpty(contentDisposition)) {
            return parseContentDisposition(contentDisposition);
        }
        return null;
    }

    private static String decodeFileName(String charSetName) {
        String filename = null;
        try {
            filename = Rfc2231Decoder.decode(charSetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return filename;
    }

    private static String resolveFileName(String url, String contentDisposition, String mimeType) {
        String filename = null;
        if (!TextUtils.isEmpty(contentDisposition)) {
            filename = parseContentDisposition(contentDisposition);
            if (TextUtils.isEmpty(filename)) {
                // Only for application/octet-stream is the URL's last segment used directly, and
                // only if its extension, dot included, has at least three characters: /files/a.gz
                // qualifies, /files/a.b doesn't. The leading slash kept by substring is stripped
                // below.
                if (TextUtils.equals("application/octet-stream", mimeType)) {
                    //文件的文件名依然无法获得时，设置文件名为下载的地址名
                    if (!TextUtils.isEmpty(url)) {
                        int index = url.lastIndexOf("/");
                        if (index > 0) {
                            String file = url.substring(index);
                            int hasHz = file.lastIndexOf(".");
                            if (hasHz > 0) {
                                String ext = file.substring(hasHz);
                                if (!TextUtils.isEmpty(ext) && ext.length() >= 3) {//后缀名的最小长度是3个字符
                                    filename = file;
                                }
                            }

                        }
                    }
                }
                if (TextUtils.isEmpty(filename)) {
                    filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                }
            }
            // Keeps only the part after the last slash, so a name carrying a path loses it; with
            // no slash, lastIndexOf gives -1, the index becomes 0 and the name stays as is.
            if (filename != null) {
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }
        // Reached when the header is empty or gave nothing: the percent-decoded URL minus its
        // query supplies the last path segment, unless the path ends with a slash. Example:
        // /dl/my%20doc.pdf?x=1 gives my doc.pdf.
        if (TextUtils.isEmpty(filename)) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }
        if (TextUtils.isEmpty(filename)) {
            filename = ResourceUtils.getString(PtrStringIds.unknown_file);
        }
        // A name with no dot gets its extension from the MIME type; for example, report with
        // application/pdf becomes report.pdf when MimeTypeMap knows that type.
        int dotIndex = filename.lastIndexOf('.');
        String ext = null;
        if (dotIndex < 0) {
            ext = getExtensionForMime(mimeType, ext);
        } else {//拿到了后缀
            ext = filename.substring(dotIndex);
            filename = filename.substring(0, dotIndex);
            // An extension of one character, or a bare trailing dot, is suspect. If the segment
            // before it names a known MIME type other than mimeType, mimeType's extension replaces
            // it: report.pdf.x with image/png becomes report.pdf.png. If the types agree or the
            // segment is unknown, the short extension stays.
            if (ext.length() < 3) {
                if (mimeType != null) {//后缀名高度怀疑有问题，尝试从mimeType获取
                    dotIndex = filename.lastIndexOf('.');
                    String typeFromExt = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(filename.substring(dotIndex + 1));
                    if (typeFromExt != null && !typeFromExt.equalsIgnoreCase(mimeType)) {
                        String extFromMimeType = MimeTypeMap.getSingleton()
                                .getExtensionFromMimeType(mimeType);
                        ext = extFromMimeType;
                        if (ext != null) {
                            ext = "." + ext;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(ext)) {//尝试从mimeType获取
                ext = getExtensionForMime(mimeType, ext);
            }
        }
        filename += ext;
        return filename;
    }

    /**
     * Splits the resolved name on dots and takes the last piece as the extension; the whole name,
     * extension included, goes to setFileName, so report.pdf sets report.pdf and pdf. A name that
     * splits into one piece, such as name. (split drops trailing empty pieces), sets nothing, and
     * existing values on info are never cleared.
     */
    public static void fillFileInfo(String contentType, String url, String contentDisposition, KdFileInfo info) {
        String fileName = null;
        String fileExt = null;

        fileName = ContentDispositionUtils.resolveFileName(url, contentDisposition, contentType);
        if (!TextUtils.isEmpty(fileName)) {
            String[] split = fileName.split("\\.");
            if (split.length > 1) {
                fileExt = split[split.length - 1];
            } else {
                fileName = null;
                fileExt = null;
            }
        } else {
            fileName = null;
            fileExt = null;
        }

        if (!StringUtils3.isEmpty(fileName)) {
            info.setFileName(fileName);
        }
        if (!StringUtils3.isEmpty(fileExt)) {
            info.setFileExt(fileExt);
        }
    }

    /**
     * Returns group 2, the value without its surrounding quotes, from the first match, or null.
     */
    private static String matchFileName(String content, Pattern pattern) {
        try {
            Matcher match = pattern.matcher(content);
            if (match.find()) {
                return match.group(2);
            }
        } catch (IllegalStateException e) {
        }
        return null;
    }

    /**
     * The value must run to the end of the segment and may have a quote only as a matching pair
     * around it, so a value containing a quote doesn't match. An unquoted value keeps its trailing
     * spaces in group 2, which is why callers trim. The asterisk in the filename* pattern keeps
     * the two patterns from matching each other's segments.
     */
    private static final Pattern FILENAME_PATTERN =
            Pattern.compile("\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME_STAR_PATTERN =
            Pattern.compile("\\s*filename\\*\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    /**
     * Segments are tried in header order and the first that yields a name wins, with filename*
     * tried first within a segment. The contains test is case-sensitive although the patterns
     * aren't, so FILENAME= is skipped.
     */
    private static String parseContentDisposition(String contentDisposition) {
        if (null != contentDisposition && !TextUtils.isEmpty(contentDisposition)) {
            String[] arr = contentDisposition.split(";");
            for (String item : arr) {
                if (item.contains("filename") || item.contains("fileName")) {
                    String filename = null;
                    String fileNameValue = matchFileName(item, FILENAME_STAR_PATTERN);
                    if (null != fileNameValue) {
                        fileNameValue = fileNameValue.trim();
                        if (!TextUtils.isEmpty(fileNameValue)) {
                            // Expects charset'language'value: UTF-8''a%20b.txt splits into UTF-8,
                            // an empty language and a%20b.txt, decoded by CharsetUtils with the
                            // named charset. Fewer than three pieces fall through to the plain
                            // pattern. A comma after the first character cuts the name there:
                            // a.txt,b gives a.txt.
                            String[] arr2 = fileNameValue.split("\'");
                            if (arr2.length >= 3) {
                                String charset = arr2[0].trim();
                                fileNameValue = arr2[2].trim();
                                if (!TextUtils.isEmpty(charset) && !TextUtils.isEmpty(fileNameValue)) {
                                    filename = CharsetUtils.decode(fileNameValue, charset);
                                    if (!TextUtils.isEmpty(filename)) {
                                        int lastIndex = filename.lastIndexOf(',');
                                        if (lastIndex > 0) {
                                            filename = filename.substring(0, lastIndex);
                                        }
                                        return filename;
                                    }
                                }
                            }
                        }
                    }

                    fileNameValue = matchFileName(item, FILENAME_PATTERN);
                    if (null != fileNameValue && !TextUtils.isEmpty(fileNameValue)) {
                        fileNameValue = fileNameValue.trim();
                        if (!TextUtils.isEmpty(fileNameValue)) {
                            // The plain value is decoded twice, with UTF-8 by CharsetUtils and
                            // then by the RFC 2231 decoder; a null from the second step makes this
                            // segment yield nothing and the loop moves on.
                            String fileName = CharsetUtils.decode(fileNameValue, "UTF-8");
                            if (!TextUtils.isEmpty(fileName)) {
                                fileName = decodeFileName(fileName);
                            }
                            if (null != fileName && !fileName.isEmpty()) {
                                int lastIndex = fileName.lastIndexOf(',');
                                if (lastIndex > 0) {
                                    fileName = fileName.substring(0, lastIndex);
                                }
                                return fileName;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
