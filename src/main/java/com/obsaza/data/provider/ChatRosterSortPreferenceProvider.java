/*
 * Stores the chat roster sort choice in default shared preferences under one key and pushes each
 * new choice to subscribers. `getInstance` lazily builds one synchronized singleton bound to the
 * app context. `get` reads the stored enum name back, falling back to RECENT; `set` writes with
 * `apply` and then emits the value. A PublishSubject does not replay, so subscribers see only
 * choices set after they subscribe.
 */
package com.obsaza.data.provider;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsaza.OSApp;
import com.obsaza.domain.ChatRosterSortPreference;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.subjects.PublishSubject;

public class ChatRosterSortPreferenceProvider {

    private static final ChatRosterSortPreference defaultSort = ChatRosterSortPreference.RECENT;
    private static final String defaultSortName = defaultSort.name();

    private final PublishSubject<ChatRosterSortPreference> subject = PublishSubject.create();
    /**
     * Hides the subject, so callers of `getObservable` can only listen and cannot emit values.
     */
    private final Observable<ChatRosterSortPreference> observable = new ObservableHide<>(subject);

    private SharedPreferences preferences;

    private static ChatRosterSortPreferenceProvider instance;

    private ChatRosterSortPreferenceProvider()
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(OSApp.getInstance());
    }

    public static synchronized ChatRosterSortPreferenceProvider getInstance()
    {
        if(instance == null)
            instance = new ChatRosterSortPreferenceProvider();
        return instance;
    }

    public ChatRosterSortPreference get()
    {
        String sort = preferences.getString("pref_chat_roster_sort", defaultSortName);
        try
        {
            // An unknown stored name makes `valueOf` throw, which leads to the default sort below.
            return ChatRosterSortPreference.valueOf(sort);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return defaultSort;
    }

    public Observable<ChatRosterSortPreference> getObservable()
    {
        return observable;
    }

    public void set(ChatRosterSortPreference sort)
    {
        preferences.edit().putString("pref_chat_roster_sort", sort.name()).apply();
        subject.onNext(sort);
    }
}
