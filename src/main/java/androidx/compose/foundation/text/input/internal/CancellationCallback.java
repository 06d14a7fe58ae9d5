/*
 * Bridges an Android CancellationSignal to one of two targets chosen by kind: kind 0 calls n() on
 * a TextFieldSelectionManager, and any other kind calls a(null) on the target as a JobSupport.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public final class CancellationCallback implements CancellationSignal.OnCancelListener {
    // 0: target is a TextFieldSelectionManager, otherwise a coroutine Job.
    public final int kind;
    public final Object target;

    /**
     * Arguments come target first and kind second, the reverse of the field order.
     */
    public CancellationCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                TextFieldSelectionManager textFieldSelectionManager = (TextFieldSelectionManager) this.target;
                // A null manager makes cancellation do nothing for kind 0.
                if (textFieldSelectionManager != null) {
                    textFieldSelectionManager.n();
                }
                break;
            default:
                ((JobSupport) ((Job) this.target)).a(null);
                break;
        }
    }
}
