/*
 * Declares an empty final class with no fields or methods.
 */
package com.obsaza.util;

public final class DeviceData {
}
