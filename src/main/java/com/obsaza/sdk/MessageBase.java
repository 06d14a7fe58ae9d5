package com.obsaza.sdk;

import com.obsaza.model.ModelBase;

import org.joda.time.DateTime;

/**
 * Base class for message objects that carry a timestamp.
 */
public abstract class MessageBase extends ModelBase {

    /**
     * Null until setTimestamp is called; the getter returns it as stored, with no default.
     */
    private DateTime timestamp;

    /**
     * Get the message timestamp.
     * @return The timestamp.
     */
    public DateTime getTimestamp() {
        return this.timestamp;
    }

    /**
     * Set the message timestamp.
     * @param timestamp Timestamp.
     */
    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

}
