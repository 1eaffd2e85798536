/*
 * A pair cannot change once made. The Builder collects pairs in insertion order, and build copies
 * them into the array that NetClient walks for headers and form fields.
 */
package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One name/value pair of a BaseOpenRequest (a header, form field or query parameter), built with
 * create(..)/of(..) and the Builder's put/add methods. A null value leaves the pair out.
 */
public class RequestHeader {
    /**
     * One zero-length array callers can reuse instead of allocating a new one.
     */
    public static final RequestHeader[] EMPTY = new RequestHeader[0];

    private final String name;
    private final String value;

    public RequestHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static Builder create(String name, String value) {
        return new Builder().put(name, value);
    }

    public static Builder of(String name, String value) {
        return create(name, value);
    }

    public static class Builder {
        private final List<RequestHeader> list = new ArrayList<>();

        /**
         * Null values are dropped, names are not checked, and repeated names are all kept in
         * order. For example, put("a","1").put("a",null).put("a","2") builds two pairs.
         */
        public Builder put(String name, String value) {
            if (value != null) {
                list.add(new RequestHeader(name, value));
            }
            return this;
        }

        /**
         * putInt("page", 2) stores "2", and putBoolean stores "true" or "false", so neither ever
         * drops a pair.
         */
        public Builder putInt(String name, int value) {
            return put(name, String.valueOf(value));
        }

        public Builder putBoolean(String name, boolean value) {
            return put(name, String.valueOf(value));
        }

        /**
         * The add methods are aliases of the matching put methods.
         */
        public Builder add(String name, String value) {
            return put(name, value);
        }

        public Builder addString(String name, String value) {
            return put(name, value);
        }

        public Builder addInt(String name, int value) {
            return putInt(name, value);
        }

        public Builder addBoolean(String name, boolean value) {
            return putBoolean(name, value);
        }

        /**
         * Each build returns a new array. The builder keeps its list, so it can be extended and
         * built again.
         */
        public RequestHeader[] build() {
            return list.toArray(new RequestHeader[0]);
        }
    }
}
