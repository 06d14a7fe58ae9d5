package com.obsaza.fragment;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;

/**
 * People section of the roster: one-to-one chats whose participant is not deleted.
 */
public class ChatRosterPeopleFragment extends ChatRosterChildFragment {

    @Override
    protected final ChatsAdapter.ChatFilter getChatFilter() {
        // Any kind other than 20 and 21 keeps the one-to-one chats.
        return new ProviderCallbacks(22);
    }

    @Override
    protected final ChatRosterSection getSection() {
        return ChatRosterSection.PEOPLE;
    }

    @Override
    protected final void injectDependencies(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectChatRosterChildFragment(this);
    }

    @Override
    protected final void onFirstVisible() {
        /* Log the people roster view */
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewChatRosterPeople(activity);
        }
    }
}
