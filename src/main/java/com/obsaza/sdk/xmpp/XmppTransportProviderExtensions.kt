package com.obsaza.sdk.xmpp

import android.os.Build
import com.obsaza.util.DeviceID

// Resource name made of the lowercased alphanumeric device model (max 16 chars) and the device id.
fun XmppTransportProvider.buildXmppResource(): String {
    // Non-alphanumerics are dropped before truncating, so a model like "Pixel 7 Pro" becomes
    // "pixel7pro".
    val alphanumericDeviceModel = Build.MODEL.toList()
            .filter { Character.isLetterOrDigit(it) }
            .take(16)
            .joinToString("")
            .lowercase()
    val deviceId = DeviceID.getDeviceId(context)
    return "android-collaborate-$alphanumericDeviceModel-$deviceId"
}
