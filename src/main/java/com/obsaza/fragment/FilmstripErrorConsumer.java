/*
 * RxJava consumer that, for any value it receives, shows the filmstrip's load-error retry state
 * with the refresh flag given at construction; the received value itself is not read.
 */
package com.obsaza.fragment;

import io.reactivex.functions.Consumer;

public final class FilmstripErrorConsumer implements Consumer {
    public final FilmstripFragment filmstripFragment;
    public final  boolean refreshFlag;
    
    public FilmstripErrorConsumer(final FilmstripFragment filmstripFragment,  final boolean refreshFlag) {
        this.filmstripFragment = filmstripFragment;
        this.refreshFlag = refreshFlag;
    }
    
    @Override
    public final void accept( final Object p0) { FilmstripFragment.showLoadErrorRetry(this.filmstripFragment, this.refreshFlag); }
}
