/*
 * Analytics parameter values naming the audio output route: speakerphone or headset.
 */
package com.obsaza.analytics.param

enum class AudioOutputChannel {
    SPEAKERPHONE,
    HEADSET,
}
