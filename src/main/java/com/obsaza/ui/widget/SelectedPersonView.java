/*
 * Holds a Person for a deprecated RelativeLayout subclass. getPerson returns the value most
 * recently given to setPerson, which assigns the field as its first step.
 */
package com.obsaza.ui.widget;

import android.widget.RelativeLayout;

import com.obsaza.model.Person;
import com.obsaza.ui.image.BitmapManager;

@Deprecated
public class SelectedPersonView extends RelativeLayout {
    private Person person;

    protected SelectedPersonView() {
        super(null);
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;

        getContext();
        throw new NullPointerException();
    }

    public void setBitmapManager(BitmapManager bitmapManager) {
    }
}
