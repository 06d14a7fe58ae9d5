/*
 * Subclasses HttpHelper without adding any members, so it inherits get() unchanged.
 */
package com.obsaza.service.http;

class APISearch$2 extends HttpHelper {
}
