/*
 * Shows the aggregation terms of one search field as tappable, styled text rows, with less, more
 * and all buttons that resize the list. showAggregations drops terms the query already refines on
 * exactly, caps the rest at the chosen TermCount limit and lays out the expansion buttons for that
 * state. Tapping a term emits its field and aggregation on onAggregationTermClicked, while tapping
 * an expansion button redraws the same search and field with a new limit. The button listeners
 * live only while the view is attached, and themeProvider must be set before showAggregations
 * runs.
 */
package com.obsaza.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.jakewharton.rxbinding3.view.clicks
import com.calsanex.sdk.v2.model.UserAggregation
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.databinding.ViewUserSearchAggregationSectionBinding
import com.obsaza.domain.UserSearch

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

import kotlin.math.min
import kotlin.math.roundToInt

class UserSearchAggregationFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0)
    : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val DEFAULT_ID = 0
    }
    /**
     * Must be assigned before showAggregations, which reads it for both span colours on every term
     * row.
     */
    lateinit var themeProvider: ThemeProvider

    /**
     * Caps how many term rows are drawn; All uses Int.MAX_VALUE so that every filtered term fits.
     */
    sealed class TermCount(val limit: Int) {
        object More : TermCount(10)
        object Less : TermCount(3)
        object All : TermCount(Int.MAX_VALUE)
    }

    /**
     * Set from the display density on attach, so rows built before attach get zero vertical
     * padding.
     */
    private var verticalPadding: Int = 0

    /**
     * Both this and field are set by showAggregations; an expansion button click before the first
     * call reads them uninitialised and throws.
     */
    private lateinit var search: WeakReference<UserSearch>
    private lateinit var field: UserSearch.Field
    /**
     * Inflated with this view as parent, so the section layout becomes this FrameLayout's child at
     * construction.
     */
    private val binding = ViewUserSearchAggregationSectionBinding.inflate(LayoutInflater.from(context), this)
    /**
     * One subject serves all term rows across redraws; consumers reach it through
     * onAggregationTermClicked.
     */
    private val aggregationTermClickedSubject = PublishSubject.create<Pair<UserSearch.Field, UserAggregation>>()
    /**
     * Holds only the expansion button subscriptions made on attach.
     */
    private val disposables = CompositeDisposable()

    /**
     * Builds fresh wrap-content params aligned to the title's bottom, so a rule from an earlier
     * state, such as LEFT_OF, never carries over; block adds the horizontal rule.
     */
    private fun expansionLayoutParam(block: (RelativeLayout.LayoutParams) -> Unit): RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        addRule(RelativeLayout.ALIGN_BOTTOM, binding.title.id)
                        block(this)
                    }

    fun showAggregations(search: UserSearch, field: UserSearch.Field, termCount: TermCount) {

        // Keep a weak reference to the search so the expansion buttons can redraw the terms with it.
        this.search = WeakReference(search)
        this.field = field
        // Keeps only terms the query has not already refined on exactly, so values already chosen
        // are not offered again.
        val filteredAggregations = search.getAggregationsByField(field).filter { aggregation ->
            val refinement = UserSearch.Query.Refinement(field, aggregation.key,
                    UserSearch.Query.Refinement.Precision.EXACT)
            search.query.containsRefinement(refinement).not()
        }
        // With no terms left, the whole section hides instead of showing an empty title.
        if (filteredAggregations.isNotEmpty()) {
            binding.title.setText(field.titleStringId)
            // Old rows are removed because each call redraws the list from scratch.
            binding.terms.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT)
            // Clamping to the list size keeps subList in range: 15 terms under More show 10, and 2
            // terms show 2.
            filteredAggregations.subList(0, min(filteredAggregations.size, termCount.limit)).forEach { aggregation ->
                val textView = TextView(context).apply {
                    setPadding(0, verticalPadding, 0, verticalPadding)
                    textSize = 16f
                    // The tag pairs the field title with the term key, separated by a colon.
                    tag = "${resources.getString(field.titleStringId)} : ${aggregation.key}"
                }
                // The key gets the blue colour and an underline, the count gets the progress bar
                // colour: key Paris with count 12 gives Paris (12), with spans 0 to 5 and 5 to 10.
                textView.text = with(SpannableStringBuilder()) {
                    append(aggregation.key)
                    append(" (${aggregation.count})")
                    setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, themeProvider.getThemeInUse()
                            .getThemeProfileBlueColor(),
                            context.theme)), 0, aggregation.key.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(UnderlineSpan(), 0, aggregation.key.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, themeProvider.getThemeInUse()
                            .getProgressBarBackgroundColor(),
                            context.theme)), aggregation.key.length, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    this
                }
                // Each click emits this row's field and aggregation pair into the shared subject.
                textView.clicks().map { field to aggregation }.subscribe(aggregationTermClickedSubject)
                textView.ellipsize = TextUtils.TruncateAt.MIDDLE
                textView.maxLines = 1
                binding.terms.addView(textView, layoutParams)
            }

            // Button layout depends on both the requested limit and the number of filtered terms.
            when (termCount) {
                TermCount.Less -> {
                    binding.less.visibility = GONE
                    // "More" is offered once more than Less.limit (3) terms remain after filtering.
                    if (filteredAggregations.size > TermCount.Less.limit) {
                        binding.more.layoutParams = expansionLayoutParam { layoutParams ->
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                        binding.more.visibility = VISIBLE
                    } else {
                        binding.more.visibility = GONE
                    }
                    binding.all.visibility = GONE
                }
                TermCount.More -> {
                    binding.less.visibility = VISIBLE
                    binding.more.visibility = GONE
                    // With more than 10 terms, "Less" sits left of "All", which is pinned right.
                    // Otherwise "Less" alone takes the right edge.
                    if (filteredAggregations.size > TermCount.More.limit) {
                        binding.less.layoutParams = expansionLayoutParam { layoutParams ->
                            layoutParams.addRule(RelativeLayout.LEFT_OF, binding.all.id)
                        }
                        binding.all.layoutParams = expansionLayoutParam { layoutParams ->
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                        binding.all.visibility = VISIBLE
                    } else {
                        binding.less.layoutParams = expansionLayoutParam { layoutParams ->
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                        binding.all.visibility = GONE
                    }
                }
                TermCount.All -> {
                    binding.less.visibility = VISIBLE
                    binding.less.layoutParams = expansionLayoutParam { layoutParams ->
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    binding.more.visibility = GONE
                    binding.all.visibility = GONE
                }
            }
            visibility = VISIBLE
        } else {
            binding.terms.removeAllViews()
            visibility = GONE
        }
    }

    val onAggregationTermClicked: PublishSubject<Pair<UserSearch.Field, UserAggregation>>
        get() = aggregationTermClickedSubject

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Two density-independent pixels rounded to pixels: density 2.625 gives 5.25, so 5.
        verticalPadding = (resources.displayMetrics.density * 2).roundToInt()
        // If the search has been garbage collected, get returns null and the click does nothing.
        binding.less.clicks().subscribe { search.get()?.let { showAggregations(it, field, TermCount.Less) } }.apply { disposables.add(this) }
        binding.more.clicks().subscribe { search.get()?.let { showAggregations(it, field, TermCount.More) } }.apply {
            disposables.add(this)
        }
        binding.all.clicks().subscribe { search.get()?.let { showAggregations(it, field, TermCount.All) } }.apply {
            disposables.add(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the container usable, so reattaching can add new
        // subscriptions.
        disposables.clear()
    }
}
