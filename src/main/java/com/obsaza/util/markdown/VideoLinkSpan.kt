package com.obsaza.util.markdown

import android.net.Uri
import android.text.style.URLSpan

/**
 * Makes an embedded video's thumbnail a link: a tap opens the video itself in the app that plays
 * it, usually the browser or the provider's app.
 */
class VideoLinkSpan(val videoUri: Uri) : URLSpan(videoUri.toString())
