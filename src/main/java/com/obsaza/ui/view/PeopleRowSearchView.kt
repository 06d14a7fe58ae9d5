/*
 * A list row that shows one user search result: name, title, department, geolocation, activity,
 * ACD interaction indicators, avatar, favorite star and one action button. Callers set the
 * lateinit collaborator fields first, then call bindSearch, which builds a
 * PeopleRowSearchPresenter around a new PeopleRowSearchModel and hands it this view. The mutators,
 * setup and the window callbacks all go through that presenter, so they must come after
 * bindSearch. While the row is attached, clicks on the action and favorite images both reach
 * presenter.onClickAction, and detaching stops the presenter.
 */
package com.obsaza.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.calsanex.sdk.v2.model.idAsGuid
import com.calsanex.sdk.v2.model.normalizedName
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.FavoritesProvider
import com.obsaza.databinding.PeopleRowBinding
import com.obsaza.domain.UserSearch
import com.obsaza.event.InitiateVoiceCallEvent
import com.obsaza.event.OnChatClickEvent
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.mvp.PeopleRowSearchPresenter
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.sdk.xmpp.RealtimeDataManager
import com.obsaza.util.ExternalActionProvider
import com.obsaza.util.FeatureEnablementInformation
import com.obsaza.util.OSUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger

class PeopleRowSearchView : RelativeLayout {
    // region vars and props
    private val disposables = CompositeDisposable()
    /**
     * Stays -1 until bindSearch assigns a number from the shared companion counter, so the first
     * bound row gets 0 and the next gets 1.
     */
    var instance = -1
    /**
     * Like the other lateinit collaborators below, this must be set before bindSearch, which reads
     * them, or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var realtimeDataManager: RealtimeDataManager
    lateinit var favoritesProvider: FavoritesProvider
    lateinit var featureEnablementInformation: FeatureEnablementInformation
    lateinit var analytics: Analytics
    lateinit var externalActionProvider: ExternalActionProvider
    lateinit var hawkDataManager: HawkDataManager
    lateinit var chatPresenceDefinitionProvider: ChatPresenceDefinitionProvider
    lateinit var initiateVoiceCallEventPublishSubject: PublishSubject<InitiateVoiceCallEvent>
    lateinit var onChatClickEventPublishSubject: PublishSubject<OnChatClickEvent>

    val binding: PeopleRowBinding
    /**
     * Created only in bindSearch, so calling the mutators, setup, onAttachedToWindow or
     * onDetachedFromWindow before it throws.
     */
    lateinit var presenter: PeopleRowSearchPresenter
    // endregion vars and props

