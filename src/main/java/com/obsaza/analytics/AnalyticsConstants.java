/*
 * Groups analytics constants under empty nested static classes, each a separate namespace with no
 * members yet. The warning suppression stops the IDE from suggesting narrower visibility for these
 * public holders.
 */
package com.obsaza.analytics;

@SuppressWarnings("WeakerAccess")
public class AnalyticsConstants {

    public static final class Action {
    }

    public static final class Attributes {
    }

    public static final class Medium {
    }

    public static final class AudioOutputChannel {
    }

    public static final class PersonActionButton {
    }

    public static final class GroupActionButton {
    }

    public static final class ActionOrigin {
    }

    public static final class DialogButton {
    }

    public static final class ExitType {
    }

    public static final class Screen {
    }
}
