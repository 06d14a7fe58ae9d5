/*
 * Marker event with no data; its constructor only calls Object's.
 */
package com.ralrito.obsaza.android.session.event;

public class LogoutEvent {
  public LogoutEvent() {
    super();
  }
}
