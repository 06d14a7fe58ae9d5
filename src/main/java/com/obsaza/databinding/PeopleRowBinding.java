/*
 * Inflates the people_row layout into a given parent, attaches it there, and checks sixteen
 * required views in a fixed order before wrapping the RelativeLayout root. Thirteen of those views
 * are kept as public fields for the row's text, images, containers and presence ring; the other
 * three only have to exist. inflate is the only way to build an instance, and the binding never
 * changes after construction.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;

public final class PeopleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds R.id.acd_interaction_container; each field is named after its id in camel case.
   */
  @NonNull
  public final LinearLayout acdInteractionContainer;

  @NonNull
  public final LinearLayout activityContainer;

  @NonNull
  public final TextView activityText;

  @NonNull
  public final TextView geolocation;

  @NonNull
  public final LinearLayout geolocationContainer;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView peopleActionImg;

  @NonNull
  public final TextView peopleDept;

  @NonNull
  public final ImageView peopleFavImg;

  /**
   * Typed as plain View, so any view class with the presence_ring id satisfies the check.
   */
  @NonNull
  public final View presenceRing;

  @NonNull
  public final TextView presenceText;

  @NonNull
  public final TextView title;

  /**
   * Receives views already checked non-null by inflate; the argument order must match the lookup
   * results passed there.
   */
  private PeopleRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acdInteractionContainer, @NonNull LinearLayout activityContainer,
      @NonNull TextView activityText, @NonNull TextView geolocation,
      @NonNull LinearLayout geolocationContainer, @NonNull SimpleDraweeView image,
      @NonNull TextView name, @NonNull ImageView peopleActionImg, @NonNull TextView peopleDept,
      @NonNull ImageView peopleFavImg, @NonNull View presenceRing, @NonNull TextView presenceText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.acdInteractionContainer = acdInteractionContainer;
    this.activityContainer = activityContainer;
    this.activityText = activityText;
    this.geolocation = geolocation;
    this.geolocationContainer = geolocationContainer;
    this.image = image;
    this.name = name;
    this.peopleActionImg = peopleActionImg;
    this.peopleDept = peopleDept;
    this.peopleFavImg = peopleFavImg;
    this.presenceRing = presenceRing;
    this.presenceText = presenceText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root each call; after inflate it already has parentViewGroup as its parent.
    return rootView;
  }

  /**
   * parentViewGroup must be non-null, since it both supplies layout params and receives the row
   * through addView.
   */
  @NonNull
  public static PeopleRowBinding inflate(@NonNull LayoutInflater layoutInflater,
      @NonNull ViewGroup parentViewGroup) {
    // Passing the parent lets the inflater build layout params for it, while attachToRoot false
    // leaves the adding to the next line.
    final View root = layoutInflater.inflate(R.layout.people_row, parentViewGroup, false);
    // The row is added before any check, so when a view is missing the exception leaves the
    // inflated root already inside parentViewGroup. Callers must not add getRoot() again, since a
    // view that has a parent cannot be added twice.
    parentViewGroup.addView(root);
    // id tracks the id under test, so the failure message below names the first one that is
    // absent.
    int id = R.id.acd_interaction_container;
    LinearLayout acdInteractionContainer = ViewBindings.findChildViewById(root, id);
    if (acdInteractionContainer != null) {
      id = R.id.activity_container;
      LinearLayout activityContainer = ViewBindings.findChildViewById(root, id);
      if (activityContainer != null) {
        id = R.id.activity_text;
        TextView activityText = ViewBindings.findChildViewById(root, id);
        if (activityText != null) {
          id = R.id.geolocation;
          TextView geolocation = ViewBindings.findChildViewById(root, id);
          if (geolocation != null) {
            id = R.id.geolocation_container;
            LinearLayout geolocationContainer = ViewBindings.findChildViewById(root, id);
            if (geolocationContainer != null) {
              id = R.id.image;
              SimpleDraweeView image = ViewBindings.findChildViewById(root, id);
              if (image != null) {
                id = R.id.name;
                TextView name = ViewBindings.findChildViewById(root, id);
                if (name != null) {
                  id = R.id.people_action_img;
                  ImageView peopleActionImg = ViewBindings.findChildViewById(root, id);
                  if (peopleActionImg != null) {
                    id = R.id.people_activity_log;
                    // people_activity_log, and below it people_basic and presence_and_image, are
                    // checked for presence but not stored, so no field gives access to them.
                    LinearLayout peopleActivityLog = ViewBindings.findChildViewById(root, id);
                    if (peopleActivityLog != null) {
                      id = R.id.people_basic;
                      RelativeLayout peopleBasic = ViewBindings.findChildViewById(root, id);
                      if (peopleBasic != null) {
                        id = R.id.people_dept;
                        TextView peopleDept = ViewBindings.findChildViewById(root, id);
                        if (peopleDept != null) {
                          id = R.id.people_fav_img;
                          ImageView peopleFavImg = ViewBindings.findChildViewById(root, id);
                          if (peopleFavImg != null) {
                            id = R.id.presence_and_image;
                            FrameLayout presenceAndImage = ViewBindings.findChildViewById(root, id);
                            if (presenceAndImage != null) {
                              id = R.id.presence_ring;
                              View presenceRing = ViewBindings.findChildViewById(root, id);
                              if (presenceRing != null) {
                                id = R.id.presence_text;
                                TextView presenceText = ViewBindings.findChildViewById(root, id);
                                if (presenceText != null) {
                                  id = R.id.title;
                                  TextView title = ViewBindings.findChildViewById(root, id);
                                  if (title != null) {
                                    // The cast expects the people_row root to be a RelativeLayout;
                                    // the binding is returned only after all sixteen lookups
                                    // succeed.
                                    return new PeopleRowBinding((RelativeLayout) root,
                                        acdInteractionContainer, activityContainer, activityText,
                                        geolocation, geolocationContainer, image, name,
                                        peopleActionImg, peopleDept, peopleFavImg, presenceRing,
                                        presenceText, title);
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if people_dept is absent, the ten lookups before it succeed, id equals
    // R.id.people_dept, and getResourceName turns it into the full resource name appended to the
    // message.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
