/*
 * Holds the login-mode enum, whose constants print as their lowercase label instead of their
 * constant name.
 */
package com.obsaza.util;

public class AppConfig {

    /**
     * Modes for logging in.
     */
    public enum LoginMode {

        DEMO("demo"),
        NORMAL("normal");

        private final String label;
        LoginMode(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }

    }

}
