package com.obsaza.fragment

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obsaza.R
import io.reactivex.subjects.PublishSubject
import me.relex.photodraweeview.PhotoDraweeView

class ChatConfirmImageUploadFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.chat_confirm_image_upload, null)
            val photo: PhotoDraweeView = view.findViewById(R.id.photo)
            val photoUri = arguments?.get(KEY_PHOTO_URI) as Uri
            photo.setPhotoUri(photoUri)
            return builder
                    .setView(view)
                    .setTitle(R.string.chat_confirm_image_upload_title)
                    .setNegativeButton(android.R.string.cancel) { _, _ -> cancelUpload() }
                    .setPositiveButton(android.R.string.ok) { _, _ -> confirmUpload(photoUri) }
                    .create()
        } ?: throw IllegalStateException("")
    }

    val KEY_PHOTO_URI: String = "photo_uri"

    companion object {

        val onConfirmUploadPublishSubject: PublishSubject<Uri> = PublishSubject.create()
        val onCancelUploadPublishSubject: PublishSubject<Unit> = PublishSubject.create()

        fun confirmUpload(photoUri: Uri) = onConfirmUploadPublishSubject.onNext(photoUri)
        fun cancelUpload() = onCancelUploadPublishSubject.onNext(Unit)
    }
}
