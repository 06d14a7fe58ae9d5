/*
 * A View.OnClickListener whose onClick returns at once for any click.
 */
package com.obsaza.fragment;

import android.view.View;

// No action taken
public final class EmptyClickListener
    implements View.OnClickListener {
    public EmptyClickListener() {}

    @Override
    public final void onClick(final View view) {
    }
}