    // region constructors
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the row's child views straight to this layout.
        binding = PeopleRowBinding.inflate(inflater, this)
    }
    // endregion constructors

    // region mutators
    fun setActionButtonType(actionButtonType: ActionButtonType?) {
        // Only stores the value in the model, so nothing on screen changes until the presenter
        // renders.
        presenter.model.actionButtonType = actionButtonType
    }

    fun setUserModel(userModel: PeopleRowSearchModel.UserModel) {
        presenter.model.userModel = userModel
    }

    /**
     * Each constant pairs an icon drawable, an accessibility string and a plain key string.
     */
    enum class ActionButtonType(val drawableId: Int, val contentDescriptionId: Int, val key: String) {
        CHAT(
                R.drawable.ic_gcloud_chat_offwhite_24dp,
                R.string.people_chat,
                "chat"
        ),
        SMS(
                R.drawable.ic_func_textmsg_selector,
                R.string.people_sms,
                "sms"
        ),
        EMAIL(
                R.drawable.ic_func_email_selector,
                R.string.people_email,
                "email"
        ),
        PHONE(
                R.drawable.ic_func_phone_selector,
                R.string.people_call,
                "phone"
        ),
        FAVORITE(
                R.drawable.btn_star_big_off,
                R.string.favorite_star_desc,
                "favorite"
        );

        companion object
    }
    // endregion mutators

    // region actions
    fun bindSearch(search: UserSearch) {
        // Each call builds a new model and presenter, replacing any earlier one, with the search
        // and the application context set on the model.
        presenter = PeopleRowSearchPresenter(
                PeopleRowSearchModel(favoritesProvider, featureEnablementInformation, analytics, hawkDataManager,
                        chatPresenceDefinitionProvider).apply {
                    this.search = search
                    appContext = OSApp.getInstance()
                },
                this,
                initiateVoiceCallEventPublishSubject,
                onChatClickEventPublishSubject)
        // getAndIncrement returns the value before incrementing, so each bind gets a distinct
        // number.
        instance = Companion.instance.getAndIncrement()
        val tag = "${PeopleRowSearchView::class.simpleName}:$instance"
    }

    /**
     * Blanks the row for reuse by hiding name, department, presence ring, activity, geolocation
     * and action button with INVISIBLE, which keeps their layout space; the title stays visible
     * and the favorite image is left alone.
     */
    fun reset() {
        contentDescription = null
        setOnClickListener(null)
        background = null
        binding.name.visibility = View.INVISIBLE
        binding.title.visibility = View.VISIBLE
        binding.peopleDept.visibility = View.INVISIBLE
        binding.presenceRing.visibility = View.INVISIBLE
        binding.activityContainer.visibility = View.INVISIBLE
        binding.image.tag = null
        binding.image.setImageURI(null as String?)
        binding.peopleActionImg.visibility = View.INVISIBLE
        binding.peopleActionImg.contentDescription = null
        binding.geolocationContainer.visibility = View.INVISIBLE
    }

    fun showUser(userModel: PeopleRowSearchModel.UserModel.Present) {
        contentDescription = userModel.user.name
        // The signed-in user's row gets its own background; every other row uses the selector.
        if (userModel.isLoggedInUser) {
            setBackgroundResource(R.drawable.people_row_background_me)
        } else {
            setBackgroundResource(R.drawable.directory_selector)
        }

        // Name
        binding.name.visibility = View.VISIBLE
        binding.name.text = userModel.user.normalizedName

        // Title
        binding.title.text = userModel.user.title
        // A null or empty title hides the view but keeps its space.
        binding.title.visibility = if (userModel.user.title?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE

        // Department
        binding.peopleDept.visibility = View.VISIBLE
        binding.peopleDept.text = userModel.user.department

        // Geolocation
        if (userModel.geolocation != null && userModel.geolocation.isNotEmpty()) {
            binding.geolocationContainer.visibility = View.VISIBLE
            binding.geolocation.text = userModel.geolocation
        } else {
            binding.geolocationContainer.visibility = View.INVISIBLE
        }

        // Activity
        binding.activityContainer.visibility = View.VISIBLE
        // The container is always shown, but the text is shown only for a non-null, non-empty
        // activity.
        userModel.activity?.takeIf { it.isNotEmpty() }?.let {
            binding.activityText.apply {
                text = userModel.activity
                visibility = View.VISIBLE
            }
        } ?: run { binding.activityText.visibility = View.INVISIBLE }

        // ACD Interactions
        OSUtil.populateActivityIndicators(realtimeDataManager, LayoutInflater.from(context), userModel.user.idAsGuid, binding.acdInteractionContainer)

        // Avatar
        val builder = Fresco.newDraweeControllerBuilder()
        // Passing the old controller lets Fresco reuse it instead of building a new one each time.
        builder.setOldController(binding.image.controller)
        // Picks the scale variant for the view's current width; when there is no variant the URL
        // is empty, the request is null and the avatar is cleared.
        val imageUrl = userModel.imageScaleVariants?.getVariantUri(binding.image.width)?.toString().orEmpty()
        val request = if (imageUrl.isNotEmpty()) {
            Uri.parse(imageUrl)?.let { ImageRequestBuilder.newBuilderWithSource(it).build() }
        } else {
            null
        }
        builder.setImageRequest(request)
        binding.image.controller = builder.build()
    }

    fun setFavoriteIcon(favorite: Boolean) {
        binding.peopleFavImg.visibility = View.VISIBLE
        // Shows the pressed-on star for favorites and the off star otherwise, making the image
        // visible in both cases.
        binding.peopleFavImg.setImageResource(if (favorite) R.drawable.btn_star_big_on_pressed else R.drawable.btn_star_big_off)
    }

    fun showActionButton(actionButtonType: ActionButtonType) = binding.peopleActionImg.run {
        setImageResource(actionButtonType.drawableId)
        // The content description is read from the type's string resource so accessibility
        // services announce the action.
        contentDescription = resources.getString(actionButtonType.contentDescriptionId)
        visibility = View.VISIBLE
    }

    fun hideActionButton() {
        binding.peopleActionImg.visibility = View.INVISIBLE
    }

    fun hideFavoriteButton() {
        binding.peopleFavImg.visibility = View.INVISIBLE
    }

    /**
     * Loading and fetch-failed states reuse the title view and replace any title text.
     */
    fun showLoading() {
        binding.title.setText(R.string.generic_loading)
    }

    fun showFetchFailed() {
        binding.title.setText(R.string.search_item_fetch_failed)
    }

    /**
     * Shows the presence ring with the given background and label text.
     */
    fun showLabel(@DrawableRes resId: Int, label: CharSequence) {
        binding.presenceRing.visibility = View.VISIBLE
        binding.presenceRing.setBackgroundResource(resId)
        binding.presenceText.text = label
    }
    // endregion actions

    // region lifecycle
    fun setup() {
        // Asks the presenter to draw the current model, so setActionButtonType and setUserModel
        // should come first.
        presenter.render()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter starts before click handling is subscribed.
        presenter.start()

        // Both images feed one subscription, so either click runs the same presenter action.
        disposables.add(
                Observable.mergeArray(
                        binding.peopleActionImg.clicks(),
                        binding.peopleFavImg.clicks())
                        .subscribe {
                            presenter.onClickAction()
                        }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.stop()
        // clear rather than dispose leaves the container usable when the view is attached again.
        disposables.clear()
    }
    // endregion lifecycle

    // region statics
    companion object {
        /**
         * One counter shared by every row in the process.
         */
        @JvmStatic
        var instance = AtomicInteger(0)
    }
    // endregion statics
}
