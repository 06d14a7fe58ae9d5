/*
 * View binding for the activity_deprecation_notice layout. It inflates the layout and resolves an
 * acknowledge button plus message and support texts under a ConstraintLayout root. inflate throws
 * NullPointerException naming the first missing ID rather than return a binding with null fields.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ActivityDeprecationNoticeBinding implements ViewBinding {
    public final Button deprecationAcknowledge;
    public final TextView deprecationMessage;
    public final TextView deprecationSupport;
    private final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityDeprecationNoticeBinding(ConstraintLayout constraintLayout, Button button, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.deprecationAcknowledge = button;
        this.deprecationMessage = textView;
        this.deprecationSupport = textView2;
    }

    public static ActivityDeprecationNoticeBinding inflate(LayoutInflater layoutInflater) {
        // Inflated without a parent, so the returned root is not attached to any view group.
        View view = layoutInflater.inflate(R.layout.activity_deprecation_notice, null, false);
        // i follows each lookup, so if deprecation_support is the only missing view, the message
        // names it.
        int i = R.id.deprecation_acknowledge;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            // The heading must exist but is not kept in the binding.
            i = R.id.deprecation_heading;
            if (((TextView) ViewBindings.findChildViewById(view, i)) != null) {
                i = R.id.deprecation_message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.deprecation_support;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        // The root cast requires the top element of the layout to be a
                        // ConstraintLayout.
                        return new ActivityDeprecationNoticeBinding((ConstraintLayout) view, button, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
