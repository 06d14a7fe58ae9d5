/*
 * Lets the user pick an API environment from a spinner and returns the choice to the caller as an
 * activity result. The view model is built from the options bundle in the launching intent and the
 * helper's two selection flags, and it supplies both the list and the default entry. The spinner's
 * selection callbacks turn the choose button on or off. Choosing returns the selected item under
 * EXTRA_SELECTED_REGION with RESULT_OK, while the Up button returns RESULT_CANCELED with no data.
 */
package com.ralrito.obsaza.android.session.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ralrito.obsaza.android.session.adapter.ApiEnvironmentAdapter
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper
import com.ralrito.obsaza.android.session.databinding.ActivityRegionSelectionBinding
import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.mvp.RegionSelectionViewModel
import com.ralrito.obsaza.android.session.mvp.RegionSelectionViewModelFactory

class RegionSelectionActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    companion object {
        /**
         * Key under which the caller reads the chosen ApiEnvironment from the result intent.
         */
        const val EXTRA_SELECTED_REGION = "selectedRegion"
    }

    /**
     * An unsynchronized lazy is enough here because the binding is only touched from lifecycle and
     * UI callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRegionSelectionBinding.inflate(layoutInflater)
    }

    /**
     * This reads the activity's intent and application, so it must first be accessed from onCreate
     * or later, never during construction.
     */
    private val viewModel by lazy {
        val options = intent.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")
        val viewModelFactory = RegionSelectionViewModelFactory(
            options,
            application,
            ObsaZaSessionHelper.getInstance().isLowerEnvironmentSelectionAllowed,
            ObsaZaSessionHelper.getInstance().isFedrampSelectionAllowed
        )
        ViewModelProvider(this, viewModelFactory).get(RegionSelectionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and setContentView, so any theme it sets is in place
        // before views are inflated.
        ObsaZaSessionHelper.toggleTheme.apply(this, true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.selectRegionSpinner.adapter = ApiEnvironmentAdapter(this, viewModel.getEnvironmentList())
        binding.selectRegionSpinner.onItemSelectedListener = this
        binding.selectRegionChoose.setOnClickListener {
            val intent = Intent().apply {
                // The cast holds because the adapter only contains ApiEnvironment items, and
                // putExtra needs them to be Parcelable or Serializable.
                putExtra(EXTRA_SELECTED_REGION, binding.selectRegionSpinner.selectedItem as ApiEnvironment)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The selection is set after the listener is attached, so the resulting callback can
        // enable the choose button; indexOf gives -1 if the default is not in the list.
        binding.selectRegionSpinner.setSelection(viewModel.getEnvironmentList().indexOf(viewModel.defaultRegion))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        binding.selectRegionChoose.isEnabled = true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        binding.selectRegionChoose.isEnabled = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
