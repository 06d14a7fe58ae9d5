/*
 * Declares named integer identifiers for dimension entries as public static ints, grouped into
 * notification layout, compat button, compat notification icon and browser-actions context menu
 * entries; the class only stores values and has no behavior.
 */
package androidx.browser;

public final class R$dimen {
    /**
     * None of these fields is final, so they are not compile-time constants: each use reads the
     * value at run time, and none can serve as a switch case label.
     */
    public static int notification_action_text_size = 2131166060;
    public static int notification_big_circle_margin = 2131166061;
    public static int notification_content_margin_start = 2131166062;
    public static int notification_large_icon_height = 2131166063;
    public static int notification_large_icon_width = 2131166064;
    public static int notification_main_column_padding_top = 2131166065;
    public static int notification_top_pad = 2131166072;
    public static int notification_top_pad_large_text = 2131166073;
    /**
     * Declaration order does not follow numeric order; this group's values are all below those of
     * the notification group above.
     */
    public static int compat_button_inset_horizontal_material = 2131165287;
    public static int compat_button_inset_vertical_material = 2131165288;
    public static int compat_button_padding_horizontal_material = 2131165289;
    public static int compat_button_padding_vertical_material = 2131165290;
    public static int compat_control_corner_material = 2131165291;
    public static int compat_notification_large_icon_max_height = 2131165292;
    public static int compat_notification_large_icon_max_width = 2131165293;
    public static int notification_action_icon_size = 2131166059;
    public static int notification_subtext_size = 2131166071;
    public static int notification_small_icon_background_padding = 2131166069;
    public static int notification_right_icon_size = 2131166067;
    public static int notification_right_side_padding_top = 2131166068;
    public static int notification_media_narrow_margin = 2131166066;
    public static int notification_small_icon_size_as_large = 2131166070;
    public static int browser_actions_context_menu_max_width = 2131165268;
    public static int browser_actions_context_menu_min_padding = 2131165269;
}
