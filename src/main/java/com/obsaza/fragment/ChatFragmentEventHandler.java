/*
 * One object acts as an RxJava Consumer, a zoomable-image closer and a photo tap listener for a
 * ChatFragment. The $id fixed at construction chooses which event accept handles, while close and
 * onViewTap ignore it. Most accept branches cast the payload to the event type for that id and
 * pass it to a ChatFragment hook, so a stream must emit that type or the cast throws
 * ClassCastException. Branch 0 also starts background work and registers its subscription with the
 * fragment.
 */
package com.obsaza.fragment;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.DraweeView;
import com.obsaza.R;
import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.di.ResponseEventHandler;
import com.obsaza.event.ShowZoomedImageEvent;
import com.obsaza.mvp.ChatSendPresenter;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.event.ChatMessageEditFailedEvent;
import com.obsaza.sdk.event.ChatStatusChangedEvent;
import com.obsaza.util.ImageUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;

public final class ChatFragmentEventHandler implements Consumer,  ImageUtil.ZoomableImageCloser, OnViewTapListener {
    public final int $id;
    public final ChatFragment $chatFragment;

    /**
     * n is fixed for the object's life, and a handler built with the wrong id for a stream
     * misroutes every item that stream emits.
     */
    public ChatFragmentEventHandler(ChatFragment chatFragment, int n) {
        this.$id = n;
        this.$chatFragment = chatFragment;
    }

    @Override
    public void accept(Object object) {
        switch (this.$id) {
            case 0: {
                ChatMessageAdapter.OnChatMessageReactionsLongClickEvent event = (ChatMessageAdapter.OnChatMessageReactionsLongClickEvent)object;
                ChatFragment fragment = this.$chatFragment;
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity, so the long-click is dropped without
                // touching the popup or the reactions.
                if (activity != null) {
                    // The send presenter's popup is dismissed first, even when the message has no
                    // reactions and nothing else follows.
                    fragment.sendPresenter.dismissPopupWindow();
                    List<ChatMessage.Reaction> reactions = event.getMessage().getReactions();
                    // A message whose reactions list is null stops here, and only the popup
                    // dismissal takes effect.
                    if (reactions != null) {
                        // The reactions list is assembled on the io scheduler, and the result is
                        // delivered on the main thread, where the success handler can work with
                        // views.
                        Single single = fragment.reactionsInteractor.assembleReactionsList(reactions).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        // The success handler gets the fragment, the event and the activity
                        // captured here, with its own id 1. Errors go to a ProviderCallbacks built
                        // with id 19.
                        ResponseEventHandler onSuccess = new ResponseEventHandler(fragment, event, activity, 1);
                        ProviderCallbacks onError = new ProviderCallbacks(19);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        // ConsumerSingleObserver implements Disposable, which is what lets it be
                        // passed to addDisposable after subscribing.
                        fragment.addDisposable(observer);
                    }
                }
                return;
            }
            case 1: {
                // This branch ignores the payload, as do branches 3, 6, 7, 11 and 13. Any emitted
                // value only triggers the action.
                ChatFragment.invalidateActionMode(this.$chatFragment);
                return;
            }
            case 2: {
                this.$chatFragment.showZoomedImage((ShowZoomedImageEvent)object);
                return;
            }
            case 3: {
                Fragment fragment = this.$chatFragment;
                // The options menu is rebuilt only while the fragment has an activity. When it is
                // detached, the signal is dropped.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().invalidateOptionsMenu();
                }
                return;
            }
            case 4: {
                ChatFragment.onMessageLongClicked(this.$chatFragment, (ChatMessageAdapter.OnChatMessageLongClickEvent)object);
                return;
            }
            case 5: {
                ChatFragment.onReactionClicked(this.$chatFragment, (ChatMessageAdapter.OnChatMessageReactionClickEvent)object);
                return;
            }
            case 6: {
                ChatFragment.launchCamera(this.$chatFragment);
                return;
            }
            case 7: {
                ChatFragment.launchGalleryPicker(this.$chatFragment);
                return;
            }
            case 8: {
                ChatFragment.onDismissPopupWindow(this.$chatFragment, (ChatSendPresenter.OnDismissPopupWindowEvent)object);
                return;
            }
            case 9: {
                ChatFragment.onImageInput(this.$chatFragment, (ChatSendPresenter.OnImageInputEvent)object);
                return;
            }
            case 10: {
                ChatFragment.onMessageEditFailed(this.$chatFragment, (ChatMessageEditFailedEvent)object);
                return;
            }
            case 11: {
                ChatFragment.onMessagesInserted(this.$chatFragment);
                return;
            }
            case 12: {
                // Id 12 serves as an error consumer. Its payload must be a Throwable, which is
                // logged under the ChatFragment tag and reported to the user with a long toast.
                Throwable e = (Throwable)object;
                Fragment fragment = this.$chatFragment;
                Log.e("ChatFragment", "Failed to toggle favorite", e);
                Toast.makeText(fragment.getContext(), R.string.favorites_error, Toast.LENGTH_LONG).show();
                return;
            }
            case 13: {
                this.$chatFragment.refreshActionBar();
                return;
            }
            case 15: {
                ChatFragment fragment = this.$chatFragment;
                // The title is set only while the fragment is attached. The activity must also be
                // an AppCompatActivity with a support action bar, or the cast or the setTitle call
                // throws.
                if (fragment.getActivity() != null) {
                    ((AppCompatActivity)fragment.getActivity()).getSupportActionBar().setTitle(fragment.getActionBarTitle());
                }
                return;
            }
        }
        // Ids with no case of their own end here, so the payload for any such id must be a
        // ChatStatusChangedEvent.
        this.$chatFragment.onChatStatusChanged((ChatStatusChangedEvent)object);
    }

    @Override
    public void close() {
        // Reached through ImageUtil.ZoomableImageCloser, and it closes the zoomed image whatever
        // $id holds.
        ChatFragment.closeZoomedImage(this.$chatFragment);
    }

    @Override
    public void onViewTap(DraweeView<?> draweeView, float f, float f2) {
        // Any tap on the drawee view hides the zoomed image. The view and the tap coordinates are
        // not used.
        ChatFragment.hideZoomedImage(this.$chatFragment);
    }
}
