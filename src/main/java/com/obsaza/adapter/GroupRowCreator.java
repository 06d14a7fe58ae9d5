/*
 * Builds group rows for EntityProviderAdapter, filling name, description, a localized type label
 * with a pluralized member count, an image and an optional chat button. It borrows its owner's
 * inflater, localization, mapper, image manager and shared chat listener. On the first row it
 * drawn, it captures the parent ListView's item click listener. Row clicks then come back through
 * dispatchItemClick, which replays them to that listener with the position stored on the row.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ViewHolder;

final class GroupRowCreator implements EntityProviderAdapter.ViewCreator {
    private AdapterView.OnItemClickListener onItemClickListener;

    private EntityProviderClickListener rowClickListener;

    final EntityProviderAdapter owner;

    GroupRowCreator(EntityProviderAdapter adapter) {
        this.owner = adapter;
        this.onItemClickListener = null;
        this.rowClickListener = new EntityProviderClickListener(this, 2);
    }

    // Forwards a row click to the list's item click listener, using the position stored on the row
    public static void dispatchItemClick(GroupRowCreator creator, View view) {
        // Relies on createView having run for this view: it stored the position under tag 78540971
        // and captured onItemClickListener.
        int position = (Integer) ViewHolder.getTag(78540971, view);
        creator.onItemClickListener.onItemClick((ListView) view.getParent(), view, position, 0L);
    }

    @Override
    public int getViewType() {
        // Must differ from the person creator's 0, because EntityProviderAdapter reports two view
        // types.
        return 1;
    }

    @Override
    public View createView(FieldConfigBasedEntity e, View convertView, int position, ViewGroup parent) {
        final Context context = parent.getContext();
        // Captured once, from the first ListView passed in. Later parents are not consulted.
        if (this.onItemClickListener == null) {
            this.onItemClickListener = ((ListView) parent).getOnItemClickListener();
        }
        View view = convertView;
        EntityProviderAdapter adapter = this.owner;
        // Reuses a recycled view only when its 1897 tag shows it was built as a group row.
        if (view == null || ViewHolder.getTag(1897, view) != Integer.valueOf(1)) {
            view = adapter.inflater.inflate(R.layout.groups_row, parent, false);
        }
        ViewHolder.setTag(view, 1, 1897);

        Group group = (Group) e;

        // Name
        final TextView name = ViewHolder.findView(R.id.group_name, view);
        name.setText(group.getName());
        // Description
        final TextView desc = ViewHolder.findView(R.id.group_description, view);
        desc.setText(group.getDescription());
        // Type and Members Count
        final TextView count = ViewHolder.findView(R.id.group_type_and_count, view);
        // Dots in the type become underscores for the key, so a type "team.public" is looked up as
        // "team_public".
        String type = adapter.localizationManager.resolveKey("group",
                "general",
                "groupType",
                "value",
                group.getType().replace(".", "_"),
                null);
        StringBuilder text = new StringBuilder(type);
        int membersCount = group.getMemberCount();
        // A negative count leaves only the type label. Otherwise, if the plural resource yields
        // "%d members" and there are 3 members, the text becomes "Team - 3 members".
        if (membersCount >= 0) {
            String memberStr;
            memberStr = context.getResources().getQuantityString(R.plurals.num_members, membersCount);
            text.append(" - ");
            text.append(String.format(memberStr, membersCount));
        }
        count.setText(text);

        // Image
        String url = null;
        // Any failure leaves url null, and loadImage below is still called with it.
        try {
            url = group.getListViewImageUrl(context, adapter.mapper);
        } catch (Exception error) {
            // Swallowed
        }
        SimpleDraweeView image = ViewHolder.findView(R.id.group_image, view);
        BitmapManager bitmapManager = adapter.bitmapManager;
        group.isInactive();
        bitmapManager.loadImage(url, image, group.isDeleted());

        ImageView chatImage = ViewHolder.findView(R.id.group_chat_img, view);
        // Chat is offered only when the owner shows actions and chat is enabled. The group tag
        // lets the owner's shared chat listener know which group was clicked.
        if (!EntityProviderAdapter.isActionsHidden(adapter) && adapter.featureEnablement.isChatEnabled()) {
            chatImage.setVisibility(View.VISIBLE);
            chatImage.setTag(group);
            chatImage.setOnClickListener(EntityProviderAdapter.getChatClickListener(adapter));
            chatImage.setContentDescription("group_chat_" + position);
        } else {
            chatImage.setVisibility(View.GONE);
        }
        view.setOnClickListener(rowClickListener);

        // Read back by dispatchItemClick to pass the right position to the item click listener.
        ViewHolder.setTag(view, position, 78540971);
        return view;
    }
}
