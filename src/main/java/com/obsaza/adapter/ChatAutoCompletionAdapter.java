/*
 * Offers chat input suggestions in a popup list: text starting with '@' asks the suggestion
 * provider for people, and text starting with ':' matches emoji aliases. The filter's results
 * replace the adapter's items. getView then draws each item as either a two-line person row or an
 * emoji row. Each row keeps its text views in a ViewHolder stored in the view tag, and the row is
 * inflated again when a recycled view was built for the other type.
 */
package com.obsaza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obsaza.R;
import com.obsaza.data.provider.ChatAutoCompleteAtMentionSuggestionProvider;
import com.obsaza.emojiparser.EmojiSuggestion;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ChatAutoCompletionAdapter extends ArrayAdapter<Object> implements Filterable {
    private final LayoutInflater inflater;
    private final ChatAutoCompleteAtMentionSuggestionProvider suggestionProvider;

    public ChatAutoCompletionAdapter(Activity context, ChatAutoCompleteAtMentionSuggestionProvider suggestionProvider) {
        super(context, android.R.layout.simple_list_item_2);
        this.inflater = LayoutInflater.from(context);
        this.suggestionProvider = suggestionProvider;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The first character is the trigger and is cut off before matching; any trigger
                // other than '@' or ':' gives null, which publishResults treats as no results.
                if (constraint == null) {
                    return null;
                } else {
                    char trigger = constraint.charAt(0);
                    constraint = constraint.subSequence(1, constraint.length());

                    FilterResults results;
                    // At least two characters are needed after '@', so "@jo" asks the provider for
                    // "jo" while "@j" gives nothing.
                    if (trigger == '@' && constraint.length() > 1) {
                        List<Person> peeps = suggestionProvider.suggestPeople(constraint.toString());
                        results = new FilterResults();
                        results.count = peeps.size();
                        results.values = peeps;
                        return results;
                    } else if (trigger == ':' && (constraint.charAt(constraint.length() - 1) != ' ')) {
                        // Up to five suggestions: prefix matches first, then substring matches
                        String query = constraint.toString().trim().toLowerCase();
                        // This branch is skipped once the text after ':' ends in a space. Each
                        // emoji is kept under its first alias that starts with the query, which
                        // drops any earlier substring match. With query "smi", an emoji with
                        // aliases "big_smile" then "smile" first lands in containsMatches through
                        // "big_smile", then moves to startsWithMatches through "smile". Scanning
                        // stops after the emoji that brings the prefix matches to five.
                        List<com.obsaza.emojiparser.Emoji> emojis = com.obsaza.emojiparser.EmojiManager.getEmojis();
                        HashMap<com.obsaza.emojiparser.Emoji, String> startsWithMatches = new HashMap<com.obsaza.emojiparser.Emoji, String>();
                        HashMap<com.obsaza.emojiparser.Emoji, String> containsMatches = new HashMap<com.obsaza.emojiparser.Emoji, String>();
                        for (com.obsaza.emojiparser.Emoji emoji : emojis) {
                            for (String alias : emoji.getAliases()) {
                                if (alias.startsWith(query)) {
                                        startsWithMatches.put(emoji, alias);
                                        containsMatches.remove(emoji);
                                    break;
                                }

                                if (containsMatches.containsKey(emoji)) {
                                    continue;
                                }

                                if (alias.contains(query)) {
                                        containsMatches.put(emoji, alias);
                                }

                            }
                            if (startsWithMatches.size() == 5) {
                                break;
                            }
                        }
                        // Order within each group follows HashMap iteration, not the order of the
                        // emoji list; prefix matches go in first, and substring matches only fill
                        // the remaining slots up to five.
                        List<EmojiSuggestion> suggestions = new ArrayList<>(5);
                        Set<com.obsaza.emojiparser.Emoji> startsWithKeys = startsWithMatches.keySet();
                        for (com.obsaza.emojiparser.Emoji emoji : startsWithKeys) {
                            suggestions.add(new EmojiSuggestion(emoji, startsWithMatches.get(emoji)));
                        }
                        if (suggestions.size() < 5) {
                            Set<com.obsaza.emojiparser.Emoji> containsKeys = containsMatches.keySet();
                            for (com.obsaza.emojiparser.Emoji emoji : containsKeys) {
                                suggestions.add(new EmojiSuggestion(emoji, containsMatches.get(emoji)));
                                if (suggestions.size() == 5) {
                                    break;
                                }
                            }
                        }

                        // An empty suggestion list returns null so the list is invalidated instead
                        // of showing an empty popup.
                        if (suggestions.size() > 0) {
                            results = new FilterResults();
                            results.count = suggestions.size();
                            results.values = suggestions;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }

                    return results;
                }
            }

            // Null results or a zero count clear the list and invalidate it.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if ((results != null) && (results.count > 0)) {
                    addAll((List)results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Entities use the two-line text row; every other item, such as an emoji suggestion, uses the
     * emoji row.
     */
    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof FieldConfigBasedEntity) {
            return 0;
        }
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView primaryText;
        // A recycled view's holder is reused only when its stored view type matches the type of
        // this item; otherwise the view is inflated again with the layout for this type.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : null;

        int type = getItemViewType(position);

        if (convertView == null || holder.viewType != type) {
            int resource;
            switch (type) {
                case 0:
                    resource = android.R.layout.simple_list_item_2;
                    break;
                case 1:
                default:
                    resource = R.layout.emoji_suggestion_item;
            }

            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();

            if (type == 0) {
                holder.primaryText = (TextView) convertView.findViewById(android.R.id.text1);
                holder.secondaryText = (TextView) convertView.findViewById(android.R.id.text2);
            } else {
                holder.primaryText = (TextView) convertView.findViewById(R.id.emoji_alias);
                holder.emojiText = (TextView) convertView.findViewById(R.id.emoji);
            }

            holder.viewType = type;
            
            convertView.setTag(holder);
        }

        primaryText = holder.primaryText;

        // Type 0 items are treated as Person rows, with the name above the title; a null item
        // leaves the recycled texts as they were.
        if (type == 0) {
            Person person = (Person)getItem(position);
            if (person != null) {
                primaryText.setText(person.getName());
                holder.secondaryText.setText(person.getTitle());
            }
        } else {
            EmojiSuggestion emojiSuggestion = (EmojiSuggestion)getItem(position);
            primaryText.setText(emojiSuggestion.getAlias());
            String emoji = emojiSuggestion.getEmoji().getEmoji();
            holder.emojiText.setText(emoji);
        }

        return convertView;
    }

    /**
     * Holds the row's text views in the view tag; secondaryText is set only for person rows and
     * emojiText only for emoji rows.
     */
    static class ViewHolder {
        TextView primaryText;
        TextView secondaryText;
        TextView emojiText;
        int viewType;

        public ViewHolder() {}
    }


}
