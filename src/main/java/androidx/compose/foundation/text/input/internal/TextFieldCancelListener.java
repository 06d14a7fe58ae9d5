/*
 * On cancellation, gets a TextFieldState and an InputTransformation from TransformedTextFieldState
 * with null arguments and runs two calls on the state's b() result. It then passes the state and
 * transformation to TextFieldState.a with true and MergeIfPossible.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;

public final class TextFieldCancelListener implements CancellationSignal.OnCancelListener {
    @Override
    public final void onCancel() {
        TextFieldState textFieldState = TransformedTextFieldState.c(null);
        InputTransformation inputTransformation = TransformedTextFieldState.b(null);
        TextFieldEditUndoBehavior undoBehavior = TextFieldEditUndoBehavior.MergeIfPossible;
        textFieldState.b().f().b();
        textFieldState.b().b();
        TextFieldState.a(textFieldState, inputTransformation, true, undoBehavior);
    }
}
