/*
 * Feeds chat rows to a RecyclerView from a ChatProvider.ChatInformationDelegate, which must be set
 * before the adapter is attached because the item count and item lookup both dereference it.
 * getItemViewType picks one of four integer types for each position, onCreateViewHolder builds a
 * matching holder, and onBindViewHolder pushes the message or placeholder state into it. Delegate
 * change events are subscribed when an observer is registered while the CompositeDisposable is
 * empty, and they are dropped when the last observer leaves; every event redraws the whole list.
 * The focused message, set through setFocusedMessage, is shared by every bound row and also dims
 * placeholders.
 */
package com.obsaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.MessageBase;
import com.obsaza.ui.view.ChatMessageView;
import com.obsaza.ui.view.FullChatMessageView;
import com.obsaza.ui.view.PartialChatMessageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.joda.time.Minutes;

/**
 * A {@link RecyclerView.Adapter} implementation for displaying the message in a chat room.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Source of messages and change events; it is null until setChatInformationDelegate is called,
	 * and getItemCount, getItemViewType and onBindViewHolder all dereference it without a check.
	 */
	private ChatProvider.ChatInformationDelegate delegate;

    /**
     * Message the user has focused, or null for none; onBindViewHolder compares each row to it
     * with equals and dims placeholders while it is non-null.
     */
    private ChatMessage focusedMessage;

    /**
     * Marks holders whose row is a single TextView; onBindViewHolder uses this type test to send
     * rows to the placeholder branch instead of the message branch.
     */
    public interface MessageViewInterface {
        TextView getMessageView();
    }
    /**
     * Holder for view type 1; its itemView is a FullChatMessageView, which onBindViewHolder casts
     * to ChatMessageView.
     */
    public static class FullChatMessageViewHolder extends RecyclerView.ViewHolder {
        public FullChatMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view type 2, used when a message follows one from the same sender less than five
     * minutes earlier.
     */
    public static class PartialChatMessageViewHolder extends RecyclerView.ViewHolder {
        public PartialChatMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view type 3; binding is null after construction and is filled in by
     * onCreateViewHolder right afterwards, so getMessageView only works once creation has
     * finished.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder implements ChatMessageAdapter.MessageViewInterface {
        com.obsaza.databinding.ChatMessagePlaceholderBinding binding;
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public TextView getMessageView() {
            return binding.placeholderMessage;
        }
    }

    /**
     * Holder for view type 4; like the placeholder holder, its binding is assigned by
     * onCreateViewHolder, but onBindViewHolder sets nothing on it.
     */
    public class BeginningOfRoomViewInterface extends RecyclerView.ViewHolder implements ChatMessageAdapter.MessageViewInterface {
        com.obsaza.databinding.ChatMessageBeginningOfRoomBinding binding;
        public BeginningOfRoomViewInterface(View itemView) {
            super(itemView);
        }

        @Override
        public TextView getMessageView() {
            return binding.placeholderMessage;
        }
    }

	/**
	 * Immutable pair of a message and the view that was long-pressed.
	 */
	public static class OnChatMessageLongClickEvent
	{
		private final ChatMessage message;
		private final View view;
		public OnChatMessageLongClickEvent(ChatMessage message, View view)
		{
			this.message = message;
			this.view = view;
		}
		public ChatMessage getMessage()
		{
			return message;
		}
		public View getView()
		{
			return view;
		}
	}

	/**
	 * Immutable pair of a message and the reaction chosen on it.
	 */
	public static class OnChatMessageReactionClickEvent
	{
		private final ChatMessage message;
		private final ChatMessage.Reaction selectedReaction;
		public OnChatMessageReactionClickEvent(ChatMessage message, ChatMessage.Reaction selectedReaction)
		{
			this.message = message;
			this.selectedReaction = selectedReaction;
		}
		public ChatMessage getMessage()
		{
			return message;
		}
        public ChatMessage.Reaction getSelectedReaction()
        {
            return this.selectedReaction;
        }

	}

    /**
     * Adds no state; because it is a subclass, any instanceof check for the reaction click event
     * also matches these long-click events.
     */
    public static class OnChatMessageReactionsLongClickEvent extends OnChatMessageReactionClickEvent
    {
        public OnChatMessageReactionsLongClickEvent(ChatMessage message, ChatMessage.Reaction selectedReaction) {
            super(message, selectedReaction);
        }
    }
	
	/**
	 * Holds both the delegate event subscriptions and the per-holder resend subscriptions, so its
	 * size counts both kinds.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * The resend subscription most recently made for each bound holder.
	 */
	private final Map<RecyclerView.ViewHolder, Disposable> resendDisposables = new HashMap<>();

	/**
	 * Injects this adapter's dependencies through the application component.
	 */
	public ChatMessageAdapter()
	{
		OSApp.getInstance().getDependencyInjector().getComponentModel().getChatMessageComponent().injectChatMessageAdapter(this);
	}

    @Override
    public final int getItemViewType(int position)
    {
        int viewType;

        MessageBase baseMessage = delegate.getMessageAt(position);

        if (baseMessage instanceof ChatProvider.PlaceholderChatMessage) {
            viewType = 3;
        }
        else if (baseMessage instanceof ChatProvider.BeginningOfRoomPlaceholder) {
            viewType = 4;
        }
        else {
            // Any item that is not a placeholder is treated as a ChatMessage by the casts below,
            // and it starts out with the full layout.
            viewType = 1; /* Full */

            if (position > 0) {
                MessageBase previousBaseMessage = delegate.getMessageAt(position - 1);

                // A row is partial only when the previous row is a message from the same JID; a
                // placeholder above always forces the full layout.
                if (previousBaseMessage instanceof ChatMessage
                    && ((ChatMessage)previousBaseMessage).getJid().equals(((ChatMessage)baseMessage).getJid())) {

                    // minutesBetween counts whole minutes, so a gap of 4 minutes 59 seconds gives
                    // 4 and yields Partial, while a gap of exactly 5 minutes is not less than 5
                    // and stays Full.
                    if (Minutes.minutesBetween(
                            previousBaseMessage.getTimestamp(),
                            baseMessage.getTimestamp()).isLessThan(Minutes.minutes(5))) {
                        viewType = 2; /* Partial */
                    }
                }
            }
        }

        return viewType;
    }

	public ChatProvider.ChatInformationDelegate getChatInformationDelegate()
	{
		return delegate;
	}

	public void setChatInformationDelegate(ChatProvider.ChatInformationDelegate delegate)
	{
		/* Switch to the new data source */
		if (this.delegate != delegate)
		{
			// The check above compares references, so setting the same delegate again triggers no
			// redraw.
			this.delegate = delegate;

			notifyDataSetChanged();
		}
	}

    @Override
    public int getItemCount() {
        // Throws if no delegate has been set, because the count comes straight from it.
        return this.delegate.getMessageCount();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater;
        View view;
        // The cases must match the numbers returned by getItemViewType; any other value throws
        // IllegalArgumentException.
        switch (viewType) {
            case 1:
                viewHolder = new FullChatMessageViewHolder(new FullChatMessageView(parent.getContext()));
                break;
            case 2:
                viewHolder = new PartialChatMessageViewHolder(new PartialChatMessageView(parent.getContext()));
                break;
            case 3:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.chat_message_placeholder, parent, false);
                // The binding is attached after construction because the holder constructor only
                // takes the inflated view.
                viewHolder = new PlaceholderViewHolder(view);
                ((PlaceholderViewHolder)viewHolder).binding = com.obsaza.databinding.ChatMessagePlaceholderBinding.bind(view);
                break;
            case 4:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.chat_message_beginning_of_room, parent, false);
                viewHolder = new BeginningOfRoomViewInterface(view);
                ((BeginningOfRoomViewInterface)viewHolder).binding = com.obsaza.databinding.ChatMessageBeginningOfRoomBinding.bind(view);
                break;
            default:
                throw new IllegalArgumentException("Unexpected viewType in onCreateViewHolder(): " + viewType);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageBase baseMessage = delegate.getMessageAt(position);

        // The instanceof test sends message holders here and placeholder holders to the branch
        // below, and the view types keep the two kinds consistent.
        if ((viewHolder instanceof MessageViewInterface) == false
            && baseMessage instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) baseMessage;

            if (viewHolder.getItemViewType() == 1 || viewHolder.getItemViewType() == 2) {
                ChatMessageView view = (ChatMessageView) viewHolder.itemView;
                // The model carries the message, whether it is the focused one, and whether any
                // message is focused at all, so each row can render relative to the focus.
                view.setModel(new ChatMessageView.Model(
                    message,
                    message.equals(this.focusedMessage),
                    this.focusedMessage != null,
                    false));

                // Each non-null emission from the view's resend subject redraws the whole list.
                Disposable resendDisposable = view.getCommonDelegate().getResendFailedMessageSubject()
                    .filter(Objects::nonNull)
                    .subscribe(__ -> notifyDataSetChanged());

                disposables.add(resendDisposable);
                // The map keeps one resend subscription per holder: when a recycled holder is
                // bound again, the previous subscription is replaced and removed from the
                // composite, which disposes it, so a tap on a reused view fires only once.
                Disposable previousResendDisposable = resendDisposables.put(viewHolder, resendDisposable);
                if (previousResendDisposable != null) {
                    disposables.remove(previousResendDisposable);
                }
            }
        }
        else if (baseMessage instanceof ChatProvider.PlaceholderChatMessage) {
            final ChatProvider.PlaceholderChatMessage chatPlaceholder = (ChatProvider.PlaceholderChatMessage)baseMessage;
            MessageViewInterface binding = (MessageViewInterface)viewHolder;

            // A failed load shows an error text, and tapping it asks the delegate to load the
            // placeholder again.
            if (chatPlaceholder.isErrorReceived() == true) {
                binding.getMessageView().setText(R.string.chat_loading_error);
                binding.getMessageView().setOnClickListener(__ -> ChatMessageAdapter.loadPlaceholderMessage(this, chatPlaceholder));
            }
            else {
                binding.getMessageView().setText(R.string.chat_loading);
                // The listener is cleared because the holder may be recycled from a row that
                // showed the error state.
                binding.getMessageView().setOnClickListener(null);
            }

            // Placeholders fade to 30% opacity while any message is focused and return to full
            // opacity otherwise.
            if (focusedMessage != null) {
                binding.getMessageView().setAlpha(0.3f);
            }
            else {
                binding.getMessageView().setAlpha(1.0f);
            }
        }
    }

    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer)
    {
        super.registerAdapterDataObserver(observer);

        /*
         * We are only needing to add observables to the CompositeDisposable when we're about to attach the first
         * registered AdapterDataObserver. We can remove the observables once the last AdapterDataObserver is
         * unregistered.
         */
        if (disposables.size() == 0)
        {
            // Each of the five delegate event streams triggers a full redraw; they are subscribed
            // on the delegate held at registration time, and the size check above is zero only
            // when neither these nor any resend subscription is held.
            disposables.add(
                delegate.getChatMessageInsertedEventSubject().subscribe(event -> notifyDataSetChanged()));
            disposables.add(
                delegate.getChatMessagesClearedEventSubject().subscribe(event -> notifyDataSetChanged()));
            disposables.add(
                delegate.getChatMessageChangedEventSubject().subscribe(event -> notifyDataSetChanged()));
            disposables.add(
                delegate.getChatMessageRemovedEventSubject().subscribe(event -> notifyDataSetChanged()));
            disposables.add(
                delegate.getChatMessagesInsertedEventSubject().subscribe(event -> notifyDataSetChanged()));
        }
    }

	@Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer)
	{
		super.unregisterAdapterDataObserver(observer);
		
		/*
		 * If we no longer have any AdapterDataObservers registered, we'll want to remove all observables from
		 * the CompositeDisposable. They'll get re-added when a new AdapterDataObserver is registered.
		 */
		if (hasObservers() == false)
		{
			// clear disposes every subscription, including the per-holder resend ones, and leaves
			// the composite usable for the next registration.
			disposables.clear();
		}
	}

    /**
     * Pass null to remove the focus; a full redraw is needed because the focus flags of every
     * message row and the opacity of every placeholder depend on this field.
     */
    public void setFocusedMessage(ChatMessage chatMessage) {
        this.focusedMessage = chatMessage;
        notifyDataSetChanged();
    }
    /**
     * Static entry point used by the error placeholder's click listener to ask the adapter's
     * delegate to reload that placeholder.
     */
    public static void loadPlaceholderMessage(ChatMessageAdapter adapter, ChatProvider.PlaceholderChatMessage chatMessage) {
        adapter.delegate.loadPlaceholder(chatMessage);
    }

}
