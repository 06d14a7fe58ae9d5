/*
 * Turns translation keys, field configs and chat timestamps into display text. The constructor
 * copies the translation map, builds directed-search lookups from each key's singular and plural
 * translations, and sets up date formatters for the device locale. getLabel finds a field's config
 * through the FieldConfigManager, and resolveKey then builds an underscore-joined translation key,
 * falling back to the given value when no translation exists. formatTimestamp picks time only,
 * weekday plus time, or date plus time by the message's age.
 */
package com.obsaza.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.obsaza.model.FieldConfig;
import com.obsaza.sdk.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocalizationManager {

    private final DateTimeFormatter timeOfDayFormatter;
    private final DateTimeFormatter weekTimeFormatter;
    private final DateTimeFormatter dateFormatter;
    /**
     * Both maps compare keys case-insensitively, so "Person.Dept" and "person.dept" share an
     * entry.
     */
    private TreeMap<String, DirectedSearchTranslation> keyToDirectedSearch;
    private TreeMap<String, String> searchTermToKey;
    private ArrayList<String> directedSearchTerms;
    private HashMap translations = null;
    private final FieldConfigManager fieldConfigManager;

    private static class DirectedSearchTranslation {
    }

    /**
     * Every translation value must be a String or null, because each one is cast while being
     * copied.
     */
    public LocalizationManager(Context context, FieldConfigManager fieldConfigManager, Map<String, Object> translations,
                               List<String> directedSearchKeys) {
        this.fieldConfigManager = fieldConfigManager;

        this.translations = new HashMap();
        for (Map.Entry<String, Object> e : translations.entrySet()) {
            this.translations.put(e.getKey(), (String) e.getValue());
        }
        directedSearchTerms = new ArrayList<>();
        searchTermToKey = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        keyToDirectedSearch = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String directedSearchKey : directedSearchKeys) {
            // Each directed-search key needs at least one dot. For example, "person.department"
            // builds the prefix "directedSearch_person_department_", which is then looked up with
            // "singular" and "plural".
            String[] split = directedSearchKey.split("\\.");
            StringBuilder singularKey = new StringBuilder();
            singularKey.append("directedSearch_").append(split[0]).append('_').
                append(split[1]).append('_');

            boolean singularSet = false;
            String singularTranslation = (String)this.translations.get(singularKey + "singular");
            keyToDirectedSearch.put(directedSearchKey, new DirectedSearchTranslation());
            // Both forms map back to the key, but only one goes into the term list: the singular
            // if it is present, otherwise the plural.
            if (!TextUtils.isEmpty(singularTranslation)) {
                searchTermToKey.put(singularTranslation, directedSearchKey);
                directedSearchTerms.add(singularTranslation);
                singularSet = true;
            }
            String terms = (String)this.translations.get(singularKey + "plural");
            if (!TextUtils.isEmpty(terms)) {
                searchTermToKey.put(terms, directedSearchKey);
                if (!singularSet) {
                    directedSearchTerms.add(terms);
                }
            }
        }
        // Sorts the terms in natural String order, which is case-sensitive unlike the maps.
        Collections.sort(directedSearchTerms);

        // "-S" formats a short time with no date and "MS" a medium date with a short time, both in
        // the device's configured locale.
        timeOfDayFormatter = DateTimeFormat.forStyle("-S")
            .withLocale(context.getResources().getConfiguration().locale);
        weekTimeFormatter = DateTimeFormat.forStyle("-S")
            .withLocale(context.getResources().getConfiguration().locale);
        dateFormatter = DateTimeFormat.forStyle("MS")
            .withLocale(context.getResources().getConfiguration().locale);
    }

    public final String formatTimestamp(ChatMessage chatMessage) {
        // The timestamp is moved to the default zone for printing, while the comparisons below use
        // the original timestamp.
        DateTime timestamp = chatMessage.getTimestamp().withZone(DateTimeZone.getDefault());
        DateTime now = new DateTime();
        DateTime startOfTodayDate =
            new LocalDate(now.getMillis(), now.getChronology()).toDateTimeAtStartOfDay(now.getZone());
        DateTime oneWeekAgo = new DateTime().withPeriodAdded(Weeks.ONE, -1);

        // Strictly after local midnight gives time only, and a message stamped exactly at midnight
        // falls to the weekly branch. Within the last seven days the abbreviated weekday comes
        // first, printed in the default locale because the locale is null. Anything older gets
        // date and time.
        if (chatMessage.getTimestamp().isAfter(startOfTodayDate)) {
            return timeOfDayFormatter.print(timestamp);
        }
        if (chatMessage.getTimestamp().isAfter(oneWeekAgo)) {
            return DateTimeFormat.forPattern("E ").withLocale(null).print(
                timestamp) + weekTimeFormatter.print(timestamp);
        }
        return dateFormatter.print(timestamp);
    }

    /**
     * Uses the first label key of the first config whose key and section both match, and returns
     * null when none matches. The category must already be loaded and the config must have at
     * least one label key.
     */
    public final String getLabel(String objectType, String section, String fieldKey) {
        List<FieldConfig> fieldConfigs = fieldConfigManager.getFieldConfigs(objectType);
        String label = null;
        for (FieldConfig fieldConfig : fieldConfigs) {
            if (fieldKey.equals(fieldConfig.getKey()) &&
                section.equals(fieldConfig.getSection())) {
                String labelKey = (String) fieldConfig.getLabelKeys().get(0);
                label = resolveKey(objectType, section, fieldKey, "labelKey",
                    labelKey == null ? "" : labelKey, null);
                break;
            }
        }

        return label;
    }

    public final String resolveKey(final String objectType, final String section,
        final String fieldKey, final String keyType, final String val, final String extraSuffix) {
        String finalVal = val;
        if (translations != null) {
            StringBuilder sb = new StringBuilder(objectType);
            sb.append('_');
            if (!TextUtils.isEmpty(section)) {
                sb.append(section);
            }
            if (!TextUtils.isEmpty(fieldKey)) {
                sb.append('_');
                sb.append(fieldKey);
                if (!TextUtils.isEmpty(keyType)) {
                    sb.append('_');
                    sb.append(keyType);
                    if (!"instructionText".equals(keyType)) {
                        sb.append('_').append(val);
                    }
                }
            } else if ("instructionText".equals(keyType)) {
                sb.append('_').append(keyType);
            }
            if (!Strings.isNullOrEmpty(extraSuffix)) {
                sb.append('_')
                    .append(extraSuffix);
            }

            String translation = (String)translations.get(sb.toString());
            if (!TextUtils.isEmpty(translation)) {
                return translation;
            }
        }

        // Without a non-empty translation, instructionText resolves to null, an empty value to "",
        // and anything else to the value passed in.
        if ("instructionText".equals(keyType)) {
            finalVal = null;
        } else if (TextUtils.isEmpty(finalVal)) {
            finalVal = "";
        }

        return finalVal;
    }

    /**
     * Returns the internal sorted list itself, so changes made by a caller show up here.
     */
    public List<String> getDirectedSearchTerms() {
        return directedSearchTerms;
    }
}
