package com.obsaza.activity;

import android.content.Context;
import android.content.Intent;

import com.obsaza.R;

/**
 * Picks one person to invite to a chat being set up: the people picker, started for a result.
 * The chosen person comes back in the result intent as a LightweightPerson under
 * "lightweightPerson" when the caller asks for it.
 */
public class ChatRosterActivity extends PeoplePicker {

    /**
     * @param returnLightweightPerson whether the result carries the chosen person as a
     *                                LightweightPerson
     */
    public static Intent createIntent(Context context, boolean returnLightweightPerson) {
        Intent intent = new Intent(context, ChatRosterActivity.class);
        intent.putExtra("lightweightPerson", returnLightweightPerson);
        intent.putExtra("title", R.string.chat_roster_create_personal_group_chat_invite_participants_title);
        return intent;
    }
}
