/*
 * Holds fast-changing data for one person in a Jackson ObjectNode tree, with child objects
 * conversationSummary, outOfOffice, presence and routingStatus, plus a Geolocation kept in a plain
 * field. Setters reach their child through getOrCreateNode with create set to true, so the child
 * is built on first use. Getters pass false, so a getter whose child was never set or supplied
 * throws DataNotPresentException, which callers must handle. fromJson adopts an existing tree and
 * lifts its geolocation fields out of it. Java serialization streams only the tree, through the
 * injected ObjectMapper.
 */
package com.obsaza.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsaza.OSApp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.inject.Inject;

/**
 * Captures rapidly changing data for a Person.
 * <p>
 * You will find data for Presence, Conversations, Routing Status, Out of Office, and Geolocation. Some of the data
 * from certain fields in the JSON will be exposed through specific accessor methods rather than serving up the
 * entire JSON for general querying.</p>
 *
 */
public class RealtimePersonData implements Serializable {
    /**
     * Shared instance built by the no-argument constructor during class initialization.
     */
    public static final RealtimePersonData EMPTY = new RealtimePersonData();

    /**
     * Adopts the given node itself as the tree, with no copy made here, so later setters change
     * the caller's tree; a non-object node fails the cast. Only geolocation is read eagerly. When
     * a geolocation key exists, its country, region and city text values become a Geolocation,
     * each null if absent or not textual. Without the key, geolocation is set to null. All other
     * data stays in the tree for the getters.
     */
    public static RealtimePersonData fromJson(JsonNode json) {

        RealtimePersonData data = new RealtimePersonData();

        data.json = (ObjectNode) json;
        String country = null;
        String region = null;
        String city = null;

        // Geolocation
        {
            ObjectNode geolocationNode = (ObjectNode) json.get("geolocation");
            Geolocation geolocation = null;
            if (geolocationNode != null) {
                {
                    final JsonNode countryNameNode = geolocationNode.get("country");
                    country = countryNameNode == null ? null : countryNameNode.textValue();
                }
                {
                    final JsonNode regionNode = geolocationNode.get("region");
                    region = regionNode == null ? null : regionNode.textValue();
                }
                {
                    final JsonNode city1 = geolocationNode.get("city");
                    city = city1 == null ? null : city1.textValue();
                }
                geolocation = new Geolocation(city, region, country);
            }
            data.setGeolocation(geolocation);
        }
        return data;
    }

    /**
     * Requires an outOfOffice child, else throws. A missing endDate reads as an empty string
     * through asText. A value longer than ten characters keeps its first ten, so a timestamp
     * shaped yyyy-MM-ddTHH:mm:ss reduces to yyyy-MM-dd, and any value beginning with 9999 becomes
     * 9999-12-31. A value of ten characters or fewer returns the empty string.
     */
    public String getOutOfOfficeEndDate() throws DataNotPresentException {


        if (getOutOfOfficeNode(false).path("endDate") == null) {
            return "";
        }
        String endDate = getOutOfOfficeNode(false).path("endDate").asText();

        if (endDate.length() > 10) {

            endDate = endDate.substring(0, 10);
            if (endDate.startsWith("9999") ) {
                endDate = "9999-12-31";
            }
            return endDate;
        }


        return "";


    }

    /**
     * Selectors for getBooleanField; each constant has its own switch case there.
     */
    public static enum BooleanDataField {
        OutOfOffice,
        OnQueue,
        NotResponding,
        HasACDInteractions,
    }

    /**
     * Selectors for getIntField, one per conversation type counted under conversationSummary.
     */
    public static enum IntDataField {
        NumberOfVideos,
        NumberOfChats,
        NumberOfEmails,
        NumberOfWorkflows,
        NumberOfCalls,
    }

    /**
     * Selectors for getStringField; both are read from the presence child.
     */
    public static enum StringDataField {
        PresenceMessage,
        OrganizationPresenceId
    }

    /**
     * Backing tree for every field except geolocation; the constructor creates it empty, and
     * fromJson and readObject replace it.
     */
    private ObjectNode json;

    /**
     * Supplied by the app's dependency injector; because it is transient, readObject must inject
     * it again before it parses the tree.
     */
    @Inject
    transient ObjectMapper objectMapper;

