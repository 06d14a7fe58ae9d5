/*
 * Declares an empty LocationAddressBoundary class with no members or behavior.
 */
package com.obsaza.boundary

class LocationAddressBoundary
