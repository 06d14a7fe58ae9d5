/*
 * Shows one chat presence definition as a row with a label, an icon, a surround and an optional
 * status line. The row is redrawn from the held definition plus two mutable values, the selection
 * flag and the status text. The constructor inflates the binding into this frame, sets the label
 * and the white background, then calls updateView. setIsSelected and setStatusText each store
 * their value and call updateView again, so the row reflects the latest selection and status.
 */
package com.obsaza.ui.view;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obsaza.R;
import com.obsaza.activity.PresencePicker;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider.ChatPresenceDefinition;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition;
import com.obsaza.databinding.ChatPresenceDefinitionBinding;
import com.obsaza.util.Theme;

/**
 * A view which displays a single chat presence definition
 *
 */
public class ChatPresenceDefinitionView extends FrameLayout
{
    private final ChatPresenceDefinitionBinding binding;

    private final ChatPresenceDefinitionProvider.ChatPresenceDefinition definition;
    private boolean selected = false;
    private String statusText = null;

    /**
     * The parent PresencePicker serves both as the Context for the frame and the inflater, and as
     * the argument used to resolve the definition's label.
     */
    public ChatPresenceDefinitionView( PresencePicker parent, ChatPresenceDefinition definition, Theme theme )
    {
        super( parent );

        this.definition = definition;

        ChatPresenceDefinitionBinding binding = ChatPresenceDefinitionBinding.inflate( LayoutInflater.from( parent ), this );
        this.binding = binding;

        binding.name.setText( definition.getLabel( parent ) );

        // getThemeWhite is passed to getResources().getColor here, so it is used as a color
        // resource id.
        setBackgroundColor( getResources().getColor( theme.getThemeWhite() ) );
        updateView();
    }

    public ChatPresenceDefinition getChatPresenceDefinition()
    {
        return definition;
    }

    private void updateView()
    {
        ChatPresenceDefinition state = definition;
        // A selected row tints both the icon and the name with the definition's own color and
        // makes the name bold. An unselected row clears the tint and uses the fixed presence
        // picker name color in normal weight.
        if ( this.selected )
        {
            int color = getResources().getColor( state.getColorResId() );
            binding.icon.setColorFilter( color );
            binding.name.setTextColor( color );
            binding.name.setTypeface( null, Typeface.BOLD );
        }
        else
        {
            binding.icon.clearColorFilter();
            binding.name.setTextColor( getResources().getColor( R.color.presence_picker_presence_name_genesys30 ) );
            binding.name.setTypeface( null, Typeface.NORMAL );
        }

        // An active secondary presence takes precedence over selection for the icon image. It
        // shows the secondary icon and hides the surround even when the row is selected, and any
        // tint applied just above still stays.
        if ( state instanceof PrimaryChatPresenceDefinition &&
             ( (PrimaryChatPresenceDefinition)state ).hasActiveSecondary() )
        {
            binding.icon.setImageResource( R.drawable.ic_presence_picker_secondary );
            binding.icon.setVisibility( VISIBLE );
            binding.surround.setVisibility( INVISIBLE );
        }
        else if ( this.selected )
        {
            binding.icon.setVisibility( VISIBLE );
            binding.icon.setImageResource( R.drawable.ic_presence_selected );
            binding.surround.setVisibility( VISIBLE );
        }
        else
        {
            // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
            binding.icon.setVisibility( INVISIBLE );
            binding.surround.setVisibility( VISIBLE );
        }

        // Only null hides the status line, and it uses GONE so the line takes no space. An empty
        // string still leaves the line visible.
        if ( statusText != null )
        {
            binding.status.setVisibility( VISIBLE );
            binding.status.setText( statusText );
        }
        else
        {
            binding.status.setVisibility( GONE );
        }
    }

    public void setIsSelected( boolean isSelected )
    {
        this.selected = isSelected;
        updateView();
    }

    public void setStatusText( String text )
    {
        statusText = text;
        updateView();
    }
}
