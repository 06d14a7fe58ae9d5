/*
 * RxJava Consumer that binds an emitted model into a view, with the type code choosing how. Type 0
 * hands a Group to FieldConfigViewUtil.bindGroupView, type 1 fills a location row with an icon and
 * a name, and any other value fills a person row with a profile image and a name. The LinearLayout
 * constructor fixes type 2, which is the person branch, and the other constructor takes the type
 * from its caller. Each emitted object must match the cast for its type, or accept throws
 * ClassCastException.
 */
package com.obsaza.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.model.Group;
import com.obsaza.model.Location;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;

public final class ProfileViewConsumer implements Consumer {
    public final int type;
    public final View view;
    public final FieldConfigViewUtil util;

    public ProfileViewConsumer(LinearLayout linearLayout, FieldConfigViewUtil fieldConfigViewUtil) {
        this.type = 2;
        this.view = linearLayout;
        this.util = fieldConfigViewUtil;
    }

    public ProfileViewConsumer(FieldConfigViewUtil fieldConfigViewUtil, View view, int i) {
        this.type = i;
        this.util = fieldConfigViewUtil;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        FieldConfigViewUtil util = this.util;
        View view = this.view;
        switch (this.type) {
            case 0:
                FieldConfigViewUtil.bindGroupView(util, (Group) obj, view);
                return;
            case 1: {
                Location location = (Location) obj;
                TextView dataView = (TextView) view.findViewById(R.id.data);
                SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.text_icon);
                // Only the x48 entry of the profile image map is used; with no such entry, the
                // icon keeps whatever image and tag it already had.
                Uri uri = (Uri) location.getProfileImageMap().get("x48");
                if (uri != null) {
                    iconView.setTag(uri.toString());
                    iconView.setImageURI(uri);
                }
                if (TextUtils.isEmpty(location.getName())) {
                    // The data row is hidden when the location has no name.
                    dataView.setVisibility(View.GONE);
                } else {
                    dataView.setText(location.getName());
                }
                // The container is shown even when its name row is hidden.
                view.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                Person person = (Person) obj;
                LinearLayout layout = (LinearLayout) view;
                SimpleDraweeView profileImage = (SimpleDraweeView) layout.findViewById(R.id.profile_image);
                TextView label = (TextView) layout.findViewById(R.id.label);
                // The person's inactive and deleted flags go to the bitmap manager along with the
                // URLs and size 48, so the manager can render those states.
                util.bitmapManager.loadProcessedImage(person.getProfileImageUrls(), profileImage, 48, person.isInactive(), person.isDeleted());
                label.setText(person.getName());
                return;
            }
        }
    }
}
