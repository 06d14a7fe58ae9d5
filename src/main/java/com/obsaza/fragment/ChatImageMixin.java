/*
 * Owns ChatFragment's image attachment flow. It launches the camera into a FileProvider file or
 * opens the system photo picker. It shows a confirmation dialog for a captured image and listens
 * to that dialog's confirm and cancel subjects. Captured URIs survive recreation through saveState
 * and restoreState. Images handed in before a chat delegate exists are buffered in pendingUri, and
 * setChatInformationDelegate uploads them once the delegate arrives.
 */
package com.obsaza.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.obsaza.R;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatImageMixin {

    /**
     * The Bundle key under which captureUri survives activity recreation.
     */
    private static final String IMAGE_CAPTURE_URI_KEY = ChatImageMixin.class.getCanonicalName() + ".imageCaptureUri";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ChatFragment fragment;
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    /**
     * The content URI the camera app writes to; it must be kept until the result returns, hence
     * saveState and restoreState.
     */
    private Uri captureUri;

    private ChatProvider.ChatInformationDelegate chatDelegate;
    /**
     * Holds at most one URI; a second deliverImageUri before a delegate arrives overwrites the
     * first.
     */
    private Uri pendingUri;

    public ChatImageMixin(final ChatFragment fragment) {
        this.fragment = fragment;
        // The Activity Result API requires registration before the fragment is started, so the
        // mixin has to be constructed early in the fragment's lifecycle.
        this.pickMediaLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new ChatImageMixinCallback(this, 0));
    }

    /**
     * Uploads immediately when a delegate is set, otherwise buffers the URI for
     * setChatInformationDelegate.
     */
    public static void deliverImageUri(final ChatImageMixin mixin, final Uri uri) {
        if (mixin.chatDelegate != null) {
            mixin.chatDelegate.uploadImage(uri);
        } else {
            mixin.pendingUri = uri;
        }
    }

    public static void clearPendingUri(final ChatImageMixin mixin) {
        mixin.pendingUri = null;
    }

    public final void launchCamera() {
        // The name has second resolution in the pattern Collaborate_yyyyMMdd_HHmmss.jpg, so two
        // captures within the same second resolve to the same file.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String fileName = "Collaborate_" + timestamp + ".jpg";

        File imageFile = new File(
                new File(fragment.getActivity().getFilesDir(), "images"),
                fileName);
        // The directory may not exist yet.
        // This makes sure the "images" directory is created.
        imageFile.getParentFile().mkdirs();

        // The authority must match a FileProvider declared for this package that exposes the
        // files/images directory; otherwise getUriForFile throws.
        captureUri = FileProvider.getUriForFile(
                fragment.requireContext(), fragment.requireContext().getPackageName() + ".fileprovider", imageFile);

        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to captureUri, so only the result
        // code matters afterwards.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        try {
            // Request code 30 is what onActivityResult matches. The result goes to the fragment's
            // onActivityResult, which has to forward it here.
            fragment.startActivityForResult(takePictureIntent, 30);
        } catch (ActivityNotFoundException e) {
            // When no camera app exists, the failure is only logged.
            e.printStackTrace();
        }
    }

    public final void launchGalleryPicker() {
        PickVisualMediaRequest.Builder builder =
                new PickVisualMediaRequest.Builder();
        builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
        PickVisualMediaRequest request =
                builder.build();
        pickMediaLauncher.launch(request);
    }

    /**
     * Returns true only when it consumed the result. For example, RESULT_OK with code 30 shows the
     * confirmation or a toast and returns true. RESULT_OK with any other code returns false, and a
     * cancelled capture returns false even for code 30.
     */
    public final boolean onActivityResult(final int requestCode, final int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 30) {
                return false;
            }
            // When no URI was recorded or restored, a toast reports the failure instead of opening
            // the dialog.
            if (captureUri == null) {
                Toast.makeText(fragment.getActivity(),
                                        R.string.chat_unable_to_capture_picture,
                                        Toast.LENGTH_LONG).show();
                return true;
            }
            showConfirmUpload(captureUri);
            return true;
        }
        return false;
    }

    public final void dispose() {
        disposables.clear();
    }

    public final void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGE_CAPTURE_URI_KEY)) {
            captureUri = savedInstanceState.getParcelable(IMAGE_CAPTURE_URI_KEY);
        }
    }

    /**
     * The subjects are hidden so subscribers cannot push into them. Each call adds two more
     * subscriptions, so it should be paired with dispose() to avoid duplicate callbacks.
     */
    public final void subscribeToUploadEvents() {
        ChatConfirmImageUploadFragment.Companion compFactory =
                ChatConfirmImageUploadFragment.Companion;

        disposables.add(
                compFactory.getOnCancelUploadPublishSubject()
                        .hide()
                        .subscribe(new ChatImageMixinCallback(this, 1))
        );
        disposables.add(
                compFactory.getOnConfirmUploadPublishSubject()
                        .hide()
                        .subscribe(new ChatImageMixinCallback(this, 2))
        );
    }

    public final void saveState(final Bundle outState) {
        if (captureUri != null) {
            outState.putParcelable(IMAGE_CAPTURE_URI_KEY, captureUri);
        }
    }

    public final void showConfirmUpload(Uri uri) {
        if (uri == null) {
            return;
        }

        // A new image is being confirmed, so any buffered URI is discarded.
        pendingUri = null;

        ChatConfirmImageUploadFragment myFragment = new ChatConfirmImageUploadFragment();

        Bundle args = new Bundle();
        args.putParcelable(myFragment.getKEY_PHOTO_URI(), uri);

        myFragment.setArguments(args);
        // The child fragment manager ties the dialog to ChatFragment rather than to the activity.
        myFragment.show(fragment.getChildFragmentManager(), "confirmImageUpload");
    }

    public void setChatInformationDelegate(ChatProvider.ChatInformationDelegate delegate) {
        chatDelegate = delegate;
        // Flushes the buffered image; a pending URI combined with a null delegate would throw
        // here.
        if (pendingUri != null) {
            delegate.uploadImage(pendingUri);
            pendingUri = null;
        }
    }
}
