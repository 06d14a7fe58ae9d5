/*
 * Shows a no-access screen whose only action is logging out. Injection runs after setContentView
 * and before any click can reach logoutProvider.
 */
package com.obsaza.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obsaza.OSApp
import com.obsaza.databinding.NoAccessBinding
import com.obsaza.util.UnboundedLogoutProviderImpl
import javax.inject.Inject

class NoAccessActivity : AppCompatActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { NoAccessBinding.inflate(layoutInflater) }

    @Inject
    lateinit var logoutProvider: UnboundedLogoutProviderImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        OSApp.instance.dependencyInjector.componentModel.requireComponent().inject(this)

        // The screen closes right after logout is called, with this activity, null and false as
        // arguments.
        binding.logout.setOnClickListener { logoutProvider.logout(this, null, false); finish() }
    }

    companion object
}
