/*
 * Chat message for a local image being uploaded; its body is the image Uri as text.
 */
package com.obsaza.model;

import android.net.Uri;
import android.text.Spannable;

import com.obsaza.sdk.ChatMessage;

public class ImageUploadChatMessage extends ChatMessage
{
	private Uri uri;
	private Spannable linkifiedBody = null;

	public ImageUploadChatMessage(Uri uri, LightweightPerson person)
	{
		super();
		this.uri = uri;
		setBody(uri.toString());
		// Appending the current time in milliseconds gives repeated uploads of the same Uri
		// distinct ids.
		setOid(uri.toString() + System.currentTimeMillis());
		setFrom(person);
	}

	public Uri getUri()
	{
		return uri;
	}


}