    private Geolocation geolocation;

    /**
     * Injects dependencies and creates an empty tree only when an app instance exists; otherwise
     * both objectMapper and json stay null.
     */
    public RealtimePersonData() {
        if (OSApp.getInstance() != null) {
            OSApp.getInstance().getDependencyInjector().getComponentModel().requireComponent().injectRealtimePersonData(this);
            json = new ObjectNode(objectMapper.getNodeFactory());
        }
    }

    private ObjectNode getConversationSummary(boolean create) throws DataNotPresentException {
        return getOrCreateNode("conversationSummary", create);
    }

    /**
     * Returns the named child cast to ObjectNode, so a non-object value there fails the cast. When
     * the child is missing, create false throws DataNotPresentException and create true adds and
     * returns an empty object under that name.
     */
    private ObjectNode getOrCreateNode(String name, boolean create) throws DataNotPresentException {
        if (json.has(name)) {
            return (ObjectNode) json.path(name);
        }
        if (!create) {
            throw new DataNotPresentException();
        }

        return json.putObject(name);

    }

    private ObjectNode getOutOfOfficeNode(boolean create) throws DataNotPresentException {
        return getOrCreateNode("outOfOffice", create);
    }

    private ObjectNode getPresenceNode(boolean create) throws DataNotPresentException {
        return getOrCreateNode("presence", create);
    }

    /**
     * Replaces the whole type child under conversationSummary with just the enterprise and
     * contactCenter counts, creating conversationSummary if needed. Since create is true, the
     * catch is never entered.
     */
    private void putCounts(String type, int enterpriseCount, int contactCenterCount) {
        try {
            final ObjectNode parent = getConversationSummary(true);
            final ObjectNode node = parent.putObject(type);
            node.put("enterprise", enterpriseCount);
            node.put("contactCenter", contactCenterCount);
        } catch (DataNotPresentException e) {
            //Can't happen.
        }
    }

