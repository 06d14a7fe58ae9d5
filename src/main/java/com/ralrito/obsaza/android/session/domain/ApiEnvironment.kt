/*
 * Holds the region an API session targets, with optional host and label overrides that fall back
 * to the region's own values.
 */
package com.ralrito.obsaza.android.session.domain

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiEnvironment(
    val region: ApiRegion,
    private val hostOverload: String? = null,
    private val labelResOverloadId: Int? = null,
    val environmentType: ApiEnvironmentType = ApiEnvironmentType.Production,
    val needsAccountLabel: Boolean = true
) : Parcelable {

    /**
     * Not parceled; rebuilt lazily from the parceled fields on first access after unparceling.
     */
    @IgnoredOnParcel
    val host: Uri by lazy { Uri.parse(hostOverload ?: region.host) }
    val labelResId: Int
        @StringRes get() = labelResOverloadId ?: region.regionLabelResId

    val displayTextResId: Int
        /**
         * Ignores any label override when needsAccountLabel is false.
         */
        @StringRes get() = if (needsAccountLabel) { labelResId } else { region.regionLabelResId }
}
