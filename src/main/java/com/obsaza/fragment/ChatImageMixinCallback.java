package com.obsaza.fragment;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Consumer;

public final class ChatImageMixinCallback implements ActivityResultCallback,  Consumer {
    public final int $id;
    public final ChatImageMixin $this_apply;

    public ChatImageMixinCallback(ChatImageMixin chatImageMixin, int n) {
        this.$id = n;
        this.$this_apply = chatImageMixin;
    }

    /**
     * Activity results ignore $id. The result is the Uri picked in the gallery (null when the pick
     * was cancelled), shown for confirmation before it is uploaded.
     */
    @Override
    public void onActivityResult(Object object) {
        this.$this_apply.showConfirmUpload((Uri)object);
    }

    @Override
    public void accept(Object object) {
        // Id 1 (the upload was cancelled) ignores the payload and drops the waiting Uri. Any other id
        // takes the payload as the confirmed image Uri and uploads it.
        switch (this.$id) {
            case 1: {
                ChatImageMixin.clearPendingUri(this.$this_apply);
                return;
            }
        }
        ChatImageMixin.deliverImageUri(this.$this_apply, (Uri)object);
    }
}
