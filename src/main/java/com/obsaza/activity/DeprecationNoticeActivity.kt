/*
 * Shows a notice that this device's OS version is deprecated, using a status read from the
 * injected interactor each time the screen resumes. onCreate sets the layout and then injects the
 * interactor. onResume builds the Model, picks the message text and decides whether the
 * acknowledge button appears. For WARN, a one-shot click records the acknowledgement, opens
 * MainActivity and finishes. For BRICK, the button is hidden, so the screen offers no way forward.
 * onPause clears the click subscription so each resume wires a new one.
 */
package com.obsaza.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxbinding3.view.clicks
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.databinding.ActivityDeprecationNoticeBinding
import com.obsaza.domain.DeviceOsVersionDeprecation
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor
import com.obsaza.util.rx.plusAssign
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class DeprecationNoticeActivity : AppCompatActivity() {

    @Inject
    lateinit var deprecationInteractor: DeviceOsVersionDeprecationInteractor

    /**
     * Inflated lazily on first access in onCreate, which runs on the main thread, so no locking is
     * needed.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityDeprecationNoticeBinding.inflate(layoutInflater) }

    /**
     * clear() is used rather than dispose(), so this container can take a new subscription on
     * every resume.
     */
    private val disposables = CompositeDisposable()

    //state
    var model: Model? = null

    class Model(val status: DeviceOsVersionDeprecation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        /**
         * Must run before onResume, which reads deprecationInteractor; the lateinit field would
         * throw if it were still unset.
         */
        OSApp.getInstance().dependencyInjector.componentModel.requireComponent().inject(this)
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val status = deprecationInteractor.status

        // With no status there is nothing to show, so the screen closes without rendering.
        if (status == null) {
            finish()
            return //unexpected
        }

        model = Model(status)

        binding.deprecationSupport.text = getString(R.string.deprecation_notice_support, "7.0")
        val model = requireNotNull(this.model)
        when (model.status) {
            DeviceOsVersionDeprecation.WARN -> binding.deprecationMessage.setText(R.string.deprecation_notice_message_warning)
            DeviceOsVersionDeprecation.BRICK -> binding.deprecationMessage.setText(R.string.deprecation_notice_message_brick)
        }

        when (model.status) {
            DeviceOsVersionDeprecation.WARN -> {
                // take(1) means a double tap acknowledges and starts MainActivity only once.
                disposables += binding.deprecationAcknowledge.clicks()
                    .take(1)
                    .subscribe {
                        deprecationInteractor.acknowledgeDeprecation()
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                binding.deprecationAcknowledge.visibility = View.VISIBLE
            }
            // No click subscription is made here, so the hidden button stays inert.
            DeviceOsVersionDeprecation.BRICK -> binding.deprecationAcknowledge.visibility = View.GONE
        }
    }
}
