package com.galvonex.utils;

/**
 * The kinds of file the app tells apart by extension (FileTypeMapper). getValue() is the
 * constant's name, which FileTypeMapper stores and turns back with valueOf.
 */
public enum YZJFileType {
    ZIP, IMAGE, PS, VIDEO, AUDIO, WORD, EXCEL, PPT, PDF, OFD, TEXT, NUMBERS, PAGES, KEYNOTE, SKETCH,
    AXURE, HTML, CAD, CORELDRAW, VISIO, FLASH, JAVA, AE, AI, _3DMAX, FOLDER, UNKNOWN;

    public String getValue() {
        return name();
    }
}
