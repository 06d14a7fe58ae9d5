/*
 * A RelativeLayout for a selected user that holds injected user-image and bitmap collaborators and
 * exposes getUser, which returns null.
 */
package com.obsaza.ui.view

import android.widget.RelativeLayout
import com.calsanex.sdk.v2.model.User
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.ui.image.BitmapManager
import javax.inject.Inject

/**
 * Displays information about a selected user.
 */
class SelectedUserView protected constructor() : RelativeLayout(null) {

    @Inject
    lateinit var userImageBoundary: UserImageBoundary

    @Inject
    lateinit var bitmapManager: BitmapManager

    fun getUser(): User? {
        return null
    }
}
