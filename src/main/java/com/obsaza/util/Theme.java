/*
 * Bundles, for each enum constant, the styles, drawable and colour values a screen needs, so code
 * picks one Theme and reads every value from it. Each constant passes them to the constructor in a
 * fixed order that matches the field list. applyTo chooses between the two activity styles, and
 * the getters return the rest as stored.
 */
package com.obsaza.util;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.obsaza.R;

/**
 * The app's visual theme: the activity styles and the colours, drawables and text appearances that
 * views take from the theme in use.
 */
public enum Theme {
    /**
     * The only constant. Its arguments go in constructor order: two activity styles, the session
     * module's theme, a drawable, two text styles, five colour resource ids, then two ready colour
     * values. The last, Color.rgb(0x75, 0xC4, 0xFF), packs red, green and blue into one fully
     * opaque int.
     */
    GENESYS_30(R.style.CollaborateGenesys30Theme_NoActionBar, R.style.CollaborateGenesys30Theme,
            com.ralrito.obsaza.android.session.util.Theme.GENESYS_30,
            R.drawable.clickable_profile_item_background_genesys30,
            R.style.CollaborateGenesys30_TextAppearance_ChatRoster_Chat,
            R.style.CollaborateGenesys30_TextAppearance_ChatRoster_Chat_Unread,
            R.color.profile_attention_genesys30, R.color.profile_blue_genesys30, android.R.color.white,
            R.color.progress_bar_background_genesys30, R.color.progress_bar_foreground_genesys30,
            Color.WHITE, Color.rgb(0x75, 0xC4, 0xFF));

    @StyleRes private final int withoutActionBar;
    @StyleRes private final int withActionBar;
    /**
     * The session module's own Theme enum, returned by getSessionTheme; it is a different type
     * from this enum despite the shared name.
     */
    private final com.ralrito.obsaza.android.session.util.Theme sessionTheme;
    @DrawableRes private final int clickableProfileItemBackgroundDrawable;
    @StyleRes private final int themeChatRosterChat;
    @StyleRes private final int themeChatRosterChatUnread;
    @ColorRes private final int themeProfileAttentionColor;
    @ColorRes private final int themeProfileBlueColor;
    @ColorRes private final int themeWhite;
    @ColorRes private final int progressBarBackgroundColor;
    @ColorRes private final int progressBarForegroundColor;
    @ColorInt private final int androidThemeWhiteColor;
    @ColorInt private final int themeSnackbarActionTextColor;

    Theme(int withoutActionBar, int withActionBar, com.ralrito.obsaza.android.session.util.Theme sessionTheme,
          int clickableProfileItemBackgroundDrawable, int themeChatRosterChat, int themeChatRosterChatUnread,
          int themeProfileAttentionColor, int themeProfileBlueColor, int themeWhite,
          int progressBarBackgroundColor, int progressBarForegroundColor, int androidThemeWhiteColor,
          int themeSnackbarActionTextColor) {
        this.withoutActionBar = withoutActionBar;
        this.withActionBar = withActionBar;
        this.sessionTheme = sessionTheme;
        this.clickableProfileItemBackgroundDrawable = clickableProfileItemBackgroundDrawable;
        this.themeChatRosterChat = themeChatRosterChat;
        this.themeChatRosterChatUnread = themeChatRosterChatUnread;
        this.themeProfileAttentionColor = themeProfileAttentionColor;
        this.themeProfileBlueColor = themeProfileBlueColor;
        this.themeWhite = themeWhite;
        this.progressBarBackgroundColor = progressBarBackgroundColor;
        this.progressBarForegroundColor = progressBarForegroundColor;
        this.androidThemeWhiteColor = androidThemeWhiteColor;
        this.themeSnackbarActionTextColor = themeSnackbarActionTextColor;
    }

    /**
     * Call this before the activity inflates its views, or those views won't pick up the theme.
     */
    public void applyTo(Activity activity, boolean hasActionBar) {
        // When hasActionBar is true this uses the second constructor argument, and when false the
        // first.
        activity.setTheme(hasActionBar ? withActionBar : withoutActionBar);
    }

    public com.ralrito.obsaza.android.session.util.Theme getSessionTheme() {
        return sessionTheme;
    }

    public int getClickableProfileItemBackgroundDrawable() {
        return clickableProfileItemBackgroundDrawable;
    }

    public int getThemeChatRosterChat() {
        return themeChatRosterChat;
    }

    public int getThemeChatRosterChatUnread() {
        return themeChatRosterChatUnread;
    }

    public int getThemeProfileAttentionColor() {
        return themeProfileAttentionColor;
    }

    public int getThemeProfileBlueColor() {
        return themeProfileBlueColor;
    }

    public int getThemeWhite() {
        return themeWhite;
    }

    public int getProgressBarBackgroundColor() {
        return progressBarBackgroundColor;
    }

    public int getProgressBarForegroundColor() {
        return progressBarForegroundColor;
    }

    /**
     * Returns a colour value, not a resource id, unlike getThemeWhite, which returns the id of the
     * platform's white.
     */
    public int getAndroidThemeWhiteColor() {
        return androidThemeWhiteColor;
    }

    public int getThemeSnackbarActionTextColor() {
        return themeSnackbarActionTextColor;
    }
}
