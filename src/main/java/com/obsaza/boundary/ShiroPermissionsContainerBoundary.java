/*
 * Empty class in the boundary package, with no fields or methods.
 */
package com.obsaza.boundary;

public class ShiroPermissionsContainerBoundary {
}
