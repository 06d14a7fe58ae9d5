/*
 * Event carrying the UUID of the person whose realtime data changed.
 */
package com.obsaza.sdk.event

import java.util.UUID

class PersonRealtimeDataChangeEvent(val personGuid: UUID)
