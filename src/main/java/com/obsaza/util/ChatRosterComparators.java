/*
 * Holds two shared SortComparator constants that are built once, with different integer arguments,
 * for callers to reuse.
 */
package com.obsaza.util;

import androidx.compose.ui.node.SortComparator;

public class ChatRosterComparators {
    public static final SortComparator RECENT_COMPARATOR = new SortComparator(6);

    public static final SortComparator A_TO_Z_COMPARATOR = new SortComparator(7);

}
