/*
 * Shows one location: it reads the location GUID, marker coordinates and a personal note from the
 * launching intent, loads the location through the network provider, and fills in the thumbnail,
 * floor plan, name, address and note views. Load results and network-progress events come back on
 * the main thread to small consumer objects built with this activity and an integer code. When the
 * address location has no address, displayLocation walks the map location's path one entry per
 * call, tracked by pathIndex, until an address is found or the path runs out. fetchLocation
 * depends on locationGuid having already been read from the intent. Package-level static helpers
 * let those consumer and runnable classes reach private state and methods.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calsanex.sdk.v2.model.LocationAddress;
import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.LocationAddressBoundary;
import com.obsaza.data.provider.NetworkLocationsProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.Location;
import com.obsaza.ui.widget.PinchableImageView;
import com.obsaza.util.ExternalActionProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public class LocationView extends OSActivity {
  public static final int DEFAULT_VALUE = 0;
  /**
   * Static, so every instance shares it; its background executor receives the floor-plan bitmap
   * callbacks, which therefore run off the main thread.
   */
  private static final DefaultExecutorSupplier FLOOR_PLAN_EXECUTOR_SUPPLIER =
      new DefaultExecutorSupplier(1);

  /**
   * Set in the instance initializer and handed to helper classes through getActivityContext.
   */
  private @NonNull
  final LocationView self;
  @Inject
  ExternalActionProvider externalActionProvider;
  @Inject
  NetworkLocationsProvider networkLocationsProvider;
  @Inject
  LocationAddressBoundary locationAddressBoundary;
  @Inject
  Analytics analytics;
  @Inject
  PublishSubject<NetworkRequestInProgressEvent> networkRequestInProgressSubject;
  @Inject
  PublishSubject<NetworkRequestsCompletedEvent> networkRequestsCompletedSubject;

  /**
   * Taken from the required intent extra and used as the key for the first load in fetchLocation.
   */
  private UUID locationGuid;
  /**
   * Marker coordinates default to 0 when the extras are absent and are read back through
   * getMarkerX and getMarkerY.
   */
  private float coordinateX;
  private float coordinateY;
  private String personalNote;
  /**
   * Index into the map location's path of the next entry to load; it is advanced before a request
   * is sent and stepped back if that request fails.
   */
  private int pathIndex;

  {
    self = this;
  }

  @Override
  protected void onInjectComponent(@NonNull ComponentModel componentModel) {
    componentModel
        .getActivityComponent()
        .inject(this);
  }

  @Override
  protected void onInjectionComplete() {
    fetchLocation();
    analytics.viewLocation(this);
  }

  @Override
  protected void addSubscriptions(@NonNull DisposableContainer disposable) {
    // Both subscriptions observe on the main thread so that their consumers, picked by codes 2 and
    // 3, can touch views.
    disposable.add(
        networkRequestInProgressSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LocationViewEventConsumer(this, 2))
    );

    disposable.add(
        networkRequestsCompletedSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LocationViewEventConsumer(this, 3))
    );
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Only the GUID is mandatory; the coordinates fall back to 0 and the note to null.
    if (!intent.hasExtra("com.obsaza.intent.extra.LOCATION_GUID")) {
      throw new RuntimeException("LocationView activity started without required extras");
    }
    locationGuid = (UUID) intent.getSerializableExtra("com.obsaza.intent.extra.LOCATION_GUID");
    coordinateX = intent.getFloatExtra("com.obsaza.intent.extra.COORDINATE_X", 0);
    coordinateY = intent.getFloatExtra("com.obsaza.intent.extra.COORDINATE_Y", 0);
    personalNote = intent.getStringExtra("com.obsaza.intent.extra.PERSONAL_NOTE");
    setContentView(R.layout.location_view);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.location_view_title);
    }
  }

  private void fetchLocation() {
    Single intermediate = networkLocationsProvider
        .loadLocations(locationGuid)
        .observeOn(AndroidSchedulers.mainThread());
    // The consumer with code 0 takes the loaded value and the one with code 1 takes the error,
    // matching the success and error order of ConsumerSingleObserver.
    ConsumerSingleObserver observer =
        new ConsumerSingleObserver(
            new LocationViewEventConsumer(this, 0),
            new LocationViewEventConsumer(this, 1)
        );
    intermediate.subscribe(observer);

    // Registered so the in-flight load is disposed together with the activity's other
    // subscriptions.
    addDisposable(observer);
  }

  public static void updateLocationView(
      @NonNull LocationView view,
      Location mapLocation,
      Location addressLocation
  ) {
    view.displayLocation(mapLocation, addressLocation);
  }

  public static void loadLocation(@NonNull LocationView view) {
    view.fetchLocation();
  }

  public static void showLocation(
      @NonNull LocationView view,
      @NonNull Location location
  ) {
    // Toast duration 1 is Toast.LENGTH_LONG; the location is still shown even when it is inactive.
    if (!location.isActive()) {
      Toast.makeText(
          view,
          R.string.location_view_location_not_active,
          1
      ).show();
    }
    // Resetting to 0 makes a path walk over this location start again from its first entry.
    view.pathIndex = 0;
    view.displayLocation(location, location);
  }

  public static void renderLocation(
      @NonNull LocationView view,
      @NonNull Location mapLocation,
      @NonNull Location addressLocation
  ) {
    view.displayLocation(mapLocation, addressLocation);
  }

  private void displayLocation(final Location mapLocation, final Location addressLocation) {

    // Example: for a path of three GUIDs and no address, the first call loads path[0] and leaves
    // pathIndex at 1; a later call with the same map location loads path[1]. Once pathIndex
    // reaches 3, the else branch renders even without an address.
    if (addressLocation.getAddress() == null
        && mapLocation.getPath() != null
        && pathIndex < mapLocation.getPath().size()) {
      Single intermediate =
          networkLocationsProvider
              .loadLocations((UUID) mapLocation
                  .getPath()
                  .get(pathIndex++))
              .observeOn(AndroidSchedulers.mainThread())
              .doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                  // Undoes the increment so a later attempt retries the same path entry instead of
                  // skipping it.
                  pathIndex--;
                }
              });

      ConsumerSingleObserver observer =
          new ConsumerSingleObserver(
              new LocationErrorConsumer(this, mapLocation, 0),
              new LocationLoadErrorConsumer(this, mapLocation, addressLocation)
          );
      intermediate.subscribe(observer);

      addDisposable(observer);
    } else {
      SimpleDraweeView thumbnailView = (SimpleDraweeView) this.findViewById(R.id.thumbnail);
      // Only the "x48" entry is used; without it the thumbnail view keeps whatever it showed
      // before.
      Uri thumbnailUri = (Uri) addressLocation.getProfileImageMap().get("x48");
      if (thumbnailUri != null) {
        thumbnailView.setImageURI(thumbnailUri);
      }

      final PinchableImageView floorPlanView = (PinchableImageView) this.findViewById(R.id.floorplan);
      Uri floorPlanUri = (Uri) mapLocation.getFloorPlanImageMap().get("x800");
      if (floorPlanUri != null) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(floorPlanUri);
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        // Requests a fully fetched, decoded image with this activity as the caller context; the
        // result arrives through the subscriber below.
        DataSource dataSource = imagePipeline.fetchDecodedImage(
            requestBuilder.build(), this, ImageRequest.RequestLevel.FULL_FETCH, null, null);
        DefaultExecutorSupplier executorSupplier = FLOOR_PLAN_EXECUTOR_SUPPLIER;
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
          @Override
          protected void onNewResultImpl(@Nullable Bitmap bitmap) {
            // The bitmap handed to a BaseBitmapDataSubscriber is valid only during the callback,
            // so a copy is made before posting the marker work to the view's thread.
            final Bitmap floorPlanBitmap = Bitmap.createBitmap(bitmap);
            floorPlanView.post(
                new LocationMarkerRunnable(
                    LocationView.this,
                    floorPlanView,
                    floorPlanBitmap
                )
            );
          }

          @Override
          protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> it) {
          }
        };
        dataSource.subscribe(dataSubscriber, executorSupplier.forBackgroundTasks());
      } else {
        // Without a floor-plan URI no fetch starts, so the spinner is hidden here.
        View progressSpinner = this.findViewById(R.id.progress);
        progressSpinner.setVisibility(View.GONE);
      }

      ((TextView) this.findViewById(R.id.title)).setText(addressLocation.getName());

      final TextView addressView = (TextView) this.findViewById(R.id.address);
      // Street, city, state and zip code joined with the default separator, skipping empty parts
      LocationAddress address = addressLocation.getAddress();
      // Example: street1 "1 Main St", street2 "", city "Springfield", state null, zip "12345"
      // gives "1 Main St, Springfield, 12345". A null address gives an empty string, and the limit
      // of -1 means no truncation.
      String[] addressParts = {
          address != null ? address.getStreet1() : null,
          address != null ? address.getStreet2() : null,
          address != null ? address.getCity() : null,
          address != null ? address.getState() : null,
          address != null ? address.getZipcode() : null
      };
      ArrayList<String> nonEmptyParts = new ArrayList<>();
      for (String part : addressParts) {
        if (part != null && part.length() != 0) {
          nonEmptyParts.add(part);
        }
      }
      String formattedAddress = CollectionsKt.joinToString(nonEmptyParts, ", ", "", "", -1, "...", null);
      addressView.setText(formattedAddress);

      // The listener gets the same formatted text that is displayed, along with code 0.
      addressView.setOnClickListener(
          new OSActivityClickListener(this, formattedAddress, 0)
      );

      TextView locationNotesView = (TextView) this.findViewById(R.id.location_notes);
      if (TextUtils.isEmpty(mapLocation.getNotes())) {
        // INVISIBLE, unlike GONE, keeps the view's space in the layout.
        locationNotesView.setVisibility(View.INVISIBLE);
      } else {
        locationNotesView.setText(mapLocation.getNotes());
      }

      TextView personalNotesView = (TextView) this.findViewById(R.id.personal_notes);
      if (TextUtils.isEmpty(personalNote)) {
        personalNotesView.setVisibility(View.INVISIBLE);
      } else {
        // The personal note is shown wrapped in double quotes.
        personalNotesView.setText('\"' + personalNote + '\"');
      }
    }
  }

  /**
   * Package-level accessors used by helper classes that cannot read the private fields directly.
   */
  static LocationView getActivityContext(LocationView view) {
    return view.self;
  }

  static float getMarkerX(LocationView view) {
    return view.coordinateX;
  }

  static float getMarkerY(LocationView view) {
    return view.coordinateY;
  }
}
