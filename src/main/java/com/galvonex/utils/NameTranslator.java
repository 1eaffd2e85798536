package com.galvonex.utils;

/**
 * Display form of a person's name for lists and the last-message line. The tree holds no table of
 * names to translate, so a name is shown as stored.
 */
public final class NameTranslator {

    private NameTranslator() {
    }

    public static String translateName(String name) {
        return name;
    }
}
