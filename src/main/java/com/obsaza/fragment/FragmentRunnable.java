/*
 * Runnable carrying a fragment and one data item, dispatched on $id. Id 0 starts message action
 * mode on a ChatFragment for a long-click event, id 1 binds a Person to a ProfileFragment, and
 * other ids apply a notify-me option String to a SettingsFragment.
 */
package com.obsaza.fragment;

import androidx.fragment.app.Fragment;

import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.model.Person;

public final class FragmentRunnable implements Runnable {
    public final int $id;
    public final Object $data;
    public final Fragment $fragment;

    public FragmentRunnable(Fragment fragment, Object object, int n) {
        this.$id = n;
        this.$fragment = fragment;
        this.$data = object;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                ChatFragment.startMessageActionMode((ChatFragment)this.$fragment, (ChatMessageAdapter.OnChatMessageLongClickEvent)this.$data);
                return;
            }
            case 1: {
                ProfileFragment.bindPerson((ProfileFragment)this.$fragment, (Person)this.$data);
                return;
            }
        }
        // SettingsPreferenceListener builds this runnable with id 2 and posts it, which lands
        // here.
        SettingsFragment.applyNotifyMeOption((SettingsFragment)this.$fragment, (String)this.$data);
    }
}
