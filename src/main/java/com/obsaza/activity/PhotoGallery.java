/*
 * Loads one person or group by guid and shows the photos of one of its fields in a ViewPager.
 * onCreate reads the type, guid, section key, field key and field id from the intent. After
 * injection, fetchEntity requests the entity from the group or person provider on the main thread,
 * and success and error go to PhotoGalleryConsumer instances built with codes 0 to 3. showPhotos
 * finds the list by section and field key and opens the pager at the matching photo. loadedVersion
 * lets a person reload skip the redraw.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.obsaza.R;
import com.obsaza.adapter.PhotoAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.model.Field;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.Person;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * PhotoGallery activity implementation.  This activity takes a {@link Person} or {@link Group}
 * and the server id of a {@link com.obsaza.model.Field} as intent extras and displays
 * the photos belonging to that field, starting at the given one.
 */
public class PhotoGallery extends OSActivity {
	/**
	 * This is the start page used when no photo in the list has the requested server id.
	 */
	public static final int DEFAULT_PHOTO_INDEX = 0;

	Lazy<NetworkGroupProvider> groupProviderLazy;
	NetworkPersonProfileProvider personProfileProvider;
	Analytics galleryAnalytics;

	private String entityType;
	private UUID entityGuid;
	private String sectionKey;
	private String fieldKey;
	private String fieldId;
	/**
	 * -1 means nothing has been shown yet. onPersonLoaded compares it with the person's version,
	 * so the first person loaded always redraws unless its version is also -1.
	 */
	private int loadedVersion = -1;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		Intent intent = getIntent();
		entityType = intent.getStringExtra("com.obsaza.intent.extra.ENTITY_TYPE");
		entityGuid = (UUID) intent.getSerializableExtra("com.obsaza.intent.extra.ENTITY_GUID");
		sectionKey = intent.getStringExtra("com.obsaza.intent.extra.SECTION_KEY");
		fieldKey = intent.getStringExtra("com.obsaza.intent.extra.FIELD_KEY");
		fieldId = intent.getStringExtra("com.obsaza.intent.extra.FIELD_ID");
	}

	@Override
	protected final void onInjectComponent(ComponentModel componentModel) {
		componentModel.requireSessionProvisionComponent().injectPhotoGallery(this);
	}

	@Override
	protected final void onInjectionComplete() {
		// The fetch has to wait for injection because it uses the injected providers.
		fetchEntity();
		galleryAnalytics.viewPhotoGallery(this);
	}

	private void fetchEntity() {
		// Anything other than exactly "group" is loaded as a person, including a missing extra;
		// calling equals on the literal also avoids a NullPointerException when the extra is null.
		if ("group".equals(entityType)) {
			// Lazy delays building the group provider until the first group load.
			Single observable = groupProviderLazy.get()
					.getGroup(entityGuid, true)
					.observeOn(AndroidSchedulers.mainThread());
			// The ConsumerSingleObserver takes the success consumer first and the error consumer
			// second. It is also the Disposable, so the same object is subscribed and then handed
			// to addDisposable.
			ConsumerSingleObserver disposable = new ConsumerSingleObserver<>(
					new PhotoGalleryConsumer(this, 0),
					new PhotoGalleryConsumer(this, 1));
			observable.subscribe(disposable);
			addDisposable(disposable);
		} else {
			Single observable = personProfileProvider.getPersonByGuid(entityGuid, true)
					.observeOn(AndroidSchedulers.mainThread());
			ConsumerSingleObserver disposable = new ConsumerSingleObserver<>(
					new PhotoGalleryConsumer(this, 2),
					new PhotoGalleryConsumer(this, 3));
			observable.subscribe(disposable);
			addDisposable(disposable);
		}
	}

	private void showPhotos(FieldConfigBasedEntity entity) {
		// The field map is keyed by section and then by field key. A missing section or field
		// gives null, which leads to the toast and finish below.
		Map<String, List<Field>> section = entity.getFieldMap().get(sectionKey);
		List<Field> photoList = section != null ? section.get(fieldKey) : null;
		if (photoList != null) {
			int photoIndex = DEFAULT_PHOTO_INDEX;
			// The loop never breaks, so with duplicate server ids the last match wins. For
			// example, ids [a, b, b] with fieldId b start the pager at index 2.
			for (int i = 0; i < photoList.size(); i++) {
				if (photoList.get(i).getServerId().equals(fieldId)) {
					photoIndex = i;
				}
			}
			ViewPager viewPager = (ViewPager) findViewById(R.id.photos);
			PhotoAdapter photoAdapter = new PhotoAdapter(this, photoList);
			viewPager.setAdapter(photoAdapter);
			viewPager.setCurrentItem(photoIndex);
		} else {
			Toast.makeText(this, "No photos found", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	// only redraws when the person's version changed
	public static void onPersonLoaded(PhotoGallery gallery, Person person) {
		// For example, with loadedVersion 3 a reload that returns version 3 leaves the pager
		// untouched, while version 4 rebuilds it.
		if (person.getVersion() != gallery.loadedVersion) {
			gallery.loadedVersion = person.getVersion();
			gallery.showPhotos(person);
		}
	}

	/**
	 * Retrying calls fetchEntity again, which starts a fresh request of the same type and
	 * registers one more disposable.
	 */
	public static void handleLoadError(PhotoGallery gallery) {
		gallery.fetchEntity();
	}

	public static void onGroupLoaded(PhotoGallery gallery, Group group) {
		// Unlike persons, a group redraws on every load, but its version is still recorded.
		gallery.loadedVersion = group.getVersion();
		gallery.showPhotos(group);
	}

	public static void retryLoad(PhotoGallery gallery) {
		gallery.fetchEntity();
	}
}
