/*
 * Shows a group in search results with the same groups-row layout, either as a loading placeholder
 * (showLoading) or as a bound Present model (bindGroup). The presenter's lifetime follows the
 * window: it starts on attach and stops on detach. Chat icon taps are exposed as an Observable for
 * outside subscribers. The presenter, feature flags and bitmap manager are injected after
 * construction, so injection must finish before the view is attached or bound.
 */
package com.obsaza.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.jakewharton.rxbinding3.view.clicks
import com.calsanex.sdk.v2.model.Group
import com.obsaza.R
import com.obsaza.databinding.GroupsRowBinding
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.GroupRowSearchPresenter
import com.obsaza.ui.image.BitmapManager
import com.obsaza.util.FeatureEnablementInformation

import io.reactivex.Observable

import javax.inject.Inject

class GroupRowSearchView : RelativeLayout {

    /**
     * Reading any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException, so attach and bindGroup both depend on injection
     * having run first.
     */
    @Inject lateinit var presenter: GroupRowSearchPresenter

    @Inject lateinit var featureEnablementInformation: FeatureEnablementInformation

    @Inject lateinit var bitmapManager: BitmapManager

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val binding = GroupsRowBinding.inflate(LayoutInflater.from(context), this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.stop()
    }

    /**
     * This initializer reads binding, so it must stay declared after binding; property
     * initializers run in declaration order.
     */
    val onGroupChatClicked: Observable<Unit> = binding.groupChatImg.clicks()

    /**
     * INVISIBLE keeps the name, description and image in the layout so the row keeps its height.
     * The chat icon is set to GONE.
     */
    fun showLoading() {
        binding.groupName.visibility = View.INVISIBLE
        binding.groupDescription.visibility = View.INVISIBLE
        binding.groupTypeAndCount.visibility = View.VISIBLE
        binding.groupTypeAndCount.setText(R.string.generic_loading)
        binding.groupChatImg.visibility = View.GONE
        binding.groupImage.visibility = View.INVISIBLE
    }

    fun bindGroup(groupModel: GroupRowSearchModel.GroupModel.Present) {
        val group = groupModel.group

        binding.groupName.text = group.name
        binding.groupDescription.text = group.description

        // The type label ends with " - " so the member count can follow it. Types other than
        // OFFICIAL and SOCIAL get no prefix.
        val typePrefix = when (group.type) {
            Group.TypeEnum.OFFICIAL -> resources.getString(R.string.group_type_official) + " - "
            Group.TypeEnum.SOCIAL -> resources.getString(R.string.group_type_social) + " - "
            else -> ""
        }

        // A null memberCount becomes 0, so the row shows the zero form of the plural instead of
        // leaving out the count.
        val memberCount = group.memberCount?.toInt() ?: 0
        // For example, OFFICIAL with 3 members gives the official label, " - ", then the plural
        // text for 3. A negative count keeps only the prefix, so the dangling " - " stays.
        val memberPrefix = if (memberCount >= 0) {
            typePrefix + resources.getQuantityString(R.plurals.num_members, memberCount, memberCount)
        } else {
            typePrefix
        }

        binding.groupTypeAndCount.text = memberPrefix


        val imageUrl = groupModel.imageScaleVariants.getVariantUri(binding.groupImage.width)?.toString()

        groupModel.inactive
        // The deleted flag goes to the bitmap manager with the URL, and a null URL is passed
        // through unchanged.
        bitmapManager.loadImage(imageUrl, binding.groupImage, groupModel.deleted)

        binding.groupName.visibility = View.VISIBLE
        binding.groupDescription.visibility = View.VISIBLE
        binding.groupTypeAndCount.visibility = View.VISIBLE
        // The chat icon is shown only while chat is enabled, so onGroupChatClicked emits only in
        // that case.
        binding.groupChatImg.visibility = if (featureEnablementInformation.isChatEnabled()) View.VISIBLE else View.GONE
        binding.groupImage.visibility = View.VISIBLE
    }
}
