/*
 * Streams the content behind a Uri as an OkHttp request body, working out its media type and
 * display name once in the constructor. File-scheme Uris take both from the path's extension and
 * last segment. Other Uris ask the ContentResolver for the type and query the DISPLAY_NAME column.
 * writeTo later reopens the Uri and copies it into the sink.
 */
package com.obsaza.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class ChatMessageImageRequestBody(private val uri: Uri, context: Context) : RequestBody() {
  /**
   * Held weakly so the body does not keep the context alive; if it has been collected by upload
   * time, writeTo writes nothing.
   */
  private val contextRef: WeakReference<Context> = WeakReference(context)
  private var mediaType: MediaType? = null

  /**
   * Falls back to "image_upload" when no name was found, e.g. a content query returning no rows.
   */
  val fileName: String
    get() = displayName ?: "image_upload"

  private var displayName: String? = null

  init {
    val isFileScheme = uri.scheme == ContentResolver.SCHEME_FILE

    if (isFileScheme) {
      val mimeType = MimeTypeMap.getSingleton()
          .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.path))
      mediaType = if (mimeType != null) mimeType.toMediaTypeOrNull() else null
      displayName = uri.lastPathSegment
    } else {
      val contentTypeString = context.contentResolver.getType(uri)
      mediaType = if (contentTypeString != null) contentTypeString.toMediaTypeOrNull() else null

      var cursor: Cursor? = null
      try {
        cursor = context.contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
          val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
          if (nameIndex >= 0) displayName = cursor.getString(nameIndex)
        }
      } finally {
        cursor?.close()
      }
    }
  }

  override fun contentType(): MediaType? = mediaType

  override fun writeTo(sink: BufferedSink) {
    val context = contextRef.get()
    if (context == null) {
      return
    }

    // A null stream also leaves the sink empty; use closes the stream either way.
    context.contentResolver.openInputStream(uri).use { inputStream ->
      val source = inputStream?.source() ?: return
      sink.writeAll(source)
    }
  }
}
