/*
 * Routes an activity result to one of two static handlers on ActivityResultRegistryInteractor,
 * chosen by the branch fixed at construction.
 */
package com.ralrito.obsaza.android.session.interactor;

import androidx.activity.result.ActivityResultCallback;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

public final class InteractorResultCallback implements ActivityResultCallback {
    public final int branch;
    public final ActivityResultRegistryInteractor interactor;

    public InteractorResultCallback(ActivityResultRegistryInteractor activityResultRegistryInteractor, int i) {
        this.branch = i;
        this.interactor = activityResultRegistryInteractor;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Branch 0 casts the result to AccountInfo; every other branch value casts it to Boolean,
        // so a result of the wrong type throws ClassCastException.
        switch (this.branch) {
            case 0:
                ActivityResultRegistryInteractor.onAccountInfoResult(this.interactor, (AccountInfo) obj);
                return;
            default:
                ActivityResultRegistryInteractor.onBooleanResult(this.interactor, (Boolean) obj);
                return;
        }
    }
}
