/*
 * Loads a capped list of past search words from shared preferences once, at construction, into
 * mOriginalValues, and shows a filtered copy, mObjects, in a list view. performFiltering rebuilds
 * mObjects from mOriginalValues and tells the list to redraw, so the loaded list itself never
 * shrinks. getCount, getItem and getView all read mObjects, and the two lists share the same
 * SearchItem objects.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alritix.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest searches kept in the "search_history" preferences (a comma-joined list, newest
 * first), at most mMaxCount of them, one search_history_item each.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private static final String SEARCH_HISTORY = "search_history";

    private Context mContext;
    private int mMaxCount;
    /**
     * Loaded once in the constructor and not changed afterwards, so a later search shows only in a
     * newly built adapter.
     */
    private List<SearchItem> mOriginalValues = new ArrayList<>();
    public List<SearchItem> mObjects = new ArrayList<>();

    public SearchHistoryAdapter(int maxCount, Context context) {
        mMaxCount = maxCount;
        mContext = context;
        SharedPreferences sp = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        // Example: a stored "a,,b,c" with maxCount 2 splits into a, an empty piece, b and c; the
        // empty piece is dropped without using a slot, so a and b are kept.
        for (String word : sp.getString(SEARCH_HISTORY, "").split(",")) {
            if (word.length() > 0 && mOriginalValues.size() < mMaxCount) {
                mOriginalValues.add(new SearchItem(word));
            }
        }
        mObjects.addAll(mOriginalValues);
    }

    /**
     * Keeps the searches that contain the typed text; an empty text shows them all.
     */
    public void performFiltering(CharSequence prefix) {
        mObjects.clear();
        for (SearchItem item : mOriginalValues) {
            // The match is a plain case-sensitive substring test anywhere in the word, not only at
            // its start.
            if (prefix == null || item.getContent().contains(prefix)) {
                mObjects.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mObjects.get(position).getContent());
        return convertView;
    }

    public static class SearchItem {
        private String content;

        public SearchItem(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
