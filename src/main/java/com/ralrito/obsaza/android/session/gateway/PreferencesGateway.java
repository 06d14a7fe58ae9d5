/*
 * Persists one timestamp in SharedPreferences as text: the setter writes an Instant's ISO-8601
 * string, and the getter parses it back, returning null when the key is missing, empty or
 * unparseable.
 */
package com.ralrito.obsaza.android.session.gateway;

import android.content.SharedPreferences;

import com.google.common.base.Strings;

import org.joda.time.Instant;
import org.joda.time.format.ISODateTimeFormat;

public class PreferencesGateway {
    private static final String PREF_STAGING_MIGRATION_DIALOG_DISPLAYED_TIMESTAMP = "staging migration dialog displayed timestamp";
    private final SharedPreferences sharedPreferences;

    public PreferencesGateway(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public Instant getStagingMigrationDialogDisplayedTimestamp() {
        String prefString = sharedPreferences.getString(PREF_STAGING_MIGRATION_DIALOG_DISPLAYED_TIMESTAMP, null);
        if (Strings.isNullOrEmpty(prefString)) {
            return null;
        }

        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(prefString).toInstant();
        } catch (Exception e){
            return null;
        }
    }

    public void setStagingMigrationDialogDisplayed(Instant instant) {
        // The instant must be non-null, since toString is called on it; apply() writes
        // asynchronously.
        sharedPreferences.edit().putString(PREF_STAGING_MIGRATION_DIALOG_DISPLAYED_TIMESTAMP, instant.toString()).apply();
    }
}
