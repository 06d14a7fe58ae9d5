package com.ralrito.obsaza.android.session.interactor

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

import com.ralrito.obsaza.android.session.R

/**
 * Opens URLs in Custom Tabs and remembers the chosen browser in preferredBrowserComponentName for
 * later calls on this instance.
 */
class WebInteractor(private val activity: Activity) {
    private val TAG = WebInteractor::class.java.simpleName
    private var broadcastReceiver: WebInteractor.IntentBroadcastReceiver? = null

    var preferredBrowserComponentName: ComponentName? = null

    data class CustomPackages(
            val supportsCustomTabs: List<ComponentName>,
            val toExclude: List<ComponentName>
    )

    /*
    Splits the browsers that handle https VIEW intents into those that support Custom Tabs
    and those that don't.

    With package visibility on API level 30+, the app's AndroidManifest.xml needs <queries/>
    entries for these intents, or the PackageManager lookups below return no results:

        <queries>
            <intent>
                <action android:name="android.intent.action.VIEW"/>
                <category android:name="android.intent.category.BROWSABLE"/>
                <data android:scheme="https"/>
            </intent>

            <intent>
                <action android:name="android.support.customtabs.action.CustomTabsService"/>
            </intent>
        </queries>
     */
    private fun getCustomTabsPackages(): WebInteractor.CustomPackages {
        val packageManager = activity.packageManager
        // Intent for browsable https VIEW links.
        val activityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("https", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = packageManager
                .queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
        /**
         * Each resolved activity goes into exactly one list, depending on whether its package
         * exposes a CustomTabsService.
         */
        val supportsCustomTabs = ArrayList<ComponentName>()
        val toExclude = ArrayList<ComponentName>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
                    .setAction("android.support.customtabs.action.CustomTabsService")
                    .setPackage(info.activityInfo.packageName)
            val component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
            // The service lookup is scoped by package, so every activity of a package with the
            // service counts as supporting Custom Tabs.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                supportsCustomTabs.add(component)
            } else {
                toExclude.add(component)
            }
        }

        return WebInteractor.CustomPackages(supportsCustomTabs, toExclude)
    }

    /**
     * Returns true if any of the visible browser apps on this device support Custom Tabs
     * otherwise false.
     */
    fun deviceSupportsCustomTabs(): Boolean {
        return getCustomTabsPackages().supportsCustomTabs.isNotEmpty()
    }

    /**
     * Returns true if the previously selected preferredBrowserComponentName is currently installed and
     * supports Custom Tabs, otherwise false.
     */
    fun isPreferredBrowserInstalled(): Boolean {
        // Matches the full component, activity class included, and gives false when no preference
        // is set. launchCustomTab matches by package only.
        return getCustomTabsPackages().supportsCustomTabs.contains(preferredBrowserComponentName)
    }

    fun launchCustomTab(uri: String) {
        "launchCustomTab: launching: " + uri
        val packageManager = activity.packageManager
        // Recomputed on every launch so browsers installed or removed since the last call are
        // taken into account.
        val (supportsCustomTabs, toExclude) = getCustomTabsPackages()

        // Create and configure a Chrome Custom Tabs intent.
        val primaryColor = activity.getColor(R.color.genesys_background_color)

        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(primaryColor)
                .build()

        val customTabsIntentBuilder = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorSchemeParams)
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(activity.resources, R.drawable.baseline_arrow_back_white_24))
                .setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(activity, R.anim.slide_in_left, R.anim.slide_out_right)
        val customTabsIntent = customTabsIntentBuilder.build()
        val uriToReach = Uri.parse(uri)
        val openIntent = customTabsIntent.intent

        openIntent.data = uriToReach

        // Null when nothing handles the URL. A null package then matches no entry in the checks
        // below.
        val cantHandleIt = packageManager.resolveActivity(openIntent, 0)
        val cantHandleComponentName = cantHandleIt?.activityInfo?.let { ComponentName(it.packageName, it.name) }

        // Prefer the previously chosen browser, then the default handler if it supports Custom Tabs,
        // then the only Custom Tabs browser; otherwise let the user pick one in a chooser.
        val singleCustomTabAvailable = supportsCustomTabs.size == 1
        val customTabIntentBundle: Bundle? = customTabsIntent.startAnimationBundle
        // Matches by package but launches the stored component, activity class included.
        if (supportsCustomTabs.any { it.packageName == preferredBrowserComponentName?.packageName }) {
            openIntent.component = preferredBrowserComponentName
            activity.startActivity(openIntent, customTabIntentBundle)
        } else if (supportsCustomTabs.any { it.packageName == cantHandleComponentName?.packageName }) {
            openIntent.component = cantHandleComponentName
            // Remembered so the next launch takes the first branch and skips the chooser.
            preferredBrowserComponentName = openIntent.component
            activity.startActivity(openIntent, customTabIntentBundle)
        } else if (singleCustomTabAvailable) {
            openIntent.component = supportsCustomTabs.single()
            preferredBrowserComponentName = openIntent.component
            activity.startActivity(openIntent, customTabIntentBundle)
        } else {
            // Reached when no Custom Tabs browser matches and there are zero or several of them,
            // so the user picks one.
            val intent = Intent()
            intent.setPackage(activity.packageName)
            intent.action = CHOOSER_ACTION

            // Explicit package keeps the chooser broadcast within this app.
            val pi = PendingIntent.getBroadcast(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val chosenCBI = Intent.createChooser(
                    openIntent,
                    activity.getString(R.string.authenticate_with_custom_tab),
                    pi.intentSender
            )

            if (toExclude.isNotEmpty()) {
                // Hides browsers without Custom Tabs support from the chooser.
                chosenCBI.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, toExclude.toTypedArray())
                if (toExclude.contains(cantHandleComponentName)) {
                    // When the default handler is itself excluded, explicit per-package intents
                    // are added so each Custom Tabs browser is still offered.
                    val initialIntents = ArrayList<Intent>(supportsCustomTabs.size)

                    for (component in supportsCustomTabs) {
                        val ii = (openIntent.clone() as Intent)
                        ii.setPackage(component.packageName)
                        initialIntents.add(ii)
                    }

                    chosenCBI.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray())
                }
            }
            broadcastReceiver?.unregister()
            broadcastReceiver = IntentBroadcastReceiver(activity)
            // Registered before the chooser starts so its broadcast cannot arrive first.
            // RECEIVER_NOT_EXPORTED restricts it to this app's broadcasts.
            activity.registerReceiver(
                    broadcastReceiver,
                    IntentFilter(CHOOSER_ACTION),
                    Context.RECEIVER_NOT_EXPORTED
            )
            activity.startActivity(chosenCBI, customTabIntentBundle)
        }
    }

    fun onWebInteractionCancelled() {
        // Releases the chooser receiver when the user leaves without choosing. Does nothing if
        // none is held.
        broadcastReceiver?.unregister()
    }

    /**
     * A [BroadcastReceiver] that listens for the
     * [CHOOSER_ACTION] to be broadcasted when the user selects
     * a browser app from the custom tab chooser.
     */
    inner class IntentBroadcastReceiver(parent: Context) : BroadcastReceiver() {
        private val mContext: Context = parent

        override fun onReceive(context: Context, intent: Intent?) {
            // Unregisters first so each receiver handles at most one choice.
            unregister()
            // Null when the intent or the extra is missing, which clears the stored preference.
            val tmpComponentName = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            preferredBrowserComponentName = tmpComponentName
        }

        fun unregister() {
            mContext.unregisterReceiver(this)
            broadcastReceiver = null
        }
    }

}
