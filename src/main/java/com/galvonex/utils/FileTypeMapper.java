/*
 * Maps a file extension to a YZJFileType through a static table that is filled once when the class
 * loads. Each entry stores the getValue() string of a YZJFileType. getFileType turns the stored
 * string back into a type with YZJFileType.valueOf, so every stored string must be one that
 * valueOf accepts. Many extensions share one type; for instance, six archive formats all map to
 * ZIP.
 */
package com.galvonex.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FileTypeMapper {
    /**
     * Keys are lower-case and have no leading dot, so "pdf" is found but ".pdf" is not and falls
     * through to UNKNOWN.
     */
    private static final Map<String, String> extensionTypes = new HashMap<>();

    static {
        // 压缩文件类型
        String zipTypeName = YZJFileType.ZIP.getValue();
        putExtensionType("zip", zipTypeName);
        putExtensionType("rar", zipTypeName);
        putExtensionType("7z", zipTypeName);
        putExtensionType("tar", zipTypeName);
        putExtensionType("gz", zipTypeName);
        putExtensionType("bz2", zipTypeName);

        // 图片文件类型
        String imageTypeName = YZJFileType.IMAGE.getValue();
        putExtensionType("png", imageTypeName);
        putExtensionType("jpeg", imageTypeName);
        putExtensionType("jpg", imageTypeName);
        putExtensionType("bmp", imageTypeName);
        putExtensionType("gif", imageTypeName);
        putExtensionType("webp", imageTypeName);
        putExtensionType("heif", imageTypeName);
        putExtensionType("heic", imageTypeName);

        // PS文件类型
        String psTypeName = YZJFileType.PS.getValue();
        putExtensionType("psd", psTypeName);
        putExtensionType("psb", psTypeName);

        // 视频文件类型
        String videoTypeName = YZJFileType.VIDEO.getValue();
        putExtensionType("mpg", videoTypeName);
        putExtensionType("mp4", videoTypeName);
        putExtensionType("mpeg", videoTypeName);
        putExtensionType("mov", videoTypeName);
        putExtensionType("avi", videoTypeName);
        putExtensionType("wmv", videoTypeName);
        putExtensionType("mkv", videoTypeName);
        putExtensionType("rmvb", videoTypeName);
        putExtensionType("mts", videoTypeName);
        putExtensionType("flv", videoTypeName);
        putExtensionType("rm", videoTypeName);
        putExtensionType("amv", videoTypeName);

        // 音频文件类型
        String audioTypeName = YZJFileType.AUDIO.getValue();
        putExtensionType("mp3", audioTypeName);
        putExtensionType("wav", audioTypeName);
        putExtensionType("m4a", audioTypeName);
        putExtensionType("wma", audioTypeName);
        putExtensionType("ape", audioTypeName);
        putExtensionType("aac", audioTypeName);
        putExtensionType("amr", audioTypeName);
        putExtensionType("ogg", audioTypeName);
        putExtensionType("cda", audioTypeName);
        putExtensionType("flac", audioTypeName);
        putExtensionType("caf", audioTypeName);

        // Word文件类型
        String wordTypeName = YZJFileType.WORD.getValue();
        putExtensionType("doc", wordTypeName);
        putExtensionType("docx", wordTypeName);

        // Excel文件类型
        String excelTypeName = YZJFileType.EXCEL.getValue();
        putExtensionType("xls", excelTypeName);
        putExtensionType("xlsx", excelTypeName);
        putExtensionType("csv", excelTypeName);

        // PPT文件类型
        String pptTypeName = YZJFileType.PPT.getValue();
        putExtensionType("ppt", pptTypeName);
        putExtensionType("pptx", pptTypeName);

        putExtensionType("pdf", YZJFileType.PDF.getValue());
        putExtensionType("ofd", YZJFileType.OFD.getValue());
        putExtensionType("txt", YZJFileType.TEXT.getValue());

        // These keys are whole words rather than short extensions, and they match only when the
        // caller passes the same word.
        putExtensionType("numbers", YZJFileType.NUMBERS.getValue());
        putExtensionType("pages", YZJFileType.PAGES.getValue());
        putExtensionType("keynote", YZJFileType.KEYNOTE.getValue());
        putExtensionType("sketch", YZJFileType.SKETCH.getValue());
        // The key "rp" maps to AXURE, not to a type named after it.
        putExtensionType("rp", YZJFileType.AXURE.getValue());


        putExtensionType("html", YZJFileType.HTML.getValue());

        // CAD文件类型
        String cadTypeName = YZJFileType.CAD.getValue();
        putExtensionType("dwg", cadTypeName);
        putExtensionType("dxf", cadTypeName);
        putExtensionType("dwt", cadTypeName);

        // CORELDRAW文件类型
        String cdrTypeName = YZJFileType.CORELDRAW.getValue();
        putExtensionType("cdr", cdrTypeName);

        putExtensionType("vsd", YZJFileType.VISIO.getValue());

        // Flash文件类型
        String flashTypeName = YZJFileType.FLASH.getValue();
        putExtensionType("swf", flashTypeName);
        putExtensionType("fla", flashTypeName);

        // Java文件类型
        String javaTypeName = YZJFileType.JAVA.getValue();
        putExtensionType("java", javaTypeName);
        putExtensionType("javac", javaTypeName);

        putExtensionType("aep", YZJFileType.AE.getValue());


        // AI文件类型
        String aiTypeName = YZJFileType.AI.getValue();
        putExtensionType("ai", aiTypeName);
        putExtensionType("ait", aiTypeName);

        // The key "max" maps to _3DMAX.
        putExtensionType("max", YZJFileType._3DMAX.getValue());

        // The key "folder" is looked up like any other key and yields FOLDER.
        putExtensionType("folder", YZJFileType.FOLDER.getValue());
    }

    // 仅在扩展名尚未映射时添加
    private static void putExtensionType(String extension, String typeName) {
        // No key repeats in the table above, so the order of the blocks does not change any
        // result.
        if (!extensionTypes.containsKey(extension)) {
            extensionTypes.put(extension, typeName);
        }
    }

    public static YZJFileType getFileType(String lowerCaseExtension) {
        if (!TextUtils.isEmpty(lowerCaseExtension)) {
            // Lower-cases the input despite the parameter name, so "PDF" and "pdf" give the same
            // type.
            lowerCaseExtension = lowerCaseExtension.toLowerCase();
            String typeName = extensionTypes.get(lowerCaseExtension);
            // Null, empty or unmapped input, or an entry whose stored string is empty, all give
            // UNKNOWN rather than null.
            if (typeName != null && !typeName.isEmpty()) {
                return YZJFileType.valueOf(typeName);
            }
        }
        return YZJFileType.UNKNOWN;
    }
}
