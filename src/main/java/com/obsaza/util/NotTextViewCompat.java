/*
 * Declares an empty class with no fields or methods.
 */
package com.obsaza.util;

public class NotTextViewCompat {
}
