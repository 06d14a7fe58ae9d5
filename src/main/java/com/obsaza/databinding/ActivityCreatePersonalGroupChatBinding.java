/*
 * View binding for the activity_create_personal_group_chat layout, whose root is a RelativeLayout.
 * inflate looks up nine views by ID in order and keeps six of them in fields. It returns a binding
 * only when all nine exist, and otherwise throws an exception that names the first absent ID.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ActivityCreatePersonalGroupChatBinding implements ViewBinding {
    public final EditText createGroupName;
    /**
     * Bound to the view with ID done.
     */
    public final Button doneButton;
    public final RecyclerView invitationsRecycler;
    public final Button invitePeopleButton;
    private final RelativeLayout rootView;
    /**
     * step1Text and step2Text come from step_1 and step_2.
     */
    public final TextView step1Text;
    public final TextView step2Text;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Only inflate calls this constructor, so every binding comes from a fully resolved layout.
     */
    private ActivityCreatePersonalGroupChatBinding(RelativeLayout relativeLayout, EditText editText, Button button, RecyclerView recyclerView, Button button2, TextView textView, TextView textView2) {
        this.rootView = relativeLayout;
        this.createGroupName = editText;
        this.doneButton = button;
        this.invitationsRecycler = recyclerView;
        this.invitePeopleButton = button2;
        this.step1Text = textView;
        this.step2Text = textView2;
    }

    public static ActivityCreatePersonalGroupChatBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the RelativeLayout root is returned on its
        // own.
        View view = layoutInflater.inflate(R.layout.activity_create_personal_group_chat, null, false);
        // i tracks the current lookup ID. If invite_people_button were absent, the message would
        // name it after the first four views resolved.
        int i = R.id.create_group_name;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
        if (editText != null) {
            // create_group_name_label, invite_people_label and subhead_1 must exist but are not
            // kept.
            i = R.id.create_group_name_label;
            if (((TextView) ViewBindings.findChildViewById(view, i)) != null) {
                i = R.id.done;
                Button button = (Button) ViewBindings.findChildViewById(view, i);
                if (button != null) {
                    i = R.id.invitations_recycler;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        i = R.id.invite_people_button;
                        Button button2 = (Button) ViewBindings.findChildViewById(view, i);
                        if (button2 != null) {
                            i = R.id.invite_people_label;
                            if (((TextView) ViewBindings.findChildViewById(view, i)) != null) {
                                i = R.id.step_1;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = R.id.step_2;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.subhead_1;
                                        if (((TextView) ViewBindings.findChildViewById(view, i)) != null) {
                                            // Argument order must match the private constructor:
                                            // the name field, done, the recycler, the invite
                                            // button, then the two step texts.
                                            return new ActivityCreatePersonalGroupChatBinding((RelativeLayout) view, editText, button, recyclerView, button2, textView, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the nine lookups returns null. The message carries the resource name
        // of ID i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
