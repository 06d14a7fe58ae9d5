package com.obsaza.util;

import androidx.compose.ui.node.a_2;

public class ChatRosterComparators {
    /**
     * Shared static instances, created once at class load and reused by every caller.
     */
    public static final a_2 nameComparator = new a_2(6);

    public static final a_2 statusComparator = new a_2(7);

}
