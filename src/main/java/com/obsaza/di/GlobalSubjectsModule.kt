/*
 * Declares the Rx subjects that carry UI events between screens. These cover chat roster action
 * mode, people and group search counts and their clearing, facets, directed search tags, chat and
 * message clicks, reactions, the right drawer, voice calls and outbound call preference. They also
 * cover selection of Person and User entities. Only the action mode lifecycle is a
 * BehaviorSubject, and the rest are PublishSubjects.
 */
package com.obsaza.di

import com.calsanex.sdk.v2.model.User
import com.obsaza.adapter.ChatMessageAdapter
import com.obsaza.domain.payload.EntitySelection
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent
import com.obsaza.event.ClearGroupsSearchCountEvent
import com.obsaza.event.ClearPeopleSearchCountEvent
import com.obsaza.event.DirectedSearchTagEvent
import com.obsaza.event.FacetsClearedEvent
import com.obsaza.event.FieldConfigBasedEntityClickEvent
import com.obsaza.event.GroupsSearchCountEvent
import com.obsaza.event.InitiateVoiceCallEvent
import com.obsaza.event.OnChatClickEvent
import com.obsaza.event.PeopleSearchCountEvent
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent
import com.obsaza.event.RightDrawerActiveEvent
import com.obsaza.event.RightDrawerHandleClickedEvent
import com.obsaza.model.Person
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The session-wide event subjects. Each call creates a new subject; the session component keeps
 * one per kind, so every injected screen shares it. The action mode lifecycle is a
 * BehaviorSubject, so a late subscriber still sees the current state.
 */
class GlobalSubjectsModule {

    /**
     * Starts empty, so a subscriber that attaches before the first event gets nothing until one
     * arrives. After that, each new subscriber first receives the latest lifecycle event.
     */
    fun providesChatRosterListActionModeLifecycleEventSubject(): BehaviorSubject<ChatRosterListActionModeLifecycleEvent> =
        BehaviorSubject.create()

    /**
     * A PublishSubject does not replay, so an observer that subscribes after a checked-state
     * change misses that change.
     */
    fun providesChatRosterListActionModeItemCheckedStateChangedEventSubject(): PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> =
        PublishSubject.create()

    /**
     * Kept apart from the GroupsSearchCountEvent subject, so a subscriber to the counts never sees
     * a clear emitted here.
     */
    fun providesClearGroupsSearchCountEventSubject(): PublishSubject<ClearGroupsSearchCountEvent> = PublishSubject.create()

    /**
     * Likewise kept apart from the PeopleSearchCountEvent subject.
     */
    fun providesClearPeopleSearchCountEventSubject(): PublishSubject<ClearPeopleSearchCountEvent> = PublishSubject.create()

    fun providesDirectedSearchTagEventSubject(): PublishSubject<DirectedSearchTagEvent> = PublishSubject.create()

    fun providesFacetsClearedEventSubject(): PublishSubject<FacetsClearedEvent> = PublishSubject.create()

    fun providesFieldConfigBaseEntityClickEventSubject(): PublishSubject<FieldConfigBasedEntityClickEvent> = PublishSubject.create()

    fun providesGroupsSearchCountEventSubject(): PublishSubject<GroupsSearchCountEvent> = PublishSubject.create()

    fun providesInitiateVoiceCallEventSubject(): PublishSubject<InitiateVoiceCallEvent> = PublishSubject.create()

    fun providesOnChatClickEventSubject(): PublishSubject<OnChatClickEvent> = PublishSubject.create()

    /**
     * The three message events are types nested in ChatMessageAdapter, with one subject each for
     * long click, reaction click and reactions long click.
     */
    fun providesOnChatMessageLongClickEventSubject(): PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent> =
        PublishSubject.create()

    fun providesOnChatMessageReactionClickEventSubject(): PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent> =
        PublishSubject.create()

    fun providesOnChatMessageReactionsLongClickEventSubject(): PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent> =
        PublishSubject.create()

    fun providesPeopleSearchCountEventSubject(): PublishSubject<PeopleSearchCountEvent> = PublishSubject.create()

    /**
     * Separate from the User selection subject further down, so a subscriber to one receives
     * nothing emitted on the other.
     */
    fun providesPersonEntitySelectionSubject(): PublishSubject<EntitySelection<Person>> = PublishSubject.create()

    fun providesRequestUserChooseOutboundSubject(): PublishSubject<RequestUserOutboundCallPreferenceEvent> = PublishSubject.create()

    fun providesRightDrawerActiveEventSubject(): PublishSubject<RightDrawerActiveEvent> = PublishSubject.create()

    fun providesRightDrawerHandleClickedEventSubject(): PublishSubject<RightDrawerHandleClickedEvent> = PublishSubject.create()

    /**
     * Carries selections of the SDK User type, where the subject above carries the app's Person
     * model.
     */
    fun providesUserEntitySelectionSubject(): PublishSubject<EntitySelection<User>> = PublishSubject.create()
}
