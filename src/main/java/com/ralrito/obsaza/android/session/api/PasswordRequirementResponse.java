/*
 * Binds the password-requirements JSON to a two-level bean: the outer object holds one res
 * property, and the nested Resource holds the numeric rules. Jackson fills both levels through
 * their setters. Both carry ignoreUnknown, so any extra properties in the response are skipped
 * instead of failing the parse. Both levels implement Serializable, so a parsed result can be
 * serialized as a whole.
 */
package com.ralrito.obsaza.android.session.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Model Class for Password Requirement Response object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordRequirementResponse implements Serializable {

    /**
     * Stays null when the JSON has no res property, so a caller of getRes must check for null
     * before reading any rule.
     */
    private Resource res;

    /**
     * Gets Requirement Response resource object
     */
    public Resource getRes() {
        return res;
    }

    /**
     * Sets Requirement response res Object
     */
    public void setRes(Resource res) {
        this.res = res;
    }

    /**
     * Resource object returned from password requirement response
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Resource implements Serializable {

        /**
         * Each rule is a primitive int, so a rule missing from the JSON reads as 0. A caller
         * cannot tell an absent rule from an explicit zero; for example, a response without
         * minPasswordDigits gives getMinPasswordDigits() == 0.
         */
        private int maxAccountInactivity;
        private int minPasswordAge;
        private int minPasswordDigits;
        private int minPasswordLength;
        private int minPasswordLetters;
        private int minPasswordLower;
        private int minPasswordSpecials;
        private int minPasswordUpper;
        private int passwordExpirationTime;

        public int getMaxAccountInactivity() {
            return maxAccountInactivity;
        }

        public int getMinPasswordAge() {
            return minPasswordAge;
        }

        public int getMinPasswordDigits() {
            return minPasswordDigits;
        }

        public int getMinPasswordLength() {
            return minPasswordLength;
        }

        public int getMinPasswordLetters() {
            return minPasswordLetters;
        }

        public int getMinPasswordLower() {
            return minPasswordLower;
        }

        public int getMinPasswordSpecials() {
            return minPasswordSpecials;
        }

        public int getMinPasswordUpper() {
            return minPasswordUpper;
        }

        public int getPasswordExpirationTime() {
            return passwordExpirationTime;
        }

        /**
         * Jackson calls these setters during deserialization, so each one must keep the same name
         * as its JSON property, here maxAccountInactivity.
         */
        public void setMaxAccountInactivity(int maxAccountInactivity) {
            this.maxAccountInactivity = maxAccountInactivity;
        }

        public void setMinPasswordAge(int minPasswordAge) {
            this.minPasswordAge = minPasswordAge;
        }

        public void setMinPasswordDigits(int minPasswordDigits) {
            this.minPasswordDigits = minPasswordDigits;
        }

        public void setMinPasswordLength(int minPasswordLength) {
            this.minPasswordLength = minPasswordLength;
        }

        public void setMinPasswordLetters(int minPasswordLetters) {
            this.minPasswordLetters = minPasswordLetters;
        }

        public void setMinPasswordLower(int minPasswordLower) {
            this.minPasswordLower = minPasswordLower;
        }

        public void setMinPasswordSpecials(int minPasswordSpecials) {
            this.minPasswordSpecials = minPasswordSpecials;
        }

        public void setMinPasswordUpper(int minPasswordUpper) {
            this.minPasswordUpper = minPasswordUpper;
        }

        public void setPasswordExpirationTime(int passwordExpirationTime) {
            this.passwordExpirationTime = passwordExpirationTime;
        }
    }
}
