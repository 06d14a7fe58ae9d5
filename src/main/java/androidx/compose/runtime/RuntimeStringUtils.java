/*
 * Small helpers that index a list from its end or build strings.
 */
package androidx.compose.runtime;

import java.util.ArrayList;

public final class RuntimeStringUtils {
    public static Object getFromEnd(int i, ArrayList arrayList) {
        // Index counts from the end: i = 1 returns the last element, while 0 or more than size
        // throws IndexOutOfBoundsException.
        return arrayList.get(arrayList.size() - i);
    }

    public static String appendIntAndString(StringBuilder sb2, int num, String str) {
        // The caller's builder is changed in place, and the returned string holds all of its
        // contents, not just the appended part.
        sb2.append(num);
        sb2.append(str);
        return sb2.toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String appendStringAndChar(StringBuilder sb2, String str, char c) {
        sb2.append(str);
        sb2.append(c);
        return sb2.toString();
    }
}
