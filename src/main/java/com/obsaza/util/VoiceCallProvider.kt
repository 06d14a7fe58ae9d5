package com.obsaza.util

/**
 * Provides voice call support.
 */
interface VoiceCallProvider
