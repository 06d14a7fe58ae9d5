/*
 * Posts the app's push notifications, either for a new chat message or for a general message,
 * under one channel id and one notification id. Both show methods start from
 * buildBaseNotification, which sets the icon, a snooze action, sound and vibration from
 * SharedPreferences, and the title and text. Each then adds its own tap target and posts through
 * NotificationManager. createNotificationChannel has to run before any post. For a chat message
 * the sender's image is fetched first, and the calling thread waits on a latch that either image
 * callback releases before the notification is built.
 */
package com.obsaza.service.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.profileinstaller.b
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.fasterxml.jackson.databind.ObjectMapper
import com.obsaza.R
import com.obsaza.activity.ChatActivity
import com.obsaza.activity.MainActivity
import com.obsaza.activity.Settings
import com.obsaza.analytics.Analytics
import com.obsaza.model.Person
import java.util.concurrent.CountDownLatch

class NotificationInteractor(
        val context: Context,
        val preferences: SharedPreferences,
        val analytics: Analytics,
        val objectMapper: ObjectMapper,
        val imagePipeline: ImagePipeline) {

    companion object {
        /**
         * Both show methods post under this id, so a new chat or main notification replaces
         * whichever one is showing instead of stacking with it.
         */
        const val PUSH_NOTIFICATION_ID: Int = 1

        /**
         * Notifications are built for this channel id. createNotificationChannel has to register
         * it first, because Android 8+ does not show notifications on an unregistered channel.
         */
        const val PUSH_NOTIFICATION_CHANNEL_ID: String = "com.obsaza.service.PushNotificationService"
    }

    /**
     * Returns the configured NotificationCompat.Builder itself, as the receiver of the apply
     * block. The caller still sets the content intent and, for chats, the large icon before
     * calling build().
     */
    private fun buildBaseNotification(
            bigText: CharSequence,
            title: String) = NotificationCompat.Builder(context, PUSH_NOTIFICATION_CHANNEL_ID).apply {
        setSmallIcon(R.drawable.ic_gcloud_chat_offwhite_24dp)
        setAutoCancel(true)
        setOngoing(false)

        // Snooze action
        val snoozeIntent = Intent(context, Settings::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("showBackgroundSnooze", true)
        }
        // FLAG_UPDATE_CURRENT makes a later call overwrite the extras of an existing PendingIntent
        // with request code 92. FLAG_IMMUTABLE stops the app that receives it from changing the
        // intent.
        val snoozePendingIntent = PendingIntent.getActivity(
                context, 92, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        addAction(
                R.drawable.ic_notification_snooze,
                context.getString(R.string.chat_snooze_notifications),
                snoozePendingIntent)

        // Audio & vibration
        val defaultNotificationSound = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION).toString()
        // The stored tone is a URI string. If the preference was never set, the default
        // notification ringtone URI is used. A stored empty string leaves setSound uncalled.
        val notificationTone = preferences.getString("pref_chat_notification_tone", defaultNotificationSound)

        if(notificationTone != null && notificationTone.isNotEmpty()) {
            setSound(Uri.parse(notificationTone))
        }

        // Vibration stays on unless the preference was turned off. The value 0 applies none of the
        // default sound, light or vibration flags, so sound comes only from setSound above.
        val defaults = if(preferences.getBoolean("pref_chat_enable_vibrate", true)) {
            NotificationCompat.DEFAULT_VIBRATE
        } else {
            0
        }
        setDefaults(defaults)

        // Style
        val bigTextStyle = NotificationCompat.BigTextStyle()

        setContentTitle(title)
        // With empty text no content text is set, so the collapsed notification shows only the
        // title and the BigTextStyle adds nothing.
        if (bigText.isNotEmpty()) {
            bigTextStyle.bigText(bigText)
            setContentText(bigText)
        }
        setStyle(bigTextStyle)
    }

    fun createNotificationChannel(){
        val name = context.getString(R.string.push_notification_channel_name)
        // IMPORTANCE_HIGH lets the system show messages as heads-up notifications. Calling this
        // again with the same id does not change the importance of a channel that already exists.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(PUSH_NOTIFICATION_CHANNEL_ID, name, importance)
        val notificationManager =
                context.getSystemService(NotificationManager::class.java) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    fun showChatNotification(
            bigText: SpannableStringBuilder,
            fromPerson: Person,
            chatJid: String,
            chatType: String) {
        val builder = buildBaseNotification(
                bigText,
                String.format(context.getString(R.string.chat_new_message_from), fromPerson.getName()))

        // A null or empty URL skips the fetch, and the notification is posted without a large
        // icon.
        val url = fromPerson.getListViewImageUrl(context, objectMapper)
        if (url != null && url.isNotEmpty()) {
            val uri = Uri.parse(url)

            val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
            // FULL_FETCH lets the pipeline go to the network when the image is not already cached.
            val dataSource = imagePipeline.fetchDecodedImage(
                    imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH, null, null)

            // Wait until the sender's image is loaded (or failed) before posting
            val latch = CountDownLatch(1)
            dataSource.subscribe(object: BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // The bitmap handed to this callback is only valid until the callback returns,
                    // so a copy is kept. A null bitmap gives a null large icon.
                    builder.setLargeIcon(bitmap?.copy(Bitmap.Config.ARGB_8888, false))

                    latch.countDown()
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    latch.countDown()
                }
            }, b(1))

            try {
                // Blocks the calling thread until one of the two callbacks counts down. An
                // interrupt ends the wait early, and posting goes ahead without the image.
                latch.await()
            } catch(e: InterruptedException) {
            }

        }

        val resultIntent = Intent(context, ChatActivity::class.java).apply {
            putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", chatJid)
            putExtra("com.obsaza.intent.extra.CHAT_TYPE", chatType)
        }

        val stackBuilder = TaskStackBuilder.create(context)
        // The parent activities declared for MainActivity are placed below the chat screen, so a
        // tap builds a whole task rather than opening ChatActivity alone.
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(resultIntent)

        // Chat intents differ only in their extras, so they match the same PendingIntent.
        // FLAG_UPDATE_CURRENT then replaces the extras, and a tap opens the chat of the latest
        // message.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(PUSH_NOTIFICATION_ID, builder.build())

        // This is reported after notify whether or not the image fetch succeeded.
        analytics.notifyChatMessageDisplayed()
    }

    fun showMainNotification(bigText: String, title: String) {
        // Uses the same base setup as a chat notification but has no large icon, and a tap opens
        // MainActivity.
        val builder = buildBaseNotification(bigText,title)

        val mainIntent = Intent(context, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(mainIntent)

        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Shares PUSH_NOTIFICATION_ID with chat notifications, so it replaces any chat
        // notification still shown.
        notificationManager.notify(PUSH_NOTIFICATION_ID, builder.build())
    }
}
