package com.obsaza.event

/** Request the current user's outbound call preference. */
class RequestUserOutboundCallPreferenceEvent @JvmOverloads constructor( val forQueuedCall:Boolean=true)