    /**
     * Transient fields come back null after deserialization, so objectMapper is injected here,
     * which needs the app instance. The stream is then parsed as one JSON object into the tree.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        if (objectMapper == null) {
            OSApp.getInstance().getDependencyInjector().getComponentModel().requireComponent().injectRealtimePersonData(this);
        }
        json = objectMapper.readValue((java.io.InputStream) stream, ObjectNode.class);
    }

    /**
     * Writes only the tree as JSON straight onto the stream; defaultWriteObject is not called, so
     * geolocation is not written.
     */
    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        objectMapper.writeValue((java.io.OutputStream) stream, json);
    }

    /**
     * Every case throws DataNotPresentException when its child node is absent; the trailing
     * IllegalArgumentException is reached only by a constant without a case.
     */
    public boolean getBooleanField(BooleanDataField field) throws DataNotPresentException {
        JsonNode node;

        switch (field) {
            // True when the contactCenter counts of all five conversation types sum above zero, a
            // missing type counting as zero; for example, call 0 and chat 2 give 2, so true.
            case HasACDInteractions:
                node = getConversationSummary(false);
                final int acdCalls = node.path("call").path("contactCenter").asInt(0);
                final int acdChats = node.path("chat").path("contactCenter").asInt(0);
                final int acdEmails = node.path("email").path("contactCenter").asInt(0);
                final int acdVideo = node.path("video").path("contactCenter").asInt(0);
                final int acdWorkflow = node.path("workflow").path("contactCenter").asInt(0);
                return acdCalls + acdChats + acdEmails + acdVideo + acdWorkflow > 0;

            // A missing status reads as an empty string and gives false rather than throwing; only
            // a missing routingStatus child throws.
            case OnQueue: {
                final String status = getOrCreateNode("routingStatus", false).path("status").asText();
                return "IDLE".equals(status) || "NOT_RESPONDING".equals(status) || "INTERACTING".equals(status);
            }

            case OutOfOffice: {
                // A missing active field defaults to false.
                return getOutOfOfficeNode(false).path("active").asBoolean(false);
            }

            case NotResponding: {
                return "NOT_RESPONDING".equals(getOrCreateNode("routingStatus", false).path("status").asText());
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Each case sums enterprise and contactCenter for one type, and a missing count reads as zero;
     * after setChatCounts(3, 2), NumberOfChats returns 5. Throws when conversationSummary is
     * absent.
     */
    public int getIntField(IntDataField field) throws DataNotPresentException {
        JsonNode node;

        switch (field) {
            case NumberOfCalls:
                node = getConversationSummary(false).path("call");
                return node.path("enterprise").asInt(0) + node.path("contactCenter").asInt(0);

            case NumberOfChats:
                node = getConversationSummary(false).path("chat");
                return node.path("enterprise").asInt(0) + node.path("contactCenter").asInt(0);

            case NumberOfEmails:
                node = getConversationSummary(false).path("email");
                return node.path("enterprise").asInt(0) + node.path("contactCenter").asInt(0);

            case NumberOfVideos:
                node = getConversationSummary(false).path("video");
                return node.path("enterprise").asInt(0) + node.path("contactCenter").asInt(0);

            case NumberOfWorkflows:
                node = getConversationSummary(false).path("workflow");
                return node.path("enterprise").asInt(0) + node.path("contactCenter").asInt(0);

        }
        throw new IllegalArgumentException();
    }

    public Geolocation getGeolocation() {
        return geolocation;
    }

    /**
     * Missing leaf fields read as an empty string through asText; only an absent presence child
     * throws.
     */
    public String getStringField(StringDataField field) throws DataNotPresentException {
        switch(field) {
            case PresenceMessage:
                final ObjectNode presenceNode = getPresenceNode(false);
                return presenceNode.path("message").asText();

            case OrganizationPresenceId:
                return getPresenceNode(false).path("presenceDefinition").path("id").asText();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Each of the five count setters delegates to putCounts with its type key, the same keys that
     * getIntField and getBooleanField read.
     */
    public void setCallCounts(int enterpriseCount, int contactCenterCount) {
        putCounts("call", enterpriseCount, contactCenterCount);
    }

    public void setChatCounts(int enterpriseCount, int contactCenterCount) {
        putCounts("chat", enterpriseCount, contactCenterCount);
    }

    public void setEmailCounts(int enterpriseCount, int contactCenterCount) {
        putCounts("email", enterpriseCount, contactCenterCount);
    }

    public void setVideoCounts(int enterpriseCount, int contactCenterCount) {
        putCounts("video", enterpriseCount, contactCenterCount);
    }

    public void setWorkflowCounts(int enterpriseCount, int contactCenterCount) {
        putCounts("workflow", enterpriseCount, contactCenterCount);
    }

    /**
     * Kept outside the tree, so the tree getters never read it and serialization never writes it.
     */
    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    /**
     * Reuses an existing presenceDefinition object so its other fields survive, unlike putCounts,
     * which replaces its child; only id is overwritten.
     */
    public void setOrganizationPresenceId(String id) {
        try {
            final ObjectNode node = getPresenceNode(true);
            ObjectNode pd = (ObjectNode) node.get("presenceDefinition");
            if (pd == null) {
                pd = node.putObject("presenceDefinition");
            }
            pd.put("id", id);
        } catch (DataNotPresentException e) {
            //Can't happen.
        }

    }

    /**
     * The outOfOffice setters each write a single field, so active and endDate can be set
     * separately without losing each other.
     */
    public void setOutOfOffice(boolean active) {
        try {
            getOutOfOfficeNode(true).put("active", active);
        } catch (DataNotPresentException e) {
            //Can't happen.
        }
    }

    public void setOutOfOfficeEndDate(String endDate) {
        try {
            getOutOfOfficeNode(true).put("endDate", endDate);
        } catch (DataNotPresentException e) {
            //Can't happen.
        }
    }

    public void setPresenceMessage(String presenceMessage) {
        try {
            getPresenceNode(true).put("message", presenceMessage);
        } catch (DataNotPresentException e) {
            //Can't happen.
        }
    }

    /**
     * Stores the raw status string, which getBooleanField compares against IDLE, NOT_RESPONDING
     * and INTERACTING.
     */
    public void setRoutingStatus(String routingStatus) {
        try {
            getOrCreateNode("routingStatus", true).put("status", routingStatus);
        } catch (DataNotPresentException e) {
            // won't happen.
        }
    }

    /**
     * Extends Throwable directly, so it is checked but is not caught by a catch of Exception.
     */
    public static class DataNotPresentException extends Throwable {

    }
}
