/*
 * Lists the objects that can receive dependencies from the language graph. Each void method takes
 * an already-built fragment, adapter, view, model or utility and fills in its dependencies. The
 * adapters, views and models listed alongside the fragments can be injected the same way.
 */
package com.obsaza.di;

import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.adapter.EntityProviderAdapter;
import com.obsaza.fragment.ChatParticipantsFragment;
import com.obsaza.fragment.CombinedEntitySearchFragment;
import com.obsaza.fragment.FilmstripFragment;
import com.obsaza.fragment.GroupEntitySearchFragment;
import com.obsaza.fragment.GroupFragment;
import com.obsaza.fragment.PeoplePickerSearchFragment;
import com.obsaza.fragment.ProfileFragment;
import com.obsaza.fragment.SearchFragment;
import com.obsaza.fragment.UserEntitySearchFragment;
import com.obsaza.mvp.ChatSendView;
import com.obsaza.mvp.ChatSendWithEditView;
import com.obsaza.mvp.ChatSendWithQuoteModel;
import com.obsaza.mvp.ChatSendWithQuoteView;
import com.obsaza.ui.FieldConfigViewUtil;
import com.obsaza.ui.view.FullChatMessageView;

public interface LanguageProvisionComponent {
    /**
     * Most methods share the name inject and differ only by parameter type, so Java picks the
     * overload from the argument's static type; an object typed only as a general fragment or view
     * matches none of them.
     */
    void inject(CombinedEntitySearchFragment fragment);
    void injectChatMessageAdapter(ChatMessageAdapter injectable);
    void injectFilmstripFragment(FilmstripFragment filmstripFragment);
    void inject(ChatParticipantsFragment fragment);
    void inject(EntityProviderAdapter entityProviderAdapter);
    void injectPeoplePickerSearchFragment(PeoplePickerSearchFragment peoplePickerSearchFragment);
    void inject(UserEntitySearchFragment userEntitySearchFragment);
    void inject(ProfileFragment profileFragment);
    void inject(GroupEntitySearchFragment groupEntitySearchFragment);
    void inject(FieldConfigViewUtil fieldConfigViewUtil);
    void inject(ChatSendWithQuoteView chatSendWithQuoteView);
    void inject(ChatSendWithQuoteModel chatSendWithQuoteModel);
    void inject(ChatSendWithEditView chatSendWithEditView);
    void inject(ChatSendView chatSendView);
    void inject(FullChatMessageView fullChatMessageView);
    void inject(GroupFragment fragment);
    void inject(SearchFragment fragment);
}
