package com.obsaza.fragment;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;

/**
 * Groups section of the roster: multiuser chats, group rooms and ad hoc rooms alike.
 */
public class ChatRosterGroupsFragment extends ChatRosterChildFragment {

    @Override
    protected final ChatsAdapter.ChatFilter getChatFilter() {
        return new ProviderCallbacks(21);
    }

    @Override
    protected final ChatRosterSection getSection() {
        return ChatRosterSection.GROUPS;
    }

    @Override
    protected final void injectDependencies(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectChatRosterChildFragment(this);
    }

    @Override
    protected final void onFirstVisible() {
        /* Log the group chats list view */
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewChatRosterList(activity);
        }
    }
}
