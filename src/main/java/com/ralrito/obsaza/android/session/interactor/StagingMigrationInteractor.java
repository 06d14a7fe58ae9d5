/*
 * Decides whether a staging migration dialog should appear, and records through PreferencesGateway
 * when it was shown.
 */
package com.ralrito.obsaza.android.session.interactor;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.gateway.PreferencesGateway;

import org.joda.time.Instant;

public class StagingMigrationInteractor {
    private final PreferencesGateway preferencesGateway;

    public StagingMigrationInteractor(PreferencesGateway preferencesGateway) {
        this.preferencesGateway = preferencesGateway;
    }

    public boolean shouldDisplayStagingMigrationDialog(AccountInfo accountInfo) {
        // The staging migration dialog is never shown.
        return false;
    }

    /**
     * Stores the current time, which PreferencesGateway later returns from
     * getStagingMigrationDialogDisplayedTimestamp.
     */
    public void onStagingMigrationDialogDisplayed() {
        preferencesGateway.setStagingMigrationDialogDisplayed(Instant.now());
    }
}
