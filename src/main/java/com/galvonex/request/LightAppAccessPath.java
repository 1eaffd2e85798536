package com.galvonex.request;

/** Where a light app's access (its ticketed entry url) is asked for. */
public final class LightAppAccessPath {

    private LightAppAccessPath() {
    }

    public static String getRequestPath() {
        return "/openaccess/lightapp/access";
    }
}
