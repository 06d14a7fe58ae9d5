/*
 * Declares a public class that has no fields or methods.
 */
package com.obsaza.util.rx;

public class Notifications {
}
