/*
 * Handles one of three Rx results depending on kind, with target and two params holding what each
 * branch needs. Kind 0 turns a session response into a stored unified-communications flag, starts
 * a session save on a separate thread and completes a future with the response JSON. Kind 1 opens
 * a chat reactions sheet with the emitted list. Any other kind logs a failed field group load and
 * removes its view from the parent.
 */
package com.obsaza.di;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.fragment.ChatFragment;
import com.obsaza.model.Field;
import com.obsaza.ui.FieldConfigViewUtil;
import com.obsaza.util.SessionFileManager;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * An Rx consumer dispatched by kind. (Its datatransport critical-section role, which only called a
 * private lambda of the library's DefaultScheduler and had no user in the app, is left out.)
 */
public final class ResponseEventHandler implements Consumer
{
    /**
     * Read only in accept; the constructor takes it last, after the three objects.
     */
    public final int kind;
    public final Object target;
    public final Object targetParam1;
    public final Object targetParam2;
    
    public ResponseEventHandler(final Object target, final Object targetParam1, final Object targetParam2, final int kind) {
        this.kind = kind;
        this.target = target;
        this.targetParam1 = targetParam1;
        this.targetParam2 = targetParam2;
    }
    
    @Override
    public final void accept(final Object o) {
        final Object targetParam2 = this.targetParam2;
        final Object targetParam1 = this.targetParam1;
        final Object target = this.target;
        switch (this.kind) {
            case 0: {
                final NetworkHelper.SessionResponse sessionResponse = (NetworkHelper.SessionResponse)o;
                // Missing nodes along this path fall back to the false default, so absent org data
                // leaves the flag off.
                boolean booleanValue = sessionResponse.getRes().path("org").path("enabledFeatures").path("unifiedCommunications").path(0).path("value").asBoolean(false);
                // The org feature alone is not enough; the user also needs the named permission
                if (booleanValue) {
                    // Reset before scanning so the result is true only when a matching permission
                    // is found. For namedPermissions of ["admin", "unified_communications"] the
                    // loop stops at index 1 with true; a missing or non-array node leaves false.
                    booleanValue = false;
                    final JsonNode path = sessionResponse.getRes().path("namedPermissions");
                    if (path.isArray()) {
                        int i = 0;
                        while (i < path.size()) {
                            if ("unified_communications".equals(path.get(i).asText())) {
                                booleanValue = true;
                                break;
                            }
                            ++i;
                        }
                    }
                }
                // apply writes the preference asynchronously, so this branch does not wait on
                // disk.
                final SharedPreferences.Editor edit = ((SharedPreferences)target).edit();
                edit.putBoolean("pref_uc_enabled", booleanValue);
                edit.apply();
                final JsonNode res = sessionResponse.getRes();
                final SessionFileManager sessionFileManager = (SessionFileManager)targetParam1;
                // The save runs on its own thread started before the future is set, so completing
                // the future does not wait for the save to finish.
                final Thread thread = new Thread(new androidx.core.content.res.a_2(4, sessionFileManager, res));
                thread.setName("Save Session");
                thread.start();
                ((SettableFuture)targetParam2).set(sessionResponse.getRes());
                return;
            }
            case 1: {
                ChatFragment.showReactionsBottomSheet((ChatFragment)target, (ChatMessageAdapter.OnChatMessageReactionsLongClickEvent)targetParam1, (FragmentActivity)targetParam2, (List)o);
                return;
            }
            default: {
                int defaultIndex = FieldConfigViewUtil.DEFAULT_INDEX;
                Log.w("FieldConfigViewUtil", "Failed to load group " + ((Field)target).getGuid());
                ((ViewGroup)targetParam1).removeView((View)targetParam2);
                return;
            }
        }
    }

}
