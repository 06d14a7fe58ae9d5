/*
 * Renders the sections of a field-config-driven entity (such as a person) into Android view
 * groups. renderSection builds a cache of displayable field keys per section, drops sync metadata
 * keys and entries holding an empty value, and inflates a section container. It then passes each
 * field to a per-type creator taken from a lazily built FieldCreatorFactory singleton. The person,
 * group and location creators start network lookups on the main thread and add their observers to
 * the shared CompositeDisposable, which dispose() or setContext(null) clears. groupIdsShown
 * de-duplicates group rows within one renderSection call, and each section's collapsed state lives
 * in default SharedPreferences under a key built from category and section.
 */
package com.obsaza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.activity.PhotoGallery;
import com.obsaza.adapter.PhotoThumbnailAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkLocationsProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.di.ResponseEventHandler;
import com.obsaza.domain.OutboundCallPreference;
import com.obsaza.emojiparser.EmojiUtils;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.Field;
import com.obsaza.model.FieldConfig;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.model.PhoneContact;
import com.obsaza.service.geolocation.FunctionAdapter;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.ui.widget.CollapsibleLinearLayout;
import com.obsaza.ui.widget.FlowLayout;
import com.obsaza.ui.widget.HorizontalListView;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;
import com.obsaza.util.OSUtil;
import com.obsaza.util.ViewHolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class FieldConfigViewUtil {
	private static final String TAG = FieldConfigViewUtil.class.getSimpleName();

	public static final int DEFAULT_INDEX = 0;

    @Inject NetworkGroupProvider networkGroupProvider;
    @Inject Analytics analytics;
    @Inject NetworkPersonProfileProvider networkPersonProfileProvider;
    @Inject NetworkLocationsProvider networkLocationsProvider;
    @Inject SignedInPerson signedInPerson;
    @Inject FeatureEnablementInformation featureEnablementInformation;
    @Inject PublishSubject<InitiateVoiceCallEvent> voiceCallSubject;
    @Inject PublishSubject<OnChatClickEvent> chatClickSubject;
    @Inject ExternalActionProvider externalActionProvider;
    @Inject ThemeProvider themeProvider;
    @Inject BitmapManager bitmapManager;
    @Inject FieldConfigManager fieldConfigManager;
    @Inject LocalizationManager localizationManager;
    @Inject OutboundCallPreferenceProvider outboundCallPreferenceProvider;
    @Inject PublishSubject<FieldConfigBasedEntityClickEvent> fieldConfigClickSubject;
	@Inject ObjectMapper objectMapper;

    /**
     * Group ids (field values) that already have a row in the section being rendered, so a group
     * listed twice gets one row; renderSection clears it at the end of every call.
     */
    private final HashSet groupIdsShown = new HashSet();
    private Context context;
	private LayoutInflater layoutInflater;

	private String currentCategory;
	/**
	 * Section key mapped to a map of field key to FieldConfig, as the cast in renderSection reads
	 * it; filled together with displayableKeysBySection.
	 */
	private HashMap fieldConfigsBySection;
	/**
	 * Section key mapped to the ordered keys of displayable configs in that section. It is filled
	 * only while empty, so later renderSection calls reuse it whatever category they pass. Sync
	 * metadata keys are also removed from these cached lists in place.
	 */
	private HashMap<String, ArrayList<String>> displayableKeysBySection = new HashMap<String, ArrayList<String>>();
	private Handler handler = new Handler();
	/**
	 * Holds the observers of the async person, group and location lookups started by the creators,
	 * so dispose() can clear them all at once.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Injects the providers through the app's UI component before setContext, so the inflater and
	 * every injected field are ready before any render call.
	 */
	public FieldConfigViewUtil(FragmentActivity activity) {
		OSApp.getInstance().getDependencyInjector().getComponentModel()
                .getUiComponent()
                .inject(this);
		setContext(activity);
	}

	protected final String getCurrentCategory() {
		return currentCategory;
	}

	protected final Context getContext() {
		return context;
	}

	public FieldConfigManager getFieldConfigManager() {
		return fieldConfigManager;
	}

	public LocalizationManager getLocalizationManager() {
		return localizationManager;
	}

	public ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	protected final LayoutInflater getInflater() {
		return layoutInflater;
	}

	/**
	 * Called when the handler should stop storing references.
	 */
	public final void dispose() {
		// Clearing disposes every pending lookup observer, so late results no longer reach views
		// from an earlier render; the container can still take new observers afterwards.
		disposables.clear();
	}

	/**
	 * Renders an entire section of fields to the given parent container.
	 * @param entity The entity whose fields will be rendered.
	 * @param category The category of the entity
	 * @param sectionKey The section key of the fields that will be rendered.
	 * @param parent The field's layout is added to this viewgroup.
	 */
	public final void renderSection(FieldConfigBasedEntity entity, String category, String sectionKey, ViewGroup parent) {
		// Stored so creators can resolve localized values against the same category through
		// getCurrentCategory().
		currentCategory = category;
		boolean hasVisibleFields = false;
		// The cache is built only once it is empty; a category with no displayable configs leaves
		// it empty, so the build runs again on the next call.
		if (displayableKeysBySection.isEmpty()) {
			List<FieldConfig> fieldConfigList = fieldConfigManager.getFieldConfigs(category);
			fieldConfigsBySection = fieldConfigManager.summarizeBySection(fieldConfigList);
			displayableKeysBySection.clear();
			for (FieldConfig config : fieldConfigList) {
				if (config.isDisplayable()) {
					// Keys are grouped by their config's section in config-list order, which later
					// sets the display order of fields within a section.
					if (displayableKeysBySection.containsKey(config.getSection())) {
						ArrayList<String> sectionKeys = displayableKeysBySection.get(config.getSection());
						sectionKeys.add(config.getKey());
						displayableKeysBySection.put(config.getSection(), sectionKeys);
					} else {
						ArrayList<String> sectionKeys = new ArrayList<String>();
						sectionKeys.add(config.getKey());
						displayableKeysBySection.put(config.getSection(), sectionKeys);
					}
				}
			}
		}
		// Null when the section has no displayable keys; the section container is still inflated
		// below but nothing is added, so it is removed again.
		ArrayList<String> keysToShow = displayableKeysBySection.get(sectionKey);
		if (keysToShow != null) {
			Iterator<String> iterator = keysToShow.iterator();
			while (iterator.hasNext()) {
				// Removing from the cached list means later renders of this section find the
				// metadata keys already gone.
				if (isSyncMetadataKey(iterator.next())) {
					iterator.remove();
				}
			}
		}
		// Each section maps field key to the list of fields under it, since a key such as phone
		// can hold several values.
		Map<String, List<Field>> fieldsBySection = entity.getFieldMap().get(sectionKey);
		if (fieldsBySection != null) {
			Iterator<Map.Entry<String, List<Field>>> iterator = fieldsBySection.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<Field>> entry = iterator.next();
				List<Field> fieldsByFieldKey = entry.getValue();
				// An entry may only be removed once
				boolean removed = false;
				if (fieldsByFieldKey != null && fieldsByFieldKey.size() > 0) {
					for (int j = 0; j < fieldsByFieldKey.size(); j++) {
						String value = fieldsByFieldKey.get(j).getValue();
						// A single empty value drops the whole key: a key with values "a" and ""
						// is removed entirely, not just its empty field.
						if (Strings.isNullOrEmpty(value)) {
							iterator.remove();
							removed = true;
							break;
						}
					}
				}
				// Metadata keys are filtered here too, because the entity's map can contain keys
				// that the displayable list never had.
				if (!removed && isSyncMetadataKey(entry.getKey())) {
					iterator.remove();
				}
			}
		}
		// Checked only after filtering so no view is inflated for an entity that has nothing in
		// this section.
		if (fieldsBySection == null) {
			return;
		}

		// The section title falls back to the raw section key when no localization exists.
		String localizedSectionName = localizationManager.resolveKey(category, sectionKey, null, null, null, null);
		if (localizedSectionName == null) {
			localizedSectionName = sectionKey;
		}
		// Inflated with attachToRoot false so it can be added and, when empty, removed again as
		// one unit.
		ViewGroup sectionViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.profile_view_section, parent, false);
		CollapsibleLinearLayout sectionContent = (CollapsibleLinearLayout) sectionViewGroup.findViewById(R.id.content);
		TextView labelView = (TextView) sectionViewGroup.findViewById(R.id.label);
		labelView.setText(localizedSectionName);

		parent.addView(sectionViewGroup);
		// The factory's creator table is built on the first getInstance call and shared by all
		// instances.
		FieldCreatorFactory creatorFactory = FieldCreatorFactory.getInstance();
		if (keysToShow != null) {
			for (String key : keysToShow) {
				// Only keys that are both displayable and present in the entity are rendered, in
				// the order of displayableKeysBySection.
				if (!fieldsBySection.containsKey(key)) {
					continue;
				}
				FieldConfig config = (FieldConfig) ((Map) fieldConfigsBySection.get(sectionKey)).get(key);
				List<Field> currentFields = fieldsBySection.get(key);
				if (currentFields != null && currentFields.size() > 0) {
					// Image fields are matched case-insensitively here and shown as one horizontal
					// thumbnail strip for all values instead of one view per field.
					if (config.getType().equalsIgnoreCase("image")) {
						ViewGroup photoStrip = (ViewGroup) layoutInflater.inflate(R.layout.profile_photo_strip, sectionContent, true);
						labelView = (TextView) photoStrip.findViewById(R.id.label);
						labelView.setText(localizationManager.getLabel(category, sectionKey, key));

						HorizontalListView photoGrid = (HorizontalListView) photoStrip.findViewById(R.id.photostrip);
						photoGrid.setVisibility(View.VISIBLE);
						photoGrid.setAdapter(new PhotoThumbnailAdapter(context, currentFields));
						photoGrid.setOnItemClickListener(new FieldConfigItemClickListener(this, photoGrid,
                                config, entity, sectionKey, key));
						hasVisibleFields = true;
						continue;
					}
					// i counts only fields whose type had a creator, so unsupported fields do not
					// use up the 25-field limit.
					int i = 0;
					boolean hasOverflow = false;
					for (Field field : currentFields) {
						// At most 25 fields per key are rendered. For example, with 30 fields that
						// all render, the 26th ends the loop and the overflow line reports 30 - 25
						// = 5 more.
						if (i < 25) {
							String labelKey = field.getLabelKey();
							// A field with no label key of its own takes the first label key from
							// its config; the literal text "null" counts as missing.
							if (labelKey.equals("") || labelKey.equalsIgnoreCase("null")) {
								List<String> labelKeys = config.getLabelKeys();
								if (labelKeys != null && !labelKeys.isEmpty()) {
									labelKey = labelKeys.get(0);
								}
							}

							String numberString = null;
							Map<String, Map<String, List<Field>>> fieldMap = entity.getFieldMap();
							if (fieldMap != null) {
								Map<String, List<Field>> fields = fieldMap.get(sectionKey);
								if (fields != null && fields.get(key) != null) {
									// Chooses the plural form of the label from how many fields
									// share this key: one field gives "singular", two or more give
									// "plural".
									numberString = fields.get(key).size() == 1 ? "singular" : "plural";
								}
							}
							String localizedFieldLabel = localizationManager.resolveKey(category, sectionKey,
									field.getFieldKey(), "labelKey", labelKey, numberString);
							// A result equal to the raw key means the plural-specific lookup found
							// nothing, so the lookup is repeated without a number form before
							// finally falling back to the label key.
							if (localizedFieldLabel == null || localizedFieldLabel.equals(labelKey)) {
								localizedFieldLabel = localizationManager.resolveKey(category, sectionKey,
										field.getFieldKey(), "labelKey", labelKey, null);
							}
							if (localizedFieldLabel == null) {
								localizedFieldLabel = labelKey;
							}
							// True means a creator is registered for the type, not that a view was
							// added; the phone creator, for example, can return without adding
							// anything.
							if (creatorFactory.createField(this, entity, sectionContent, config, field, localizedFieldLabel)) {
								i++;
								hasVisibleFields = true;
							}
							continue;
						}
						hasOverflow = true;
						break;
					}

					if (hasOverflow) {
						TextView overflow = (TextView) layoutInflater.inflate(R.layout.profile_view_more, sectionContent, false);
						// The count is total fields minus rendered ones, used both to pick the
						// plural form and as the format argument.
						overflow.setText(context.getResources().
								getQuantityString(R.plurals.profile_section_overflow, currentFields.size() - i, currentFields.size() - i));
						sectionContent.addView(overflow);
					}
				}
			}
		}

		// A section where no field found a creator is taken back out of the parent so no empty
		// header stays visible.
		if (!hasVisibleFields) {
			parent.removeView(sectionViewGroup);
		} else {
			// Collapsible section
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// One preference per category and section: category "person" with section "contact"
			// gives "profile_section_collapsed_person_contact".
			String collapseKey = "profile_section_collapsed_" + category + "_" + sectionKey;
			boolean isCollapsed = preferences.getBoolean(collapseKey, false);
			ImageView collapseImage = (ImageView) sectionViewGroup.findViewById(R.id.collapse);
			// Restores the saved collapsed state; a section never toggled defaults to expanded.
			if (isCollapsed) {
				sectionContent.collapse(false);
				collapseImage.setImageResource(R.drawable.expander_open_holo_light);
			}
			final View collapseContainer = sectionViewGroup.findViewById(R.id.collapse_container);
			// The collapse key doubles as the container's content description, which makes each
			// section's toggle distinct.
			collapseContainer.setContentDescription(collapseKey);
			collapseContainer.setOnClickListener(new EntityClickListener(
                    this, collapseKey,
					sectionContent, collapseImage, 2));
		}
		// Clear the in memory cache of group ids that we've built rows for
		// We always have to rebuild the section.
		groupIdsShown.clear();
	}

	/**
	 * Registry of view builders keyed by FieldConfig type. Each creator inflates or constructs the
	 * views for one field and adds them to the parent it is given.
	 */
	private static class FieldCreatorFactory {
		/**
		 * Keys are type strings and values FieldCreator instances; lookups in createField are
		 * case-sensitive.
		 */
		private ConcurrentHashMap creatorsByType;
		private static FieldCreatorFactory instance;

		private FieldCreatorFactory() {
			creatorsByType = new ConcurrentHashMap();
		}

		/**
		 * Creates the instance and registers every creator on the first call; later calls return
		 * the same table.
		 */
		public static FieldCreatorFactory getInstance() {
			if (instance == null) {
				instance = new FieldCreatorFactory();
				// Plain text display: the raw value next to the label, shared by the text,
				// multiline-text, boolean and integer types.
				FieldCreator textCreator = new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        ViewGroup profileViewText = (ViewGroup) handler.getInflater().inflate(R.layout.profile_view_text, null);
						TextView data = (TextView) profileViewText.findViewById(R.id.data);
						data.setText(field.getValue());
						TextView labelView = (TextView) profileViewText.findViewById(R.id.label);
						// The label is also stored as the view tag, so the row can be found by its
						// label.
						labelView.setTag(label);
						labelView.setText(label);
						parent.addView(profileViewText);
					}
				};
				instance.registerCreator("text", textCreator);
				instance.registerCreator("multiline-text", textCreator);
				instance.registerCreator("boolean", textCreator);
				instance.registerCreator("integer", textCreator);
				instance.registerCreator("select", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        ViewGroup profileViewText = (ViewGroup) handler.getInflater().inflate(R.layout.profile_view_text, null);
						TextView data = (TextView) profileViewText.findViewById(R.id.data);
						// Select values are stored as keys and shown through the localization
						// table for this category, section and field.
						String localizedValue = handler.getLocalizationManager()
								.resolveKey(handler.getCurrentCategory(), config.getSection(),
										config.getKey(), "value",
										field.getValue(), null);
						data.setText(localizedValue);
						TextView labelView = (TextView) profileViewText.findViewById(R.id.label);
						labelView.setTag(label);
						labelView.setText(label);
						parent.addView(profileViewText);
					}
				});
				instance.registerCreator("tag", new FieldCreator() {
					@Override
					public void create(FieldConfigViewUtil handler,
							FieldConfigBasedEntity entity, ViewGroup parent,
							FieldConfig config, Field field, String label) {
						// Tag values are a JSON array of strings, each shown as its own wrapping
						// chip in a FlowLayout.
						FlowLayout layout = new FlowLayout(handler.getContext());
						float density = handler.getContext().getResources().
								getDisplayMetrics().density;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Margins are given in dp and converted to pixels: at density 2.0 the left
						// and right margins become 20 px and top and bottom 10 px.
						params.leftMargin = (int) (10 * density);
						params.topMargin = (int) (5 * density);
						params.rightMargin = params.leftMargin;
						params.bottomMargin = params.topMargin;
						layout.setLayoutParams(params);
						// Each chip uses the 5 dp top margin as both of its FlowLayout spacing
						// values.
						FlowLayout.LayoutParams flowParams = new FlowLayout.LayoutParams(
								params.topMargin, params.topMargin);

						try {
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());
							for (int i = 0; i < valueJSON.size(); i++) {
								JsonNode valueElem = valueJSON.get(i);
								String tagName = valueElem.asText();
								// Blank or whitespace-only elements get no chip, so an array of
								// only blanks adds nothing.
								if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagName.trim())) {
									TextView tagView = new TextView(handler.getContext());
									tagView.setLayoutParams(flowParams);
									tagView.setBackgroundResource(R.drawable.tag_view);
									tagView.setText(tagName);
									tagView.setTextSize(18);
									// Each chip's tag is "label:tagName", which gives chips of the
									// same name under different labels distinct tags.
									tagView.setTag(new StringBuilder(label).append(":")
											.append(tagName).toString());
									layout.addView(tagView);
								}
							}

							// The chip layout and its label are added only when at least one chip
							// was made; the label goes below the chips.
							if (layout.getChildCount() > 0) {
								parent.addView(layout);
								TextView labelView = new TextView(handler.getContext());
								LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								labelParams.gravity = Gravity.LEFT;
								labelView.setLayoutParams(labelParams);
								labelView.setPadding((int) (10 * density), 0, 0, 12);
								labelView.setText(label);
								parent.addView(labelView);
							}
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				instance.registerCreator("email", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        // Section and field key joined with a dot, in the same form as the
                        // person's stored email field path.
                        String fieldPath = field.getSectionKey() + '.'
								+ field.getFieldKey();
						ViewGroup profileViewLink = (ViewGroup) handler.getInflater().inflate(R.layout.profile_view_link, null);
						TextView data = (TextView) profileViewLink.findViewById(R.id.data);
						if (entity instanceof Person) {
							Person person = (Person) entity;
							// The email is shown in bold only when both the field path and the
							// server id match the person's stored email field.
							if (fieldPath.equals(person.getPcEmailFieldPath())
									&& field.getServerId().equals(
											person.getPcEmailFieldId())) {
								data.setTypeface(null, Typeface.BOLD);
							}
						}
						data.setText(field.getValue());
						data.setOnClickListener(new FieldClickListener(
                                handler, field, 1));
						TextView labelView = (TextView) profileViewLink
								.findViewById(R.id.label);
						labelView.setText(label);
						parent.addView(profileViewLink);
					}
				});
				instance.registerCreator("phone", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        // A null result means the value could not be read as a phone contact, so
                        // no row is added for it.
                        PhoneContact phoneContact = OSUtil.parsePhoneContact(handler.getObjectMapper(),
								field);
						if (phoneContact == null) {
							return;
						}
						try {
							RelativeLayout profileViewPhone = (RelativeLayout) handler.getInflater().inflate(
											R.layout.profile_view_phone, null);
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());
							String fieldPath = field.getSectionKey() + '.'
									+ field.getFieldKey();
							EntityClickListener clickListener = new EntityClickListener(
									handler, entity, fieldPath,
									field);
							ActionClickListener actionListener = new ActionClickListener(handler,
											valueJSON, 1);

							// set the text
							StringBuilder builder = new StringBuilder(phoneContact.getNumber());
							if (!TextUtils.isEmpty(phoneContact.getExtension())) {
								if (builder.length() > 0) {
									builder.append(' ');
								}
								builder.append(handler.getContext().getString(R.string.phone_extension))
										.append(' ').append(phoneContact.getExtension());
							}
							// Contacts carrying an error code get a warning emoji appended after
							// the number.
							if(!phoneContact.getErrorCode().isEmpty()){
								builder.append(" " + EmojiUtils.replaceEmojis(":warning:"));
							}
							String numberToDisplay = builder.toString();

							// determine if it's a forwarded phone number
							boolean forwardedSMS = false;
							boolean forwardedVoice = false;
							if (entity instanceof Person) {
								Person person = (Person) entity;
								// SMS and voice matching both need the field path and the server
								// id to match the person's configured fields.
								forwardedSMS = fieldPath.equals(person.getPcSMSFieldPath())
										&& field.getServerId().equals(person.getPcSMSFieldId());
								forwardedVoice = fieldPath.equals(person
										.getPcVoiceFieldPath())
										&& field.getServerId().equals(
												person.getPcVoiceFieldId());
							}

							TextView data = (TextView) profileViewPhone.findViewById(R.id.data);
							if (forwardedVoice) {
								data.setTypeface(null, Typeface.BOLD);
							} else {
								data.setTypeface(null, Typeface.NORMAL);
							}
							data.setText(numberToDisplay);
							// The number is greyed when the contact has an error, or when native
							// calling is the preference and there is no number to dial.
							if (!phoneContact.getErrorCode().isEmpty() || (handler.outboundCallPreferenceProvider.getPreference() == OutboundCallPreference.NATIVE && phoneContact.getNumber().isEmpty())) {
								data.setTextColor(handler.getContext().getResources()
										.getColor(R.color.list_text_disabled_genesys30));
							}
							data.setOnClickListener(clickListener);

							// set the SMS
							ImageView imageView = (ImageView) profileViewPhone.findViewById(R.id.text_icon);
							// The SMS icon appears only when the value accepts SMS and this number
							// is the person's SMS field; a missing acceptsSMS flag counts as
							// false.
							if (valueJSON.path("acceptsSMS").asBoolean(false) && forwardedSMS) {
								imageView.setVisibility(View.VISIBLE);
								imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),
                                        R.drawable.ic_gcloud_sms_darkblue_30dp));
								imageView.setOnClickListener(actionListener);
							} else {
								imageView.setVisibility(View.GONE);
							}

							// set the label
							TextView labelView = (TextView) profileViewPhone.findViewById(R.id.label);
							labelView.setText(label);
							parent.addView(profileViewPhone);
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				instance.registerCreator("weblink", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        ViewGroup profileViewLink = (ViewGroup) handler.getInflater().inflate(R.layout.profile_view_link, null);
						TextView data = (TextView) profileViewLink
								.findViewById(R.id.data);
						data.setText(field.getValue());
						data.setOnClickListener(new FieldClickListener(
								handler, field, 2));
						TextView labelView = (TextView) profileViewLink
								.findViewById(R.id.label);
						labelView.setText(label);
						parent.addView(profileViewLink);
					}
				});
				instance.registerCreator("address", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        ViewGroup profileViewLink = (ViewGroup) handler
								.getInflater().inflate(
										R.layout.profile_view_link, null);
						TextView data = (TextView) profileViewLink
								.findViewById(R.id.data);
						data.setText(field.getValue());
						data.setOnClickListener(new FieldClickListener(
								handler, field, 3));
						TextView labelView = (TextView) profileViewLink
								.findViewById(R.id.label);
						labelView.setText(label);
						parent.addView(profileViewLink);
					}
				});
				instance.registerCreator("person", new FieldCreator() {

					@Override
					public final void create(final FieldConfigViewUtil handler,
                                       final FieldConfigBasedEntity entity, final ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        // The row first shows a placeholder avatar and the label as role; the
                        // person lookup below fills in the rest when it completes.
                        LinearLayout profileViewPerson = (LinearLayout) handler
								.getInflater().inflate(
										R.layout.profile_view_person, null);
						SimpleDraweeView image = (SimpleDraweeView) profileViewPerson
								.findViewById(R.id.profile_image);
						image.setImageResource(R.drawable.avatar_person_small);
						TextView roleView = (TextView) profileViewPerson
								.findViewById(R.id.role);
						roleView.setText(label);
						parent.addView(profileViewPerson);
						profileViewPerson.setClickable(true);
						profileViewPerson.setBackgroundResource(
								handler.themeProvider.getThemeInUse().getClickableProfileItemBackgroundDrawable());
						profileViewPerson
								.setOnClickListener(new FieldClickListener(
										handler, field, 4));
						// The lookup is observed on the main thread, and its observer goes into
						// the shared container so dispose() can clear it.
						CompositeDisposable disposables = getDisposables(handler);
						Single single = handler.networkPersonProfileProvider.getPersonByGuid(field.getGuid(), false)
								.observeOn(AndroidSchedulers.mainThread());
						ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
								new ProfileViewConsumer(profileViewPerson, handler),
								new androidx.compose.runtime.snapshots.a_2(field, 11));
						single.subscribe(observer);
						disposables.add(observer);
					}
				});
				instance.registerCreator("date", new FieldCreator() {

					@Override
					public final void create(FieldConfigViewUtil handler,
                                       FieldConfigBasedEntity entity, ViewGroup parent,
                                       FieldConfig config, Field field, String label) {
                        try {
							// Dates are stored as JSON with numeric year, month and day fields.
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());
							ViewGroup profileViewText = (ViewGroup) handler
									.getInflater().inflate(
											R.layout.profile_view_text, null);
							TextView data = (TextView) profileViewText
									.findViewById(R.id.data);
                            Calendar calendar = Calendar.getInstance();
							// JSON months count from 1 while Calendar counts from 0, so month 12
							// becomes index 11; a missing or zero month stays 0.
							calendar.set(
									valueJSON.path("year")
											.asInt(), valueJSON.path("month")
											.asInt() > 0 ? valueJSON.path(
											"month").asInt() - 1 : valueJSON
											.path("month").asInt(),
									valueJSON.path("day").asInt());
							// Fixed ISO-style pattern with a US locale, so the output stays the
							// same whatever the device locale.
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US);
							String dateString = format.format(calendar.getTime());
							data.setText(dateString);
							TextView labelView = (TextView) profileViewText
									.findViewById(R.id.label);
							labelView.setTag(label);
							labelView.setText(label);
							parent.addView(profileViewText);
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				instance.registerCreator("group", new FieldCreator() {
					@Override
					public void create(final FieldConfigViewUtil handler,
							FieldConfigBasedEntity entity, final ViewGroup parent,
							FieldConfig config, final Field field, String label) {
						// Each group value gets one row per render; a repeated group id in the
						// same section is skipped until renderSection clears the set.
						if (!getGroupIdsShown(handler).contains(field.getValue())) {
							getGroupIdsShown(handler).add(field.getValue());
							View groupView = handler.getInflater().inflate(
									R.layout.groups_row, parent, false);
							groupView.setOnClickListener(new FieldClickListener(
									handler, field, 0));
							// The chat icon stays hidden and the name reads "loading" until the
							// group lookup completes.
							groupView.findViewById(R.id.group_chat_img).setVisibility(View.GONE);
							((TextView) groupView.findViewById(
									R.id.group_name)).setText(R.string.generic_loading);
							((SimpleDraweeView) groupView.findViewById(
									R.id.group_image)).setImageURI((String) null);
							CompositeDisposable disposables = getDisposables(handler);
							Single single = handler.networkGroupProvider.getGroup(field.getGuid(), false)
									.observeOn(AndroidSchedulers.mainThread());
							ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
									new ProfileViewConsumer(handler, groupView, 0),
									new ResponseEventHandler(field, parent, groupView, 2));
							single.subscribe(observer);
							disposables.add(observer);
							// The row is added right away, before the lookup returns, so rows keep
							// their field order.
							parent.addView(groupView);
						}
					}
				});
				instance.registerCreator("location", new FieldCreator() {

					@Override
					public void create(final FieldConfigViewUtil handler,
							FieldConfigBasedEntity entity, final ViewGroup parent,
							FieldConfig config, Field field, String label) {

						try {
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());

							// Locations whose state is present but not "active" (case-insensitive)
							// are hidden; a missing state counts as active.
							String locationState = valueJSON.path("state").asText();
							if (!TextUtils.isEmpty(locationState) && !locationState.equalsIgnoreCase("active")) {
								return;
							}

							UUID locationId = UUID.fromString(valueJSON.path("locationId").asText());
							JsonNode coord = valueJSON.path("coordinates");

							String locationNotes = valueJSON.path("notes").asText();
							// A JSON null read with asText() yields the text "null", so it is
							// turned back into a real null.
							if("null".equals(locationNotes)) {
								locationNotes = null;
							}

							final View locView = handler.getInflater().inflate(
									R.layout.profile_view_location, parent, false);

							locView.setOnClickListener(new EntityClickListener(handler, locationNotes,
									locationId, coord, 0));

							((TextView) locView.findViewById(
									R.id.label)).setText(label);

							TextView locationNotesView = (TextView) locView.findViewById(
									R.id.notes);
							// The notes line is shown only when notes exist and is otherwise
							// removed from the layout.
							if (!TextUtils.isEmpty(locationNotes)) {
								locationNotesView.setVisibility(View.VISIBLE);
								locationNotesView.setText(locationNotes);
							} else {
								locationNotesView.setVisibility(View.GONE);
							}
							// Added to the parent before the lookup starts, so the row appears at
							// once and the result updates it in place.
							parent.addView(locView);
							CompositeDisposable disposables = getDisposables(handler);
							Single single = handler.networkLocationsProvider.getLocation(locationId)
									.observeOn(AndroidSchedulers.mainThread());
							ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
									new ProfileViewConsumer(handler, locView, 1),
									new FunctionAdapter(1));
							single.subscribe(observer);
							disposables.add(observer);
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				instance.registerCreator("history", new FieldCreator() {
					@Override
					public void create(FieldConfigViewUtil handler,
							FieldConfigBasedEntity entity, ViewGroup parent,
							FieldConfig config, Field field, String label) {
						try {
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());
							ViewGroup historyView = (LinearLayout) handler
									.getInflater().inflate(
											R.layout.profile_view_history, null);
							// A date range is shown only when the start has a year; with no end
							// year the end reads as the localized word for present.
							if (valueJSON.has("startDate")
									&& !TextUtils.isEmpty(valueJSON
											.path("startDate").path("year")
											.asText())) {
								String startDate = valueJSON.path("startDate")
										.path("year").asText();
								String endDate = null;
								if (valueJSON.has("endDate")
										&& !TextUtils.isEmpty(valueJSON
												.path("endDate").path("year")
												.asText())) {
									endDate = valueJSON.path("endDate")
											.path("year").asText();
								} else {
									endDate = handler
											.getContext().getString(
													R.string.profile_date_field_present);
								}
								TextView dateRange = (TextView) historyView
										.findViewById(R.id.date_range);
								// The HTML entity renders as an en dash, giving "start year – end
								// year".
								dateRange.setText(Html.fromHtml(startDate
										+ " &#8211; " + endDate));
							}
							TextView where = (TextView) historyView
									.findViewById(R.id.where);
							where.setText(valueJSON.path("where").asText());
							TextView what = (TextView) historyView
									.findViewById(R.id.what);
							// Empty "what" and "notes" values hide their views, so no blank lines
							// are left.
							if (TextUtils.isEmpty(valueJSON.path("what")
									.asText())) {
								what.setVisibility(View.GONE);
							} else {
								what.setVisibility(View.VISIBLE);
								what.setText(valueJSON.path("what").asText());
							}
							TextView notes = (TextView) historyView
									.findViewById(R.id.notes);
							if (TextUtils.isEmpty(valueJSON.path("notes")
									.asText())) {
								notes.setVisibility(View.GONE);
							} else {
								notes.setVisibility(View.VISIBLE);
								notes.setText(valueJSON.path("notes").asText());
							}
							parent.addView(historyView);
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				instance.registerCreator("reference", new FieldCreator() {
					@Override
					public void create(FieldConfigViewUtil handler,
							FieldConfigBasedEntity entity, ViewGroup parent,
							FieldConfig config, Field field, String label) {
						try {
							JsonNode valueJSON = handler.getObjectMapper()
									.readTree(field.getValue());
							// A reference field points to another field of the same entity by
							// "section.key" path and server id.
							final String fieldPath = valueJSON.path("fieldPath")
									.asText();
							final String fieldId = valueJSON
									.path("fieldId").asText();
							if (TextUtils.isEmpty(fieldId)
									|| TextUtils.isEmpty(fieldPath)) {
								Log.e(TAG,
										"fieldId or fieldPath did not exist in reference field");
							} else {
								final String[] fieldPathElements = fieldPath
										.split("\\.");
								// The path must split into exactly two parts: "contact.phone"
								// passes, "a.b.c" is rejected.
								if (fieldPathElements.length != 2) {
									Log.e(TAG, "Field path invalid [" + fieldPath
											+ "]");
									return;
								}
								List<FieldConfig> fieldConfigs = handler
										.getFieldConfigManager().getFieldConfigs(
												handler.getCurrentCategory());
								FieldConfig referencedConfig = null;
								// Finds the referenced field's config in the current category by
								// matching both section and key.
								loop: for (FieldConfig fieldConfig : fieldConfigs) {
									if (fieldConfig.getSection().equals(
											fieldPathElements[0])
											&& fieldConfig.getKey().equals(
													fieldPathElements[1])) {
										referencedConfig = fieldConfig;
										break loop;
									}
								}
								if (referencedConfig == null) {
									Log.e(TAG,
											"Unable to find referenced field config ["
													+ fieldPath + "]");
									return;
								}
								// Image references are only logged; rendering continues with the
								// creator registered for the type.
								if (referencedConfig.getType().equals("image")) {
									Log.w(TAG, "Don't currently handle image references");
								}
								Map<String, List<Field>> fieldsBySection = entity.getFieldMap().get(fieldPathElements[0]);
								if (fieldsBySection == null) {
									return;
								}
								List<Field> fieldsByKey = fieldsBySection
										.get(fieldPathElements[1]);
								if (fieldsByKey == null) {
									return;
								}

								// Only the first field whose server id matches is rendered; the
								// reference view and its label are added only when one matches.
								loop: for (Field currentField : fieldsByKey) {
									if (currentField.getServerId().equals(
											fieldId)) {
										ViewGroup fieldReference = (ViewGroup) handler.getInflater()
												.inflate(R.layout.profile_view_reference, parent, false);
										final ViewGroup referenced = (ViewGroup) fieldReference.findViewById(R.id.referenced);
										((TextView) fieldReference
												.findViewById(R.id.label))
												.setText(label);
										parent.addView(fieldReference);
										String labelKey = currentField.getLabelKey();
										// Same fallback as renderSection: an empty or "null" label
										// key takes the config's first label key.
										if (labelKey.equals("")
												|| labelKey
														.equalsIgnoreCase("null")) {
											List<String> labelKeys = referencedConfig
													.getLabelKeys();
											if (labelKeys != null
													&& !labelKeys.isEmpty()) {
												labelKey = labelKeys.get(0);
											}
										}
										String referencedLabel = handler
												.getLocalizationManager()
												.resolveKey(
														handler.getCurrentCategory(),
														currentField
																.getSectionKey(),
														currentField
																.getFieldKey(),
														"labelKey", labelKey,
														null);
										// Renders the referenced field through the normal creator
										// table into the reference's inner container, using the
										// referenced config's type.
										FieldCreatorFactory.getInstance()
												.createField(handler, entity,
														referenced,
														referencedConfig, currentField,
														referencedLabel);
										break loop;
									}
								}
							}
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
			return instance;
		}

		final boolean createField(FieldConfigViewUtil handler,
                                  FieldConfigBasedEntity entity, ViewGroup parent,
                                  FieldConfig config, Field field, String label) {
            // Exact-case lookup of the config type; a type with no registered creator adds nothing
            // and returns false.
            FieldCreator creator = (FieldCreator) creatorsByType.get(config.getType());
			if (creator != null) {
				creator.create(handler, entity, parent, config, field, label);
				return true;
			} else {
				int defLogArg1 = DEFAULT_INDEX;
				config.getType();
				return false;
			}
		}

		/**
		 * Registering the same type again replaces the earlier creator.
		 */
		public final void registerCreator(String type, FieldCreator creator) {
			creatorsByType.put(type, creator);
		}
	}

	/**
	 * A null context also clears pending lookups and drops the inflater, so no further views can
	 * be inflated until a new context is set.
	 */
	public void setContext(Context context) {
		this.context = context;
		if (context != null) {
			layoutInflater = LayoutInflater.from(context);
		} else {
		    dispose();
			layoutInflater = null;
		}

	}

	public void setEntity(FieldConfigBasedEntity entity) {
	}

	/**
	 * Keys used for sync bookkeeping that renderSection never shows, whether they come from
	 * configs or from entity data.
	 */
	private static Boolean isSyncMetadataKey(String key) {
		return "needsCommit".equals(key) || "exchangeSync".equals(key) || "stateChangeReason".equals(key)
				|| "stateChangeTimestamp".equals(key);
	}

	/**
	 * Fills a group row once the group has loaded. The chat icon appears only when chat is enabled
	 * and the signed-in person is a member.
	 */
	static void bindGroupView(final FieldConfigViewUtil handler, final Group group, final View view) {
	    if ((handler.featureEnablementInformation.isChatEnabled())
                && (group.isPersonHasMembership(handler.signedInPerson.get()))) {
            final View chatImg = ViewHolder.findView(R.id.group_chat_img,
                    view);
            chatImg.setVisibility(View.VISIBLE);
            chatImg.setOnClickListener(new ActionClickListener(handler, group, 0));
        }
        ((TextView)ViewHolder.findView(R.id.group_name, view)).setText(group.getName());

	    final String profileImageUrl = group.getProfileImageUrl("x96");
        ((TextView)ViewHolder.findView(R.id.group_description, view)).setText(group.getDescription());
        final TextView groupTypeAndMembership = (TextView)ViewHolder.findView(R.id.group_type_and_count, view);
        // Dots in the group type become underscores to form the localization key: type "a.b" is
        // looked up as "a_b".
        String localizedGroupValue = handler.localizationManager.resolveKey("group", "general", "groupType", "value", group.getType().replace(".", "_"), null);
        final StringBuilder typeAndMembership = new StringBuilder(localizedGroupValue);
        final int memberCount = group.getMemberCount();
        // A negative member count skips the suffix; zero still shows it, using the plural form for
        // 0.
        if (memberCount >= 0) {
            final String numOfMembersText = handler.context.getResources().getQuantityString(R.plurals.num_members, memberCount);
            typeAndMembership.append(" - ").append(String.format(numOfMembersText, memberCount));
        }

        groupTypeAndMembership.setText(typeAndMembership);
        final SimpleDraweeView image = (SimpleDraweeView)ViewHolder.findView(R.id.group_image, view);
        // Text fields are already set when this returns; without an image URL the image view keeps
        // whatever it showed before.
        if (Strings.isNullOrEmpty(profileImageUrl)) {
            return;
        }
        image.setImageURI(Uri.parse(profileImageUrl));
    }


	/**
	 * Opens the photo gallery at the tapped thumbnail, passing the entity, section, field key and
	 * the photo's server id as extras.
	 */
	public static void openPhotoGallery(FieldConfigViewUtil fragment, HorizontalListView view, FieldConfig fieldConfig,
                                        FieldConfigBasedEntity entity, String sectionKey, String fieldKey, int position) {
		Field field = (Field) view.getAdapter().getItem(position);
		Intent intent = new Intent(fragment.context, PhotoGallery.class);
		intent.putExtra("com.obsaza.intent.extra.ENTITY_TYPE", fieldConfig.getCategory());
		intent.putExtra("com.obsaza.intent.extra.ENTITY_GUID", entity.getGuid());
		intent.putExtra("com.obsaza.intent.extra.SECTION_KEY", sectionKey);
		intent.putExtra("com.obsaza.intent.extra.FIELD_KEY", fieldKey);
		intent.putExtra("com.obsaza.intent.extra.FIELD_ID", field.getServerId());
		fragment.context.startActivity(intent);
	}

	 /**
	  * Flips the saved collapsed state of one section and updates its content and icon to match;
	  * the preference is written asynchronously through apply().
	  */
	 public static void toggleSectionCollapsed(FieldConfigViewUtil handler, String collapseKey,
               CollapsibleLinearLayout sectionContent, ImageView collapseImage) {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(handler.context);
         SharedPreferences.Editor editor = preferences.edit();
         boolean isCollapsed = preferences.getBoolean(collapseKey, false);
         if (isCollapsed) {
             sectionContent.expand();
             collapseImage.setImageResource(R.drawable.expander_close_holo_light);
         } else {
             sectionContent.collapse(true);
             collapseImage.setImageResource(R.drawable.expander_open_holo_light);
         }
         editor.putBoolean(collapseKey, !isCollapsed);
         editor.apply();
     }

	/**
	 * Lets the static creators reach this instance's disposable container.
	 */
	static CompositeDisposable getDisposables(FieldConfigViewUtil handler) {
		return handler.disposables;
	}

	/**
	 * Lets the group creator read and update this instance's set of group ids already shown.
	 */
	static HashSet getGroupIdsShown(FieldConfigViewUtil handler) {
		return handler.groupIdsShown;
	}

	/**
	 * One view builder per field type; create adds the views for a single field to parent and may
	 * add nothing.
	 */
	private interface FieldCreator {
        void create(FieldConfigViewUtil handler, FieldConfigBasedEntity entity,
                    ViewGroup parent, FieldConfig config, Field field, String label);
	}
}
