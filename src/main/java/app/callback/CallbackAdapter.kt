/*
 * Lets one object act as whichever listener a caller needs, across Fresco zoom views, Material
 * chip groups, RxJava, Play Services tasks, Firebase deferred handlers and transport scheduling.
 * Each interface method casts the captured target and argument to the types that use expects and
 * passes them on, together with the callback's own parameter. Only accept and execute look at
 * kind; the other methods behave the same whatever kind holds. The fields never change after
 * construction, and a wrong pairing of captured values and interface shows up as a
 * ClassCastException inside the callback.
 */
package app.callback

import android.util.Log
import android.view.SoundEffectConstants
import com.facebook.drawee.view.DraweeView
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.ralrito.obsaza.android.session.api.CodeGrantResponse
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.calsanex.sdk.v2.model.UserMe
import com.obsaza.adapter.ChatMessageAdapter
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.feature.badges.BadgesRepository
import com.obsaza.sdk.ChatMessage
import com.obsaza.service.geolocation.IGeolocationModel
import com.obsaza.ui.view.CommonChatMessageViewDelegate
import com.obsaza.util.FeatureEnablementInformation
import com.obsaza.util.ImageUtil
import com.obsaza.util.OEmbedManager
import com.obsaza.util.PushNotificationManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.relex.photodraweeview.OnViewTapListener
import me.relex.photodraweeview.PhotoDraweeView

/**
 * Shared callback for several listener types. [kind] selects the behaviour where one
 * interface serves several uses; [target] and [argument] are the captured values.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Deferred.DeferredHandler<Any?>, Function<Any?, Any?>, Consumer<Any?>,
    ChipGroup.OnCheckedStateChangeListener, OnViewTapListener,
    OnCompleteListener<Any?>, TransportScheduleCallback,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Publishes a reaction click for the captured message on the delegate's subject. An empty
     * checked list means the user unchecked every chip, so the event carries a null reaction.
     * Otherwise the checked chip's tag becomes the reaction.
     */
    override fun onCheckedChanged(rg: ChipGroup, list: List<Int>) {
        val flag = target as CommonChatMessageViewDelegate
        // For example, a chip whose tag is a given reaction name gives that name here; the tag
        // must be a String or the cast fails.
        val str: String? = if (list.isEmpty()) null else rg.findViewById<Chip>(rg.checkedChipId).tag as String
        flag.onChatMessageReactionClickEventPublishSubject.onNext(
            ChatMessageAdapter.OnChatMessageReactionClickEvent(
                argument as ChatMessage,
                str?.let { ChatMessage.Reaction(it) })
        )
    }

    /**
     * Kinds 3, 5 and 6 complete the captured future with the captured object and ignore obj. Kind
     * 4 reads the emitted UserMe. Every other kind caches an OEmbed reply.
     */
    override fun accept(obj: Any?) {
        when (kind) {
            3 -> {
                (target as SettableFuture<Any?>).set(argument as BadgesRepository)
            }
            // The future is completed with the user even when reading the settings fails, so
            // waiters are never left hanging by a settings error.
            4 -> {
                val iGeolocationModel = target as IGeolocationModel
                val userMe = obj as UserMe
                try {
                    // A null enabled value makes !! throw, and the catch below turns that into
                    // geolocation disabled and logs it.
                    iGeolocationModel.enabled = userMe.geolocationSettings.enabled!!
                } catch (exception: Exception) {
                    iGeolocationModel.enabled = false
                    Log.e("SessionProductionModule", "failed to get GeoLocation Settings", exception)
                }
                (argument as SettableFuture<Any?>).set(userMe)
            }
            5 -> {
                (target as SettableFuture<Any?>).set(argument as FeatureTogglesProvider)
            }
            6 -> {
                (target as SettableFuture<Any?>).set(argument as FeatureEnablementInformation)
            }
            else -> {
                // Here obj must be the OEmbed reply and argument the key it is cached under.
                OEmbedManager.cacheReply(
                    target as OEmbedManager?,
                    argument as String,
                    obj as OEmbedManager.OEmbedReply
                )
            }
        }
    }

    /**
     * Merges the code-grant response into the captured account through the session delegate and
     * returns that call's result downstream.
     */
    override fun apply(obj: Any?): Any? {
        return ObsaZaSessionDelegate.updateAccountToken(
            target as ObsaZaSessionDelegate?,
            argument as AccountInfo,
            obj as CodeGrantResponse
        )
    }


    /**
     * The tap position is ignored. Any tap closes the zoomable image and then plays the standard
     * click sound on the photo view.
     */
    override fun onViewTap(draweeView: DraweeView<*>, f: Float, f2: Float) {
        (target as ImageUtil.AnimatedZoomableImageCloser).close()
        (argument as PhotoDraweeView).playSoundEffect(SoundEffectConstants.CLICK)
    }

    /**
     * trySet is used so that a completion source that is already finished returns false instead of
     * throwing.
     */
    override fun onSchedule(exception: Exception?) {
        val completionSource = target as TaskCompletionSource<Any?>?
        if (exception != null) {
            completionSource!!.trySetException(exception)
        } else {
            completionSource!!.trySetResult(argument as CrashlyticsReportWithSessionId)
        }
    }

    /**
     * Passes the same provider to both captured handlers, target first.
     */
    override fun handle(provider: Provider<Any?>) {
        (target as Deferred.DeferredHandler<Any?>).handle(provider)
        (argument as Deferred.DeferredHandler<Any?>).handle(provider)
    }

            /**
             * Returns null for every kind.
             */
            override fun execute(): Any? {
                when (kind) {
                    12 -> {
                    }
                    else -> {
                    }
                }
                return null
            }

    /**
     * Hands the finished token task to the push manager together with the captured string.
     */
    override fun onComplete(task: Task<Any?>) {
        PushNotificationManager.onFirebaseTokenComplete(
            target as PushNotificationManager,
            argument as String,
            task as Task<String>
        )
    }
}
