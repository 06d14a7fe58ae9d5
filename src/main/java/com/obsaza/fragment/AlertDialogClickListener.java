/*
 * Dialog click listener that picks its action from the integer fixed at construction. Values 0, 1
 * and 2 call AlertDialogFragment's negative, neutral and positive dismiss helpers on the target.
 * Any other value hands the target, as a Uri, to ChatConfirmImageUploadFragment's upload
 * confirmation. The dialog and button index passed to onClick are ignored.
 */
package com.obsaza.fragment;

import android.content.DialogInterface;
import android.net.Uri;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final int dialogAction;
    /**
     * Held as Object because it must be an AlertDialogFragment for actions 0 to 2 and a Uri
     * otherwise; a mismatch fails the cast when clicked.
     */
    public final Object target;

    public AlertDialogClickListener( final Object target,  final  int dialogAction) {
        this.dialogAction = dialogAction;
        this.target = target;
    }

    @Override
    public final void onClick( final DialogInterface p0,  final int p1) {
        switch (this.dialogAction) {
            case 0: {
                AlertDialogFragment.dismissNegative((AlertDialogFragment)this.target);
                break;
            }
            case 1: {
                AlertDialogFragment.dismissNeutral((AlertDialogFragment)this.target);
                break;
            }
            case 2: {
                AlertDialogFragment.dismissPositive((AlertDialogFragment)this.target);
                break;
            }
            default: {
                ChatConfirmImageUploadFragment.Companion.confirmUpload((Uri)this.target);
                break;
            }
        }
    }
}
