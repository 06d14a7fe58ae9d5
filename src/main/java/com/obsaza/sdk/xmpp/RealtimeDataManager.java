package com.obsaza.sdk.xmpp;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.domain.Geolocation;
import com.obsaza.domain.RealtimePersonData;
import com.obsaza.model.Person;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live data of the people the app shows, by person GUID: presence, out-of-office state,
 * routing status, open conversations and location. It is filled from the people's profiles and
 * from the notification channel (HawkDataManager), and read by the screens. A person with no
 * data reads as having none: no texts, zero counts, not out of office.
 */
public class RealtimeDataManager {

    private final Map<UUID, RealtimePersonData> personData = new ConcurrentHashMap<>();
    /**
     * The system presence (available, away, busy, offline, ...) behind each person's presence
     * definition, as last pushed for that person.
     */
    private final Map<UUID, String> systemPresences = new ConcurrentHashMap<>();

    public RealtimeDataManager(Person me) {
        if (me != null && me.getGuid() != null && me.getRealtimePersonDataReference() != RealtimePersonData.EMPTY) {
            personData.put(me.getGuid(), me.getRealtimePersonDataReference());
        }
    }

    /**
     * Returns the person's data, creating an empty record the first time.
     */
    public RealtimePersonData getPersonData(UUID guid) {
        RealtimePersonData data = personData.get(guid);
        if (data == null) {
            data = new RealtimePersonData();
            RealtimePersonData previous = personData.putIfAbsent(guid, data);
            if (previous != null) {
                data = previous;
            }
        }
        return data;
    }

    public void putPersonData(UUID guid, RealtimePersonData data) {
        personData.put(guid, data);
    }

    public void setSystemPresence(UUID guid, String systemPresence) {
        if (systemPresence == null) {
            systemPresences.remove(guid);
        } else {
            systemPresences.put(guid, systemPresence);
        }
    }

    public void clear() {
        personData.clear();
        systemPresences.clear();
    }

    public boolean hasRealtimeData(UUID guid) {
        return guid != null && personData.containsKey(guid);
    }

    /**
     * True when live presence data is held for the person, so their presence can be shown from it.
     */
    public boolean isAvailable(UUID guid) {
        return getString(guid, RealtimePersonData.StringDataField.OrganizationPresenceId) != null
                || (guid != null && systemPresences.containsKey(guid));
    }

    public String getPresenceId(Person person) {
        return getPresenceId(guidOf(person));
    }

    public String getPresenceId(UUID guid) {
        String id = getString(guid, RealtimePersonData.StringDataField.OrganizationPresenceId);
        return id == null || id.isEmpty() ? null : id;
    }

    public String getSystemPresence(Person person) {
        return getSystemPresence(guidOf(person));
    }

    public String getSystemPresence(UUID guid) {
        return guid == null ? null : systemPresences.get(guid);
    }

    /**
     * The person's status text; "" when none is known.
     */
    public String getStatusMessage(Person person) {
        String message = getString(guidOf(person), RealtimePersonData.StringDataField.PresenceMessage);
        return message == null ? "" : message;
    }

    public String getPresenceMessage(Person person) {
        return getStatusMessage(person);
    }

    public boolean isOutOfOffice(Person person) {
        return isOutOfOffice(guidOf(person));
    }

    public boolean isOutOfOffice(UUID guid) {
        RealtimePersonData data = guid == null ? null : personData.get(guid);
        if (data == null) {
            return false;
        }
        try {
            return data.getBooleanField(RealtimePersonData.BooleanDataField.OutOfOffice);
        } catch (RealtimePersonData.DataNotPresentException e) {
            return false;
        }
    }

    /**
     * The yyyy-MM-dd end of the person's out-of-office period, "9999-12-31" for an open end, or ""
     * when none is known.
     */
    public String getOutOfOfficeEndDate(Person person) {
        RealtimePersonData data = personData.get(guidOf(person));
        if (data == null) {
            return "";
        }
        try {
            return data.getOutOfOfficeEndDate();
        } catch (RealtimePersonData.DataNotPresentException e) {
            return "";
        }
    }

    /**
     * True when the person's open conversations are known, so the activity indicators can show.
     */
    public boolean hasActivityData(UUID guid) {
        return getInt(guid, RealtimePersonData.IntDataField.NumberOfCalls) >= 0;
    }

    public int getCallCount(UUID guid) {
        return Math.max(getInt(guid, RealtimePersonData.IntDataField.NumberOfCalls), 0);
    }

    public int getChatCount(UUID guid) {
        return Math.max(getInt(guid, RealtimePersonData.IntDataField.NumberOfChats), 0);
    }

    public int getEmailCount(UUID guid) {
        return Math.max(getInt(guid, RealtimePersonData.IntDataField.NumberOfEmails), 0);
    }

    public int getWorkflowCount(UUID guid) {
        return Math.max(getInt(guid, RealtimePersonData.IntDataField.NumberOfWorkflows), 0);
    }

    public int getVideoCount(UUID guid) {
        return Math.max(getInt(guid, RealtimePersonData.IntDataField.NumberOfVideos), 0);
    }

    /**
     * The activity line shown under a person: the not-responding notice while their routing
     * status says so, else null.
     */
    public String getActivityText(Person person) {
        return getActivityText(guidOf(person));
    }

    public String getActivityText(UUID guid) {
        RealtimePersonData data = guid == null ? null : personData.get(guid);
        if (data == null) {
            return null;
        }
        try {
            if (data.getBooleanField(RealtimePersonData.BooleanDataField.NotResponding)) {
                return OSApp.getInstance().getString(R.string.activity_indicator_not_responding);
            }
        } catch (RealtimePersonData.DataNotPresentException e) {
            // no routing status known
        }
        return null;
    }

    public Geolocation getGeolocation(Person person) {
        return getGeolocation(guidOf(person));
    }

    public Geolocation getGeolocation(UUID guid) {
        RealtimePersonData data = guid == null ? null : personData.get(guid);
        return data == null ? null : data.getGeolocation();
    }

    public Geolocation getPersonGeolocation(Person person) {
        return getGeolocation(person);
    }

    private static UUID guidOf(Person person) {
        return person == null ? null : person.getGuid();
    }

    private String getString(UUID guid, RealtimePersonData.StringDataField field) {
        RealtimePersonData data = guid == null ? null : personData.get(guid);
        if (data == null) {
            return null;
        }
        try {
            return data.getStringField(field);
        } catch (RealtimePersonData.DataNotPresentException e) {
            return null;
        }
    }

    /**
     * -1 when the person's conversation counts are not known.
     */
    private int getInt(UUID guid, RealtimePersonData.IntDataField field) {
        RealtimePersonData data = guid == null ? null : personData.get(guid);
        if (data == null) {
            return -1;
        }
        try {
            return data.getIntField(field);
        } catch (RealtimePersonData.DataNotPresentException e) {
            return -1;
        }
    }
}
