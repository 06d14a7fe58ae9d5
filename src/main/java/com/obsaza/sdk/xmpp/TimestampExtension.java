package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlPullParser;

/**
 * The server's time stamp on a message, {@code <timestamp xmlns="orgspan:timestamp">} with an
 * ISO-8601 date-time as text. The same format is used for the last-activity stamp of an active
 * chat item.
 */
public class TimestampExtension implements PacketExtension {

    public static final String ELEMENT = "timestamp";
    public static final String NAMESPACE = "orgspan:timestamp";

    /**
     * Prints full ISO-8601 date-times in UTC and parses any ISO-8601 date-time, keeping its offset.
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
            .append(ISODateTimeFormat.dateTime().withZoneUTC().getPrinter(), ISODateTimeFormat.dateTimeParser().getParser())
            .toFormatter()
            .withOffsetParsed();

    private final DateTime timestamp;

    public TimestampExtension(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public static DateTimeFormatter getFormatter() {
        return FORMATTER;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">"
                + StringUtils.escapeForXML(FORMATTER.withZoneUTC().print(timestamp))
                + "</" + ELEMENT + ">";
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String text = parser.nextText();
            return new TimestampExtension(FORMATTER.parseDateTime(text.trim()));
        }
    }
}
