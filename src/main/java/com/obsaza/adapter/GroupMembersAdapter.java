/*
 * Lists a group's members as simple person rows, reusing EntityProviderAdapter's provider, row
 * count and injected image and presence helpers. It passes actionsHidden as true and no selection
 * subject to the parent. getView is replaced entirely, so the parent's per-class creators are
 * never used here. Each row stores its Person under tag key 5, and the adapter itself is the click
 * listener that turns that tag into a click event.
 */
package com.obsaza.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.R;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.EntityProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.model.Person;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.OSUtil;
import com.obsaza.util.ViewHolder;

public class GroupMembersAdapter extends EntityProviderAdapter implements View.OnClickListener {
    private final RealtimeDataManager rowRealtimeDataManager;
    private final GeolocationBoundary geolocationBoundary;
    private final SignedInPerson rowSignedInPerson;

    private boolean rowCompact;

    /**
     * The realtime manager, boundary and signed-in person passed here are used for binding instead
     * of the parent's injected fields of the same roles.
     */
    public GroupMembersAdapter(FragmentActivity context, EntityProvider provider, RealtimeDataManager realtimeDataManager, boolean compactMode, GeolocationBoundary boundary, SignedInPerson signedInPerson) {
        super(context, provider, true, compactMode, null);
        this.rowRealtimeDataManager = realtimeDataManager;
        this.rowCompact = compactMode;
        this.geolocationBoundary = boundary;
        this.rowSignedInPerson = signedInPerson;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled view can be reused without a type check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_person_row, parent, false);
        }
        // Assumes every provider entity is a Person.
        Person person = (Person) getItem(position);
        BitmapManager bitmapManager = this.bitmapManager;
        ChatPresenceDefinitionProvider chatPresenceProvider = this.chatPresenceProvider;
        GeolocationBoundary geolocationBoundary = this.geolocationBoundary;
        OSUtil.bindPersonView(bitmapManager, this.rowRealtimeDataManager, chatPresenceProvider, convertView, person, this.rowCompact, geolocationBoundary, this.rowSignedInPerson);
        convertView.setOnClickListener(this);
        ViewHolder.setTag(convertView, person, 5);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Rows without a key-5 tag send no event. No selection event is sent here, unlike the
        // parent's notifyEntitySelected.
        Person entity = (Person) ViewHolder.getTag(5, v);
        if (entity != null) {
            this.entityClickSubject.onNext(FieldConfigBasedEntityClickEvent.create(entity.getGuid()));
        }
    }
}
