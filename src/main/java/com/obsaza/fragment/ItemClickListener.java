/*
 * List item click listener shared by four fragment types. $id decides both the cast applied to
 * $fragment and the handler. Ids 0, 2 and all other ids forward the clicked position n to a
 * participants, favorite groups or help fragment, while id 1 looks up the clicked item itself.
 */
package com.obsaza.fragment;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.obsaza.event.ChatRosterChatTappedEvent;
import com.obsaza.sdk.ChatProvider;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int $id;
    public final BaseFragment $fragment;

    public ItemClickListener(BaseFragment baseFragment, int n) {
        this.$id = n;
        this.$fragment = baseFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        switch (this.$id) {
            case 0: {
                ChatParticipantsFragment.onParticipantClicked((ChatParticipantsFragment)this.$fragment, n);
                return;
            }
            case 1: {
                Fragment fragment = (ChatRosterChildFragment)this.$fragment;
                // For id 1 the adapter item, not the position, is what gets published.
                Object itemAtPosition = adapterView.getItemAtPosition(n);
                // An item that is not a chat delegate, including null, for which instanceof is
                // false, is ignored. For a delegate, the parent fragment must be a
                // ChatRosterFragment, whose subject emits the tap event.
                if (itemAtPosition instanceof ChatProvider.ChatInformationDelegate) {
                    ((ChatRosterFragment)fragment.getParentFragment()).getChatRosterChatTappedEventPublishSubject()
                            .onNext(new ChatRosterChatTappedEvent((ChatProvider.ChatInformationDelegate)itemAtPosition));
                }
                return;
            }
            case 2: {
                FavoriteGroupsFragment.openGroup((FavoriteGroupsFragment)this.$fragment, n);
                return;
            }
        }
        HelpFragment.onHelpItemClicked((HelpFragment)this.$fragment, n);
    }
}
