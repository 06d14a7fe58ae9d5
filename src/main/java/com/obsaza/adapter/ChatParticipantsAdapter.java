/*
 * Lists a chat's participants in a ListView-style BaseAdapter as one header row followed by a
 * person row for each participant not marked deleted. rebuildItems refills the list from the
 * delegate, and setChatInformationDelegate subscribes to participant changes so that rebuilds and
 * redraws run on the Android main thread. getView tells the two row kinds apart by view type and
 * recycles views using the view id as a type tag. Instances come from create, which sets up the
 * list, the composite and the context before injection; a plain constructor leaves items and
 * disposables null.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.OSUtil;

import dagger.MembersInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class ChatParticipantsAdapter extends BaseAdapter
{
	RealtimeDataManager realtimeDataManager;
	BitmapManager bitmapManager;
	ChatPresenceDefinitionProvider presenceDefinitionProvider;
	ChatProvider chatProvider;
	SignedInPerson signedInPerson;
	GeolocationBoundary geolocationBoundary;
	PublishSubject<PersonRealtimeDataChangeEvent> participantChangeSubject;
	
	/**
	 * Raw list that mixes the header String at index 0 with LightweightPerson rows after it; the
	 * element type decides each row's enabled state and view type.
	 */
	private ArrayList items;
	private boolean enabled;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Subscriptions to the delegate and participant subjects; they are cleared only when the
	 * delegate is set to null.
	 */
	private CompositeDisposable disposables;
    private ChatProvider.ChatInformationDelegate delegate;

	
	public final void rebuildItems()
	{
		items.clear();
		
		if (delegate != null)
		{
			ArrayList<LightweightPerson> participants = delegate.getParticipants(true);
			int participantCount = participants.size();
			
			// With no delegate or no participants, the list stays empty, without even a header.
			if (participantCount > 0)
			{
				// The header is added with the raw count first and overwritten once deleted
				// participants have been subtracted: 5 participants with 2 deleted leave a header
				// reading 3 and three person rows.
				items.add(context.getString(R.string.chat_all_participants_header, participantCount));
				
				for (int i = 0; i < participants.size(); i++)
				{
					LightweightPerson participant = participants.get(i);

                    if(!participant.isDeleted())
                    {
                        items.add(participants.get(i));
                    } else {
                        participantCount--;
                    }
				}
				
				items.set(0, context.getString(R.string.chat_all_participants_header, participantCount));
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	// Header rows are not selectable, so not all items are enabled.
	@Override
	public final boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		return (items.get(position) instanceof String == false);
	}

	@Override 
	public int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public final int getItemViewType(int position)
	{
		// Headers are type 1 and persons are type 0, matching the two types declared by
		// getViewTypeCount.
		return (items.get(position) instanceof String ? 1 : 0);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		/* If this is a header view, then use the header layout */
		int viewType = getItemViewType(position);
		
		// The view id doubles as a type tag: a recycled view is reused only if its id equals the
		// requested type, and setId below overwrites whatever id the inflated layout had.
		if (view == null || view.getId() != viewType)
		{
			if (viewType == 0) {
				view = layoutInflater.inflate(R.layout.simple_person_row, parent, false);
			} else if (viewType == 1) {
				view = layoutInflater.inflate(R.layout.chat_participants_header, parent, false);
			}
		}

		view.setId(viewType);

		if (viewType == 0) {
			LightweightPerson person = (LightweightPerson)items.get(position);

			// Realtime data is requested on every bind of a person who lacks it, until the manager
			// reports it as present.
			if(realtimeDataManager.hasRealtimeData(person.getGuid()) == false)
			{
				chatProvider.requestRealtimeData(person.getGuid());
			}
			
			OSUtil.bindPersonView(bitmapManager, realtimeDataManager, presenceDefinitionProvider, view, person, enabled, geolocationBoundary, signedInPerson);
		} else if (viewType == 1) {
			// The root of the header layout must be a TextView for this cast to succeed.
			TextView headerTextView = (TextView)view;
			headerTextView.setText((String)items.get(position));
		}

		return view;
	}
	
	public void setChatInformationDelegate(ChatProvider.ChatInformationDelegate delegate)
	{
		this.delegate = delegate;
		
		// A null delegate disposes all subscriptions, and the rebuild below then empties the list.
		if (delegate == null)
		{
			disposables.clear();
		}
		else
		{
			// Participant list changes rebuild the items, while per-person realtime data changes
			// only redraw; both are delivered on the main thread because they touch views.
			disposables.add(
				delegate.getChatParticipantsChangedEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> rebuildItems()));
			disposables.add(
				participantChangeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(event -> notifyDataSetChanged()));
		}
		
		rebuildItems();
	}
	
	/**
	 * Swaps both the context used for header strings and the inflater used for new rows.
	 */
	public void setContext(Context context)
	{
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public static ChatParticipantsAdapter create(MembersInjector membersInjector, FragmentActivity context, boolean enabled)
	{
		ChatParticipantsAdapter adapter = new ChatParticipantsAdapter();
        adapter.items = new ArrayList();
        adapter.disposables = new CompositeDisposable();
		// Component injection runs first and the passed injector runs last, so for any field both
		// of them assign, the passed injector's value is the one kept.
		OSApp.getInstance().getDependencyInjector().getComponentModel().getChatParticipantsComponent().injectChatParticipantsAdapter(adapter);
		adapter.enabled = enabled;
		adapter.context = context;
		adapter.layoutInflater = LayoutInflater.from(context);
		membersInjector.injectMembers(adapter);
		return adapter;
	}



}
