/*
 * Static helpers for the app's people and chat screens. Two regexes recognize YouTube and Vimeo
 * links and extract YouTube ids. Default shared preferences hold a chat popup switch with a snooze
 * deadline, plus a counter that limits how often the sidebar animation plays. Person rows are
 * filled from a PersonInterface plus realtime presence, location and activity counts, with a
 * loading placeholder when the person is null. The remaining helpers format relative and remaining
 * times through plural resources, parse a phone field's two JSON strings, normalize names and
 * order people field sections.
 */
package com.obsaza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.domain.Geolocation;
import com.obsaza.model.Field;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.PersonInterface;
import com.obsaza.model.PhoneContact;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;

import java.util.Comparator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSUtil {
    public static final int NONE = 0;

    interface UrlMaker {
    }

    /**
     * Captures the 11-character id of letters, digits, underscores or hyphens after the short
     * youtu.be host or after any youtube.com path ending in a non-word, non-space character. The
     * lookahead requires a non-id character or the end after the id. Callers use lookingAt, so
     * text after the id is allowed.
     */
    private static final Pattern YOUTUBE_URL_PATTERN = Pattern.compile(
            "https??://(?:www\\.)??(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Used with matches(), so the whole string must be the URL and must end in the numeric video
     * id, optionally under a channels or groups path; anything after the digits makes it fail.
     */
    private static final Pattern VIMEO_URL_PATTERN = Pattern.compile(
            "https??://(www\\.)??vimeo.com/(channels/\\w+/|groups/\\w+/videos/)??\\d+$",
            Pattern.CASE_INSENSITIVE);

    /**
     * YouTube is tested first; a string matching neither pattern gives UNIDENTIFIED rather than
     * null.
     */
    static VideoProviderType getVideoProviderType(String url) {
        if (YOUTUBE_URL_PATTERN.matcher(url).lookingAt()) {
            return VideoProviderType.YOUTUBE;
        } else if (VIMEO_URL_PATTERN.matcher(url).matches()) {
            return VideoProviderType.VIMEO;
        } else {
            return VideoProviderType.UNIDENTIFIED;
        }
    }

    /**
     * Returns capture group 1, the id, or null when the string does not start with a YouTube link;
     * e.g. a youtu.be link whose 11-character id is followed by "?t=5" yields just the id, since
     * "?" satisfies the lookahead.
     */
    public static String extractYoutubeId(String ytUrl) {
        Matcher matcher = YOUTUBE_URL_PATTERN.matcher(ytUrl);

        if (matcher.lookingAt()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * Same two tests as getVideoProviderType; true for either provider.
     */
    public static boolean isVideoUrl(String ytUrl) {
        return YOUTUBE_URL_PATTERN.matcher(ytUrl).lookingAt()
                || VIMEO_URL_PATTERN.matcher(ytUrl).matches();
    }

    public static boolean isYoutubeUrl(String ytUrl) {
        return getVideoProviderType(ytUrl) == VideoProviderType.YOUTUBE;
    }

    public static boolean isShouldShowChatMessagePopup() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OSApp.getInstance());
        // The popup switch defaults to on; the snooze deadline only matters once the switch has
        // been turned off.
        if (sharedPreferences.getBoolean("pref_chat_in_app_notification_enable", true)) {
            return true;
        }

        // A wall-clock deadline in milliseconds; -1, the default when the key is absent, means no
        // snooze is running, so the popup stays off.
        long snoozeTime = sharedPreferences.getLong("pref_chat_foreground_notification_snooze_time", -1);
        // Once the deadline has passed, the snooze is cleared and the switch turned back on, so
        // later calls return true at the first check.
        if (snoozeTime > 0 && System.currentTimeMillis() > snoozeTime) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("pref_chat_foreground_notification_snooze_time");
            editor.putBoolean("pref_chat_in_app_notification_enable", true);
            editor.apply();

            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the language the language component was produced for (saved as
     * "preferredLanguage" by the localization producer) is still the app's current language code.
     */
    public static boolean isCorrectLanguage(Context context, SharedPreferences preferences) {
        String currentLanguageCode = context.getResources().getString(R.string.language_code);
        // A missing key gives null and equals(null) is false, so a language that was never saved
        // counts as wrong.
        return currentLanguageCode.equals(preferences.getString("preferredLanguage", null));
    }

    public static boolean shouldShowSidebarAnimation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Counts how many times true has been returned: the first five calls, with counts 0
        // through 4, return true and store count + 1, and later calls return false and write
        // nothing.
        int numTimesShown = prefs.getInt("pref_show_sidebar_animation_count", 0);

        if (numTimesShown < 5) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("pref_show_sidebar_animation_count", numTimesShown + 1);
            edit.apply();
            return true;
        }

        return false;
    }

    private static void addIndicatorView(LayoutInflater layoutInflater, View containerView, int resourceId, int count) {
        ViewGroup parent = (ViewGroup) containerView;
        // Inflated with attachToRoot false so the parent supplies layout params, then added
        // explicitly; the layout must contain a TextView with id count, which shows the number.
        ViewGroup view = (ViewGroup) layoutInflater.inflate(resourceId, parent, false);
        ((TextView)view.findViewById(R.id.count)).setText(Integer.toString(count));
        parent.addView(view);
    }

    public static void populateActivityIndicators(RealtimeDataManager realtimeDataManager,
            LayoutInflater layoutInflater, UUID personGuid, ViewGroup containerView) {
        // The container is hidden when there is no activity data and always emptied, so rebinding
        // a recycled row never stacks old badges on new ones.
        containerView.setVisibility(realtimeDataManager.hasActivityData(personGuid) ? View.VISIBLE : View.GONE);
        containerView.removeAllViews();

        // Badges are added in a fixed order (call, chat, email, workflow, video), each only when
        // its count is above zero.
        if (realtimeDataManager.hasActivityData(personGuid)) {
            if(realtimeDataManager.getCallCount(personGuid) > 0) {
                addIndicatorView(layoutInflater, containerView, R.layout.activity_indicator_call, realtimeDataManager.getCallCount(personGuid));
            }
            if(realtimeDataManager.getChatCount(personGuid) > 0) {
                addIndicatorView(layoutInflater, containerView, R.layout.activity_indicator_chat, realtimeDataManager.getChatCount(personGuid));
            }
            if(realtimeDataManager.getEmailCount(personGuid) > 0) {
                addIndicatorView(layoutInflater, containerView, R.layout.activity_indicator_email, realtimeDataManager.getEmailCount(personGuid));
            }
            if(realtimeDataManager.getWorkflowCount(personGuid) > 0) {
                addIndicatorView(layoutInflater, containerView, R.layout.activity_indicator_workflow, realtimeDataManager.getWorkflowCount(personGuid));
            }
            if(realtimeDataManager.getVideoCount(personGuid) > 0) {
                addIndicatorView(layoutInflater, containerView, R.layout.activity_indicator_video, realtimeDataManager.getVideoCount(personGuid));
            }
        }
    }

    public static void bindPersonView(
            BitmapManager bitmapManager,
            RealtimeDataManager realtimeDataManager,
            ChatPresenceDefinitionProvider chatPresenceDefinitionProvider,
            View view,
            PersonInterface person,
            boolean isGeoLocationVisible,
            GeolocationBoundary geolocationBoundary,
            SignedInPerson signedInPerson) {

        // A null person is shown as a loading placeholder in the else branch.
        if (person != null) {
            view.setContentDescription(person.getName());

            TextView name = ViewHolder.findView(R.id.name, view);
            name.setVisibility(View.VISIBLE);
            name.setText(person.getName()); // in case we have updates

            TextView title = ViewHolder.findView(R.id.title, view);
            title.setText(person.getTitle());
            // The check reads the text back from the view, so a null or an empty title both hide
            // the row.
            if (TextUtils.isEmpty(title.getText())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }

            TextView department = ViewHolder.findView(R.id.people_dept, view);
            department.setVisibility(View.VISIBLE);
            department.setText(person.getDepartment());

            View presenceRing = ViewHolder.findView(R.id.presence_ring, view);
            // Only people with a chat id show the presence ring; INVISIBLE rather than GONE keeps
            // its space so rows line up.
            if (!TextUtils.isEmpty(person.getChatJid())) {
                presenceRing.setVisibility(View.VISIBLE);
                presenceRing.setBackgroundResource(chatPresenceDefinitionProvider.getUserBackgroundResId(person.getGuid()));
                TextView presenceText = ViewHolder.findView(R.id.presence_text, view);
                presenceText.setText(chatPresenceDefinitionProvider.buildUserStatusText(view.getContext(), person.getGuid()));
            } else {
                presenceRing.setVisibility(View.INVISIBLE);
            }

            View geolocationContainer = ViewHolder.findView(R.id.geolocation_container, view);
            // Not every row layout has a geolocation container, so a missing one is skipped rather
            // than dereferenced.
            if (geolocationContainer != null) {
                Geolocation geolocation = realtimeDataManager.getGeolocation(person.getGuid());

                // Shown only when the caller allows it and a location is known; the text is
                // formatted against the signed-in person's own location.
                if (isGeoLocationVisible && geolocation != null) {
                    geolocationContainer.setVisibility(View.VISIBLE);
                    ((TextView) ViewHolder.findView(R.id.geolocation, view)).setText(
                            geolocationBoundary.formatLocation(geolocation, realtimeDataManager.getGeolocation(signedInPerson.get())));
                } else {
                    geolocationContainer.setVisibility(View.GONE);
                }
            }
            ViewHolder.findView(R.id.activity_container, view).setVisibility(View.VISIBLE);
            TextView activityText = ViewHolder.findView(R.id.activity_text, view);
            // Null or empty activity text hides the view instead of leaving a blank line.
            if (!Strings.isNullOrEmpty(realtimeDataManager.getActivityText(person.getGuid()))) {
                activityText.setVisibility(View.VISIBLE);
                activityText.setText(realtimeDataManager.getActivityText(person.getGuid()));
            } else {
                activityText.setVisibility(View.GONE);
            }

            ViewGroup activityIndicators = ViewHolder.findView(R.id.acd_interaction_container, view);
            OSUtil.populateActivityIndicators(
                    realtimeDataManager, LayoutInflater.from(view.getContext()), person.getGuid(), activityIndicators);

            SimpleDraweeView image = ViewHolder.findView(R.id.image, view);

            String iconUrl = person.getIconUrl();
            person.isInactive();
            // The deleted flag goes to the image loader along with the icon URL.
            bitmapManager.loadImage(
                    iconUrl,
                    image, person.isDeleted());
        } else {
            // Placeholder while the person is unknown: the name shows the loading string, the
            // other fields are hidden and the image is cleared.
            TextView name = (TextView) ViewHolder.findView(R.id.name, view);
            name.setVisibility(View.VISIBLE);
            name.setText(R.string.generic_loading);
            TextView title = (TextView) ViewHolder.findView(R.id.title, view);
            title.setVisibility(View.GONE);

            TextView department = (TextView) ViewHolder.findView(R.id.people_dept, view);
            department.setVisibility(View.GONE);

            // INVISIBLE keeps the ring's space, matching the layout of a loaded row without chat.
            ViewHolder.findView(R.id.presence_ring, view).setVisibility(View.INVISIBLE);
            ViewHolder.findView(R.id.activity_container, view).setVisibility(View.GONE);

            View geolocationContainer = ViewHolder.findView(R.id.geolocation_container, view);
            if (geolocationContainer != null) {
                geolocationContainer.setVisibility(View.GONE);
            }

            ((SimpleDraweeView) ViewHolder.findView(R.id.image, view)).setImageURI((String) null);
        }
    }

    public static String getChatTitle(Context context, ChatProvider.ChatInformationDelegate chat) {
        // Multi-user chats use the group's name when the chat is a group chat with a group
        // attached, otherwise the chat subject.
        if (chat.isMultiuserChat()) {
            return chat.isGroupChat() && chat.getGroup() != null ? chat.getGroup().getName() : chat.getSubject();
        } else if (chat.getChatParticipant() == LightweightPerson.EMPTY) {
            return context.getString(R.string.generic_loading);
        } else {
            return context.getString(R.string.chat_with, chat.getChatParticipant().getName());
        }
    }

    public static CharSequence formatRelativeTime(Context context, long then, long now, long minResolution, int flags) {
        // Either abbreviation flag switches the seconds, minutes and hours branches to abbreviated
        // plurals; the days branch and the absolute date ignore it.
        boolean abbrevRelative = (flags & (DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL)) != 0;

        // Equal times count as past, so then == now gives the "seconds ago" wording with a count
        // of 0.
        boolean past = (now >= then);
        int resId;
        long count;

        long duration = Math.abs(now - then);
        // Branches go from finest to coarsest, and minResolution skips the finer ones; e.g.
        // minResolution 60000 with a 20-second gap reaches the minutes branch and gives (20000 +
        // 30000) / 60000 = 0 minutes.
        if (duration < 60000L && minResolution < 60000L) {
            // Whole seconds, truncated: 59,999 ms gives 59.
            count = duration / 1000L;
            if (past) {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_num_seconds_ago;
                } else {
                    resId = R.plurals.num_seconds_ago;
                }
            } else {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_in_num_seconds;
                } else {
                    resId = R.plurals.in_num_seconds;
                }
            }
        } else if (duration + 30000L < 3600000L && minResolution < 3600000L) {
            // Adding half a minute rounds to the nearest minute: 89,999 ms gives 1 and 90,000 ms
            // gives 2. The branch only takes gaps under 3,570,000 ms, so the count never reaches
            // 60.
            count = (duration + 30000L) / 60000L;
            if (past) {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_num_minutes_ago;
                } else {
                    resId = R.plurals.num_minutes_ago;
                }
            } else {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_in_num_minutes;
                } else {
                    resId = R.plurals.in_num_minutes;
                }
            }
        } else if (duration + 1800000L < 86400000L && minResolution < 86400000L) {
            // Same rounding by half an hour: 5,400,000 ms (1.5 h) gives 2. Gaps of 23.5 h or more
            // fall through, so the count stays at most 23.
            count = (duration + 1800000L) / 3600000L;
            if (past) {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_num_hours_ago;
                } else {
                    resId = R.plurals.num_hours_ago;
                }
            } else {
                if (abbrevRelative) {
                    resId = R.plurals.abbrev_in_num_hours;
                } else {
                    resId = R.plurals.in_num_hours;
                }
            }
        } else if (duration < 604800000L && minResolution < 604800000L) {
            // Within a week the wording follows calendar days: each instant becomes a Julian day
            // number using its own local offset, so midnight decides the result, not elapsed
            // hours.
            Resources res = context.getResources();
            Time thenTime = new Time();
            thenTime.set(then);
            int thenJulianDay = Time.getJulianDay(then, thenTime.gmtoff);
            Time nowTime = new Time();
            nowTime.set(now);
            int nowJulianDay = Time.getJulianDay(now, nowTime.gmtoff);
            int days = Math.abs(nowJulianDay - thenJulianDay);
            boolean pastRelative = (now > then);

            // One calendar day apart: e.g. 22:00 one day to 23:00 the next, 25 hours, gives the
            // lowercased "yesterday" string.
            if (days == 1) {
                if (pastRelative) {
                    return res.getString(R.string.yesterday).toLowerCase();
                }

                return res.getString(R.string.tomorrow).toLowerCase();
            }

            // Days is 0 when both instants fall on the same local date, e.g. 00:10 and 23:50 of
            // one day, which passes the hours branch because the gap exceeds 23.5 h.
            if (days == 0) {
                return res.getString(R.string.today).toLowerCase();
            }

            // Two or more days, up to seven: the plural is chosen for the day count and filled
            // with it.
            String format = res.getQuantityString(pastRelative ? R.plurals.num_days_ago : R.plurals.in_num_days, days);
            return String.format(format, days);
        } else {
            // A gap of a week or more, or a minResolution that rules out every finer branch, gives
            // an absolute date for then, formatted with the caller's flags.
            return DateUtils.formatDateRange(null, then, then, flags);
        }

        // Reached only from the seconds, minutes and hours branches, the only ones that set resId;
        // the count picks the plural form as an int and fills the format as a long.
        return String.format(context.getResources().getQuantityString(resId, (int) count), count);
    }

    /**
     * The time left from now until endTime as a countdown, such as "4:59" or "1:02:03", for the
     * snooze summaries that are refreshed every second. A time already past reads as "00:00".
     */
    public static String formatTimeLeft(Context context, long endTime, long now) {
        // Division truncates to whole seconds, e.g. 299,999 ms left gives 299 seconds, four
        // minutes fifty-nine.
        return DateUtils.formatElapsedTime(Math.max(0L, endTime - now) / 1000L);
    }

    public static PhoneContact parsePhoneContact(ObjectMapper objectMapper, Field field) {
        try {
            // The value and the rel are separate JSON documents, each stored as a string on the
            // field.
            JsonNode values = objectMapper.readTree(field.getValue());
            JsonNode rel = objectMapper.readTree(field.getRel());

            // path() yields a missing node for an absent key, so asText gives "" and asBoolean
            // gives false instead of failing.
            String number = values.path("number").asText();
            String extension = values.path("extension").asText();
            boolean acceptsSMS = values.path("acceptsSMS").asBoolean();
            String countryCode = values.path("countryCode").asText();

            String e164 = rel.path("e164").asText();
            String errorCode = rel.path("errorCode").asText();

            return new PhoneContact(e164, errorCode, number, extension, acceptsSMS, countryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A person's name as shown in a row: null becomes empty, the text is put in Unicode NFC form,
     * and runs of whitespace (line breaks included) become one space, with none at either end.
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        // Composing first turns a letter followed by a combining accent into one character, so
        // names typed either way come out identical.
        String composed = java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFC);
        // Java's \s without the Unicode flag covers ASCII whitespace only, so a no-break space,
        // for example, is kept as is.
        return composed.trim().replaceAll("\\s+", " ");
    }

    /**
     * This Comparator gives information about the ordering of fields displayed for the people
     * module. We want the contactInfo section to be first, the general section second, and
     * the images section to be after that. Followed by the administrativeAssistant,
     * location, managedBy and relationships sections, with the HR section last.
     */
    public static class FieldKeyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Raw Comparator: both arguments must be Strings or the casts throw
            // ClassCastException.
            String lhsString = (String) lhs;
            String rhsString = (String) rhs;
            // Keys are matched without regard to case throughout, so "General" and "general"
            // compare equal.
            if (lhsString.equalsIgnoreCase(rhsString)) {
                return 0;
            }
            // Known keys are checked in priority order, and the first found on either side
            // decides; e.g. compare("location", "hr") returns -1 at the location check.
            if (lhsString.equalsIgnoreCase("contactInfo")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("contactInfo")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("general")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("general")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("images")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("images")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("administrativeAssistant")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("administrativeAssistant")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("location")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("location")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("managedBy")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("managedBy")) {
                return 1;
            }

            if (lhsString.equalsIgnoreCase("relationships")) {
                return -1;
            } else if (rhsString.equalsIgnoreCase("relationships")) {
                return 1;
            }

            // Signs are reversed for hr so it sorts after everything; keys not named here end up
            // between relationships and hr.
            if (lhsString.equalsIgnoreCase("hr")) {
                return 1;
            } else if (rhsString.equalsIgnoreCase("hr")) {
                return -1;
            }

            // Two unknown keys compare equal, so a stable sort such as Collections.sort keeps them
            // in input order.
            return 0;
        }
    }

    /**
     * Result of getVideoProviderType, with UNIDENTIFIED as the no-match value.
     */
    enum VideoProviderType {
        YOUTUBE,
        VIMEO,
        UNIDENTIFIED,
    }
}
