/*
 * Wraps the share parameter values in enums. value() returns the text to send; for example
 * LIGHT_APP gives "lightapp".
 */
package com.dornemex.eas.eclite.model;

/**
 * Values of the light-app share parameters shareType and sharedObject.
 */
public class ShareConstants {

    public enum ShareTypes {
        /**
         * The constant names differ from the strings sent, so read value() rather than name().
         */
        TEXT("text"), IMAGE("image"), CARD("card"), LIGHT_APP("lightapp");

        private final String value;

        ShareTypes(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public enum SharedObject {
        ALL("all");

        private final String value;

        SharedObject(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
