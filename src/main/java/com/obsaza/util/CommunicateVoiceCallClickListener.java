/*
 * Dialog button listener that ignores which button was pressed and the dialog, and always calls
 * CommunicateVoiceCallProvider.openCommunicateUri with the tag, activity and provider fixed at
 * construction.
 */
package com.obsaza.util;

import android.content.DialogInterface;

import com.obsaza.activity.OSActivity;

public final class CommunicateVoiceCallClickListener  implements DialogInterface.OnClickListener {
	public final CommunicateVoiceCallProvider callProvider;
	public final OSActivity      activity;
	public final String          tag;

	public CommunicateVoiceCallClickListener(String tag, OSActivity activity, CommunicateVoiceCallProvider callProvider) {
		this.tag = tag;
		this.activity = activity;
		this.callProvider = callProvider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommunicateVoiceCallProvider.openCommunicateUri(this.tag, this.activity, this.callProvider);
	}
}
