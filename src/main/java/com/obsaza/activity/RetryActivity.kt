/*
 * Shows a retry screen whose two buttons either relaunch the main activity or log out, each
 * through a RetryClickListener that then closes this screen.
 */
package com.obsaza.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obsaza.OSApp
import com.obsaza.databinding.RetryBinding
import com.obsaza.util.UnboundedLogoutProviderImpl
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

/**
 * App open retry activity
 */
class RetryActivity : AppCompatActivity() {
	/**
	 * NONE mode skips synchronization; the binding is first read in onCreate.
	 */
	private val binding by lazy(LazyThreadSafetyMode.NONE) { RetryBinding.inflate(layoutInflater) }

	@Inject lateinit var logoutProvider: UnboundedLogoutProviderImpl

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		// Must run before a logout click, since the listener reads the lateinit logoutProvider and
		// would throw if it were still unset.
		OSApp.getInstance().dependencyInjector.componentModel.activityComponent().inject(this)
		binding.retryButton.setOnClickListener(RetryClickListener(this, 0))
		binding.logout.setOnClickListener(RetryClickListener(this, 1))
	}

	companion object
}
