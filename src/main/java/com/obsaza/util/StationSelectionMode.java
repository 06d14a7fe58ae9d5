/*
 * Enum with two constants, ForAssignment and ForSelection, and no fields or methods.
 */
package com.obsaza.util;

public enum StationSelectionMode {
    ForAssignment,
    ForSelection
}
