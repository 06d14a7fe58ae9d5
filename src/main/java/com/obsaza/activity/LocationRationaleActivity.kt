/*
 * Explains why location access is wanted and offers three choices: retrying the request,
 * declining, or opening settings. onCreate sets the layout. When the intent action is
 * ACTION_SHOW_SETTINGS, it hides the ask-again row and shows the settings row instead. Once
 * OSActivity reports that injection is complete, the example container is filled with two sample
 * people rows that show a location. The three buttons all use LocationRationaleClickListener
 * instances built with this activity and differing only by an integer index.
 */
package com.obsaza.activity

import android.os.Bundle
import android.view.View
import com.obsaza.R
import com.obsaza.databinding.LocationRationaleBinding
import com.obsaza.di.ComponentModel
import com.obsaza.domain.FeatherweightPerson
import com.obsaza.service.geolocation.GeolocationManager
import com.obsaza.ui.view.GeolocationRationalePeopleRow
import javax.inject.Inject

class LocationRationaleActivity : OSActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { LocationRationaleBinding.inflate(layoutInflater) }

    @Inject
    lateinit var geolocationManager: GeolocationManager

    /**
     * The integer passed is the only difference between these three listeners; each one holds a
     * reference to this activity for as long as it lives.
     */
    private val askAgainListener: View.OnClickListener = LocationRationaleClickListener(this, 0)
    private val settingsListener: View.OnClickListener = LocationRationaleClickListener(this, 1)
    private val dismissListener: View.OnClickListener = LocationRationaleClickListener(this, 2)

    override fun onInjectComponent(components: ComponentModel) {
        // Injects geolocationManager from the session provision component.
        components.requireSessionProvisionComponent().inject(this)
    }

    override fun onInjectionComplete() {
        // Emptying the container first keeps the sample rows from piling up if this runs more than
        // once.
        binding.exampleContainer.removeAllViews()

        // Each sample person combines a drawable, a presence definition looked up by a fixed id
        // through the inherited chatPresenceDefinitionProvider, and a location string.
        val exampleLocationPerson0 = FeatherweightPerson("Jordan Reyes", "Customer Support Agent", "Support", R.drawable.person_andy_lee, chatPresenceDefinitionProvider.getDefinitionById("ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5"), "Seattle, Washington")
        val exampleLocationPerson1 = FeatherweightPerson("Casey Morgan", "PCV Administrator", "Engineering", R.drawable.person_diane_albertson, chatPresenceDefinitionProvider.getDefinitionById("6a3af858-942f-489d-9700-5f9bcdcdae9b"), "San Francisco, California")
        // The person is assigned inside apply, so the row has its data before it is added to the
        // container.
        binding.exampleContainer.addView(GeolocationRationalePeopleRow(themeProvider, this).apply { person = exampleLocationPerson0 })
        binding.exampleContainer.addView(GeolocationRationalePeopleRow(themeProvider, this).apply { person = exampleLocationPerson1 })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Any other action, including none, keeps the layout: the ask-again row shown, settings hidden.
        val action = intent.action
        if (ACTION_SHOW_SETTINGS == action) {
            // Asking again no longer shows the system dialog, so only the way to settings is offered.
            binding.askAgainContainer.visibility = View.GONE
            binding.goToSettingsContainer.visibility = View.VISIBLE
        }

        // Listeners are attached after setContentView, which has already forced the binding to
        // inflate.
        binding.retry.setOnClickListener(askAgainListener)
        binding.notNow.setOnClickListener(settingsListener)
        binding.goToSettings.setOnClickListener(dismissListener)
    }

    companion object {
        /**
         * Prefixing the fully qualified class name keeps these action strings distinct from
         * actions defined elsewhere.
         */
        private val className = LocationRationaleActivity::class.java.name

        @JvmField
        val ACTION_ASK_AGAIN = className + ".ACTION_ASK_AGAIN"

        @JvmField
        val ACTION_SHOW_SETTINGS = className + ".ACTION_SHOW_SETTINGS"
    }
}
