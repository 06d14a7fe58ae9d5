/*
 * Packs several unrelated orderings into one Comparator, chosen by the type passed at
 * construction: spans of integer pairs, report attribute keys, group and person names, chat
 * presence creation dates, chat recency and display names, byte arrays by length then content,
 * file names in reverse, and integers with -1 first. Each case casts both arguments to the type it
 * expects, so a comparator built for one type throws ClassCastException on another.
 */
package androidx.compose.ui.node;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;

import java.io.File;
import java.util.Comparator;

import kotlin.Pair;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Years;
import org.joda.time.base.BaseDateTime;

public final class SortComparator implements Comparator {
    // Selects which comparison compare() performs.
    public final int type;

    /**
     * The type is fixed per instance; there is no case 10, so a type of 10 gets the default.
     */
    public SortComparator(int i) {
        this.type = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int result = 0;
        switch (this.type) {
            case 1:
                // Orders pairs by span, second minus first, ascending: (2, 5) has span 3 and (0,
                // 10) has span 10, so 3 - 10 = -7 and (2, 5) sorts first.
                Pair pair = (Pair) obj;
                Pair pair2 = (Pair) obj2;
                return ((Number) pair.getSecond()).intValue() - ((Number) pair.getFirst()).intValue()
                        - (((Number) pair2.getSecond()).intValue() - ((Number) pair2.getFirst()).intValue());
            case 2:
                return ((CrashlyticsReport.CustomAttribute) obj).getKey().compareTo(((CrashlyticsReport.CustomAttribute) obj2).getKey());
            case 3:
                // Both arguments must be Group instances; names compare in natural, case-sensitive
                // order.
                return ((Group) ((FieldConfigBasedEntity) obj)).getName().compareTo(((Group) ((FieldConfigBasedEntity) obj2)).getName());
            case 4:
                ChatPresenceDefinitionProvider.ChatPresenceDefinition chatPresenceDefinition = (ChatPresenceDefinitionProvider.ChatPresenceDefinition) obj;
                ChatPresenceDefinitionProvider.ChatPresenceDefinition chatPresenceDefinition2 = (ChatPresenceDefinitionProvider.ChatPresenceDefinition) obj2;
                // Fallback for a missing created date: the current time minus one year, computed
                // anew on each call.
                BaseDateTime fallbackDate = new DateTime().withPeriodAdded(Years.ONE, -1);
                BaseDateTime createdDate = ((ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition) chatPresenceDefinition).getCreatedDate();
                if (createdDate == null) {
                    createdDate = fallbackDate;
                }
                BaseDateTime createdDate2 = ((ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition) chatPresenceDefinition2).getCreatedDate();
                if (createdDate2 != null) {
                    fallbackDate = createdDate2;
                }
                // Identity check: when both dates are missing, both sides hold the same fallback
                // instance and compare equal. Otherwise dates sort ascending by millis, with a
                // missing date placed where a date from one year ago would be.
                if (createdDate != fallbackDate) {
                    long otherMillis = fallbackDate.getMillis();
                    long millis = createdDate.getMillis();
                    if (millis != otherMillis) {
                        return millis < otherMillis ? -1 : 1;
                    }
                    return 0;
                }
                return result;
            case 5:
                LightweightPerson lightweightPerson = (LightweightPerson) obj;
                LightweightPerson lightweightPerson2 = (LightweightPerson) obj2;
                return lightweightPerson.getName().compareTo(lightweightPerson2.getName());
            case 6:
                // Most recent first; missing chats and timestamps go last.
                ChatProvider.ChatInformationDelegate chatInformationDelegate = (ChatProvider.ChatInformationDelegate) obj;
                ChatProvider.ChatInformationDelegate chatInformationDelegate2 = (ChatProvider.ChatInformationDelegate) obj2;
                if (chatInformationDelegate != chatInformationDelegate2) {
                    if (chatInformationDelegate == null) {
                        return 1;
                    }
                    if (chatInformationDelegate2 == null) {
                        return -1;
                    }
                    DateTime timestamp = chatInformationDelegate.getMostRecentReceivedTimestamp();
                    DateTime timestamp2 = chatInformationDelegate2.getMostRecentReceivedTimestamp();
                    // Identity also catches two null timestamps, which compare equal.
                    if (timestamp == timestamp2) {
                        return 0;
                    }
                    if (timestamp2 == null) {
                        return -1;
                    }
                    if (timestamp == null) {
                        return 1;
                    }
                    result = DateTimeComparator.getInstance().compare(timestamp, timestamp2);
                    // Flips the comparator's sign so later timestamps sort first: if timestamp is
                    // after timestamp2, compare is positive and this returns -1.
                    return result >= 1 ? -1 : result <= -1 ? 1 : 0;
                }
                return result;
            case 7:
                ChatProvider.ChatInformationDelegate chatInformationDelegate3 = (ChatProvider.ChatInformationDelegate) obj;
                ChatProvider.ChatInformationDelegate chatInformationDelegate4 = (ChatProvider.ChatInformationDelegate) obj2;
                if (chatInformationDelegate3 != chatInformationDelegate4) {
                    if (chatInformationDelegate3 != null && chatInformationDelegate4 != null) {
                        // Group chats sort by subject and others by participant name, ignoring
                        // case; a null name sorts after any non-null one.
                        String name = chatInformationDelegate3.isMultiuserChat() ? chatInformationDelegate3.getSubject() : chatInformationDelegate3.getChatParticipant().getName();
                        String name2 = chatInformationDelegate4.isMultiuserChat() ? chatInformationDelegate4.getSubject() : chatInformationDelegate4.getChatParticipant().getName();
                        return name == name2 ? 0 : name == null ? 1 : name2 == null ? -1 : name.compareToIgnoreCase(name2);
                    }
                    return chatInformationDelegate3 == null ? 1 : -1;
                }
                return 0;
            case 8:
                byte[] bytes = (byte[]) obj;
                byte[] bytes2 = (byte[]) obj2;
                // Shorter arrays sort first whatever their contents, so a 2-byte array precedes
                // any 3-byte array.
                if (bytes.length != bytes2.length) {
                    return bytes.length - bytes2.length;
                }
                int index = 0;
                while (index < bytes.length) {
                    byte b = bytes[index];
                    byte b2 = bytes2[index];
                    if (b != b2) {
                        // Java bytes are signed, so 0x80 is -128 and sorts before 0x01; for {1, 2}
                        // vs {1, 3} the result at index 1 is 2 - 3 = -1.
                        return b - b2;
                    }
                    index++;
                }
                return 0;
            case 9:
                File file = (File) obj;
                File file2 = (File) obj2;
                // Arguments are swapped, so names sort in reverse natural order.
                return file2.getName().compareTo(file.getName());
            case 11:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                // -1 sorts before every other value and two -1s are equal; other values sort
                // ascending, so 3 vs 7 gives -4.
                if (num.intValue() == -1) {
                    return num2.intValue() == -1 ? 0 : -1;
                }
                if (num2.intValue() != -1) {
                    return num.intValue() - num2.intValue();
                }
                break;
            default:
                // Types without a case land here: both arguments are cast to Integer, so other
                // types throw, and every pair compares equal.
                Integer num3 = (Integer) obj;
                Integer num4 = (Integer) obj2;
                return 0;
        }
        // Reached only from case 11 when the second value is -1 and the first is not, placing the
        // first after it.
        return 1;
    }
}
