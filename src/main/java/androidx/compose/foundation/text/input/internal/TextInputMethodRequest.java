/*
 * Carries what a platform text input request needs to open an input connection. The constructor
 * accepts eight collaborators but keeps only the input method manager, a callback and the view
 * configuration.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.foundation.content.internal.ReceiveContentConfiguration;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.input.ImeOptions;

import kotlin.jvm.functions.Function1;

public final class TextInputMethodRequest implements PlatformTextInputMethodRequest {
    public final ComposeInputMethodManager composeInputMethodManager;
    public final Function1 callback;
    public final ViewConfiguration viewConfiguration;

    /**
     * The text field state, IME options, receive-content configuration, cursor anchor controller
     * and layout state are accepted but not stored, so nothing here reads them later.
     */
    public TextInputMethodRequest(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ReceiveContentConfiguration receiveContentConfiguration, ComposeInputMethodManager composeInputMethodManager, Function1 function1, CursorAnchorInfoController cursorAnchorInfoController, TextLayoutState textLayoutState, ViewConfiguration viewConfiguration) {
        this.composeInputMethodManager = composeInputMethodManager;
        this.callback = function1;
        this.viewConfiguration = viewConfiguration;
    }

    @Override
    public final InputConnection a(EditorInfo editorInfo) {
        new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$1(0);
        throw null;
    }
}
