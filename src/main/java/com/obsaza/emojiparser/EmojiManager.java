package com.obsaza.emojiparser;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the emoji list read once from the asset emojis.json: an array of
 * {"emoji": characters, "aliases": [names]}.
 */
public final class EmojiManager {
    private static final String TAG = "EmojiManager";
    private static final String ASSET = "emojis.json";

    private static List<Emoji> emojis = Collections.emptyList();

    private EmojiManager() {
    }

    public static synchronized void load(Context context) {
        List<Emoji> loaded = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray aliasArray = item.getJSONArray("aliases");
                List<String> aliases = new ArrayList<>(aliasArray.length());
                for (int j = 0; j < aliasArray.length(); j++) {
                    aliases.add(aliasArray.getString(j));
                }
                Emoji emoji = new Emoji(item.getString("emoji"), Collections.unmodifiableList(aliases));
                loaded.add(emoji);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read " + ASSET, e);
        }
        emojis = Collections.unmodifiableList(loaded);
    }

    public static List<Emoji> getEmojis() {
        return emojis;
    }
}
