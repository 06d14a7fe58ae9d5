package com.obsaza.event

/** The current user made a new outbound call preference. */
class UserMadeOutboundCallPreferenceEvent
