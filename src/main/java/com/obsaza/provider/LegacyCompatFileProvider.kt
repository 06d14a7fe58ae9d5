/*
 * FileProvider whose query results come back wrapped in LegacyCompatCursorWrapper, after the
 * parent's cursor is cast to MatrixCursor.
 */
package com.obsaza.provider

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.content.FileProvider

class LegacyCompatFileProvider : FileProvider() {

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val result = super.query(uri, projection, selection, selectionArgs, sortOrder)
        return LegacyCompatCursorWrapper(result as MatrixCursor)
    }

}
