// Stands in for the platform SDK class JodaApiDateFormat.
package com.calsanex.sdk.v2;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * ISO-8601 dates through Joda: written in UTC with milliseconds ("2024-05-01T09:30:00.000Z"),
 * read with or without an offset (no offset means UTC).
 */
public class JodaApiDateFormat extends DateFormat {
    private static final DateTimeFormatter PRINTER = ISODateTimeFormat.dateTime().withZoneUTC();
    private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser().withZoneUTC();

    public JodaApiDateFormat() {
        // DateFormat's own clone, equals and hashCode read these two.
        setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
        setNumberFormat(NumberFormat.getIntegerInstance());
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return toAppendTo.append(PRINTER.print(date.getTime()));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex()).trim();
        try {
            Date date = PARSER.parseDateTime(text).toDate();
            pos.setIndex(source.length());
            return date;
        } catch (IllegalArgumentException e) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
    }

    @Override
    public Object clone() {
        return new JodaApiDateFormat();
    }
}
