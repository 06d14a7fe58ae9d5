/*
 * Implements Dagger's MembersInjector contract for ChatMessageAdapter through a single
 * injectMembers method.
 */
package com.obsaza.adapter;

import dagger.MembersInjector;

public final class ChatMessageAdapter_MembersInjector implements MembersInjector<ChatMessageAdapter>
{

	@Override
	public void injectMembers(ChatMessageAdapter instance)
	{
		throw null;
	}
}
