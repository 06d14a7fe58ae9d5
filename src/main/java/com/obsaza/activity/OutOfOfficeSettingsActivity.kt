/*
 * Hosts the Compose out-of-office editor launched through OutOfOfficeSettingsContract. onCreate
 * reads the state extra, seeds the activity-scoped OutOfOfficeModel with it, and renders
 * OutOfOfficeScaffold. The system back button and the scaffold's CheckIfDirtyAndExit follow the
 * same rule: with no unsaved changes the screen finishes, otherwise the model raises its
 * dirty-leave event and the screen stays open. Only SaveAndExit returns RESULT_OK with the model's
 * current state. ForceExit and clean exits finish without setting a result.
 */
package com.obsaza.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.ViewModelProvider
import com.obsaza.domain.OutOfOfficeState
import com.obsaza.model.OutOfOfficeModel
import com.obsaza.ui.theme.CollaborateTheme
import com.obsaza.ui.view.outOfOffice.ExitType
import com.obsaza.ui.view.outOfOffice.OutOfOfficeScaffold

class OutOfOfficeSettingsActivity : ComponentActivity() {

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent: Intent = getIntent()
        val outOfOfficeState = intent.getParcelableExtra<OutOfOfficeState>(OutOfOfficeSettingsContract.OUT_OF_OFFICE_STATE)

        // The model comes from this activity's viewModelStore, so it is scoped to this screen's
        // store.
        val vm = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras).get(OutOfOfficeModel::class.java)

        // The screen cannot run without a starting state: a missing extra makes requireNotNull
        // throw IllegalArgumentException.
        vm.initializeWithState(requireNotNull(outOfOfficeState))
        setContent {
            // BackHandler intercepts the system back press, so unsaved edits are not silently
            // dropped.
            BackHandler {
                if(vm.isDirty()) {
                    vm.triggerOutOfOfficeSettingsDirtyLeaveEvent()
                } else {
                    finish()
                }
            }
            CollaborateTheme(false) {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    OutOfOfficeScaffold(model = vm) { exitType ->
                        when (exitType) {
                            // ForceExit leaves at once, whatever the dirty state.
                            ExitType.ForceExit -> finish()
                            ExitType.CheckIfDirtyAndExit -> {
                                if (vm.isDirty()) {
                                    vm.triggerOutOfOfficeSettingsDirtyLeaveEvent()
                                } else {
                                    finish()
                                }
                            }
                            ExitType.SaveAndExit -> {
                                // The result uses the same key that
                                // OutOfOfficeSettingsContract.parseResult reads.
                                val result = Intent().apply { putExtra(OutOfOfficeSettingsContract.OUT_OF_OFFICE_STATE, vm.currentOutOfOfficeState) }
                                setResult(Activity.RESULT_OK, result)
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
