/*
 * Shows a horizontal strip of people, each with a name, a 96-size image variant and a presence
 * ring. The item list arrives through a BehaviorSubject, which replays its latest list to the
 * main-thread observer set up in initContext. setItems and clearItems replace the list and redraw.
 * subscribeToPresence adds a listener for realtime person changes, and clearSubscriptions disposes
 * every subscription held.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.domain.ImageScaleVariants;
import com.obsaza.model.PersonInterface;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.OSUtil;
import com.obsaza.util.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class FilmstripAdapter extends BaseAdapter {

    /**
     * Starts empty and is replaced as a whole by setItems or clearItems, never edited in place
     * here.
     */
    private List<PersonInterface> items = new ArrayList<>();
    private BehaviorSubject<List<PersonInterface>> itemsSubject;

    private LayoutInflater inflater;

    BitmapManager bitmapManager;
    ChatPresenceDefinitionProvider chatPresenceProvider;
    PublishSubject<PersonRealtimeDataChangeEvent> realtimeDataChangeSubject;

    private CompositeDisposable disposables = new CompositeDisposable();

    public FilmstripAdapter(FragmentActivity context, BehaviorSubject<List<PersonInterface>> filmstripItems) {
        OSApp.getInstance().getDependencyInjector().getComponentModel().getFilmstripComponent().inject(this);

        this.itemsSubject = filmstripItems;
        initContext(context);
    }

    /**
     * A null context clears the inflater and subscribes to nothing. With a context, the observer
     * gets consumer 0 for each emitted list and consumer 1 for errors, in LambdaObserver's onNext,
     * onError order.
     */
    private void initContext(Context context) {
        if (context != null) {
            inflater = LayoutInflater.from(context);
            LambdaObserver observer = new LambdaObserver<>(new FilmstripAdapterConsumer(this, 0),
                    new FilmstripAdapterConsumer(this, 1),
                    Functions.EMPTY_ACTION, Functions.emptyConsumer());
            itemsSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // The observer is itself the Disposable, so clearSubscriptions can end it.
            disposables.add(observer);
        } else {
            inflater = null;
        }
    }

    public final void clearSubscriptions() {
        disposables.clear();
    }

    /**
     * The realtime subject is injected in the constructor, so this call is valid at any time
     * afterwards.
     */
    public final void subscribeToPresence() {
        Disposable disposable = realtimeDataChangeSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripAdapterConsumer(this, 2));
        disposables.add(disposable);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, since items carry no numeric id here.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        PersonInterface person = items.get(position);
        String url = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.filmstrip_item, null);
        }
        SimpleDraweeView image = ViewHolder.findView(R.id.grid_item_image, view);
        TextView title = ViewHolder.findView(R.id.grid_item_label, view);

        View presenceRing = ViewHolder.findView(R.id.presence_ring, view);
        // Reset first so a recycled view does not keep the previous person's ring. The ring is
        // shown only when the person has a non-empty chat id.
        presenceRing.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(person.getChatJid())) {
            presenceRing.setVisibility(View.VISIBLE);
            presenceRing.setBackgroundResource(chatPresenceProvider.getUserBackgroundResId(person.getGuid()));
        } else {
            presenceRing.setVisibility(View.INVISIBLE);
        }


        String str = person.getName();
        int imageSizeSpec = OSUtil.NONE;
        BitmapManager bitmapManager = this.bitmapManager;
        ImageScaleVariants imageScaleVariants = person.getImageScaleVariants();
        person.isInactive();
        boolean deleted = person.isDeleted();
        // Only the 96 variant is tried. A missing variant set or missing URI leaves url null, and
        // the image is then cleared.
        if (imageScaleVariants != null) {
            Uri uri = imageScaleVariants.getVariantUri(96);
            if (uri != null) {
                url = uri.toString();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            bitmapManager.loadImage(url, image, deleted);
        } else {
            image.setImageURI((Uri) null);
        }
        title.setText(str);
        return view;
    }

    public void setContext(Context c) {
        // Each call with a non-null context subscribes to itemsSubject again and adds that
        // subscription to disposables.
        initContext(c);
    }

    /**
     * Stores the caller's list reference as it is, then redraws.
     */
    public static void setItems(FilmstripAdapter adapter, List list) {
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    public static void clearItems(FilmstripAdapter adapter) {
        adapter.items = new ArrayList<>();
        adapter.notifyDataSetChanged();
    }
}
