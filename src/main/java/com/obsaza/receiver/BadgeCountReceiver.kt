/*
 * Takes broadcasts that carry an integer count and sets that count as the launcher icon badge
 * through ShortcutBadger.
 */
package com.obsaza.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger

class BadgeCountReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Only the badge-count action with a count extra gets through; a null intent or any other
        // broadcast does nothing.
        intent?.takeIf { it.action == "com.genesys.obsaza.intent.action.BADGE_COUNT" && it.hasExtra("count") }
            ?.let { it.getIntExtra("count", 0) }?.let {
                // A ShortcutBadgeException from applyCount is caught and ignored, so the receiver
                // does not crash.
                try {
                    ShortcutBadger.applyCount(context, it)
                } catch (e: ShortcutBadgeException) {
                    // Oh well, we tried.
                }
            }
    }

    companion object {
        @JvmStatic
        val TAG: String? = BadgeCountReceiver::class.simpleName
    }
}
