/*
 * Shows the placeholder text for an empty chat roster section. The text is set only when
 * setSection is called, so the label stays blank until then.
 */
package com.obsaza.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obsaza.R;
import com.obsaza.databinding.ChatRosterEmptyItemBinding;
import com.obsaza.domain.ChatRosterSection;

/**
 * A view which displays empty text for a Chat Roster category.
 */
public class ChatRosterEmptyItemView extends FrameLayout implements ChatRosterSectionAwareView
{
    ChatRosterEmptyItemBinding binding;

    public ChatRosterEmptyItemView( Context context )
    {
        super( context );

        binding = ChatRosterEmptyItemBinding.inflate( LayoutInflater.from( context ), this );
    }

    @Override
    public void setSection( ChatRosterSection section )
    {
        final Resources resources = getResources();

        final String str;
        // People and groups share one format string filled with the section's name, while
        // favorites has its own complete string. Any other section throws
        // IllegalArgumentException, and a null section fails at the switch with a
        // NullPointerException.
        switch ( section )
        {
            case PEOPLE:
                str = resources.getString( R.string.chat_roster_empty_format,
                    resources.getString( R.string.chat_roster_empty_people ) );
                break;
            case GROUPS:
                str = resources.getString( R.string.chat_roster_empty_format,
                    resources.getString( R.string.chat_roster_empty_groups ) );
                break;
            case FAVORITES:
                str = resources.getString( R.string.chat_roster_empty_favorites );
                break;
            default:
                throw new IllegalArgumentException();
        }
        binding.text1.setText( str );
    }
}
