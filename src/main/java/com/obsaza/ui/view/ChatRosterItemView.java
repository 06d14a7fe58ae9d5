package com.obsaza.ui.view;

import android.view.View;
import android.widget.CheckBox;

/**
 * An interface to abstract common operations among chat roster item representations
 */
public interface ChatRosterItemView extends ChatRosterSectionAwareView
{
    /**
     * @return the CheckBox to display for this row when list action mode is active.
     */
    CheckBox getCheckbox();

    /**
     * @return the View containing the iconography display area for this row. This may be
     * the icon or container thereof.
     */
    View getIconography();

    /**
     * Changes the check status of the represented item.
     */
    void setChecked( boolean isChecked );
}
