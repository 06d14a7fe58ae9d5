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
     * Activity results ignore $id. The result is always treated as the captured image's Uri.
     */
    @Override
    public void onActivityResult(Object object) {
        this.$this_apply.showConfirmUpload((Uri)object);
    }

    @Override
    public void accept(Object object) {
        // Id 1 ignores the payload and opens the gallery. Any other id takes the payload as the
        // selected image Uri.
        switch (this.$id) {
            case 1: {
                this.$this_apply.launchGalleryPicker();
                return;
            }
        }
        ChatImageMixin.deliverImageUri(this.$this_apply, (Uri)object);
    }
}
