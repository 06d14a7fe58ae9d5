/*
 * Marker event with no fields or methods.
 */
package com.ralrito.obsaza.android.session.event;

public class UserCancelledEvent {}
