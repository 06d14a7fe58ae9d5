package com.obsaza.activity;

import java.util.EnumMap;

/**
 * The names of the parameters that a dialog button press carries to the screen listening for it,
 * and their values.
 */
public enum ActionParameter {
    /** The dialog action the press belongs to. */
    ActionNameString,
    /** The button that was pressed. */
    ButtonPressedString;

    /**
     * A text parameter value. Empty stands for a parameter the press did not carry.
     */
    public static final class StringParam {
        public static final StringParam Empty = new StringParam("");

        private final String value;

        public StringParam(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The parameters of one press, by name.
     */
    public static final class Parameters {
        private final EnumMap<ActionParameter, Object> values = new EnumMap<>(ActionParameter.class);

        public Parameters put(ActionParameter name, Object value) {
            values.put(name, value);
            return this;
        }

        /**
         * The value under name, or fallback when the press carried none.
         */
        public Object getOrElse(ActionParameter name, Object fallback) {
            Object value = values.get(name);
            return value != null ? value : fallback;
        }
    }
}
