/*
 * Declares a public class with no fields and no methods of its own.
 */
package com.obsaza.service.http;

public class APISearch {
}
