/*
 * View binding for the activity_presence_picker layout, rooted at a LinearLayout. It resolves a
 * clear-status image, a label, a status input, the container of that input and the presences
 * LinearLayout. inflate checks the five IDs in order and throws NullPointerException naming the
 * first one that is absent.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ActivityPresencePickerBinding implements ViewBinding {
    /**
     * Field names differ from IDs: clearStatusButton, label, statusInput and statusContainer map
     * to presence_picker_clear_status, presence_picker_label, presence_picker_status and
     * presence_picker_status_container.
     */
    public final ImageView clearStatusButton;
    public final LinearLayout presences;
    public final TextView label;
    private final LinearLayout rootView;
    public final EditText statusInput;
    public final LinearLayout statusContainer;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The last two arguments are the status container and then presences, the reverse of the order
     * in which the fields are declared.
     */
    private ActivityPresencePickerBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, EditText editText, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.clearStatusButton = imageView;
        this.label = textView;
        this.statusInput = editText;
        this.statusContainer = linearLayout2;
        this.presences = linearLayout3;
    }

    public static ActivityPresencePickerBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given, so the root is returned unattached.
        View view = layoutInflater.inflate(R.layout.activity_presence_picker, null, false);
        int i = R.id.presence_picker_clear_status;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.presence_picker_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.presence_picker_status;
                EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
                if (editText != null) {
                    i = R.id.presence_picker_status_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.presences;
                        // If only this lookup fails, i still holds R.id.presences and the message
                        // names it.
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            // linearLayout is the status container and linearLayout2 the presences
                            // view, matching the last two parameters of the constructor.
                            return new ActivityPresencePickerBinding((LinearLayout) view, imageView, textView, editText, linearLayout, linearLayout2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
