/*
 * Empty public class with no fields or methods, holding no behavior.
 */
package com.obsaza.analytics;

public class AnalyticActivityDelegate {
}
