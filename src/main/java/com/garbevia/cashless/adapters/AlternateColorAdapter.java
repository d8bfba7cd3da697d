/*
 * Makes list rows alternate between two background colours. Every constructor passes its arguments
 * straight to ArrayAdapter. Only getView adds behaviour, by recolouring the row that the base
 * class builds.
 */
package com.garbevia.cashless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garbevia.cashless.R;

import java.util.List;

/**
 * Generic over T, so it can back any list ArrayAdapter can, with the base class supplying each
 * row's text.
 */
public class AlternateColorAdapter<T> extends ArrayAdapter<T> {
    
    public AlternateColorAdapter(Context context, int resource) {
        super(context, resource);
    }

    public AlternateColorAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public AlternateColorAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public AlternateColorAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public AlternateColorAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public AlternateColorAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and fills its text, so only the background
        // changes here.
        View view = super.getView(position, convertView, parent);
        // Odd positions get the light colour and even ones the dark; e.g. position 3 gives 3 % 2
        // == 1, so it is light. The colour is set on every call because a recycled row keeps the
        // colour of the position it last showed.
        if (position % 2 == 1) {
            view.setBackgroundResource(R.color.list_view_item_background_light);
        } else {
            view.setBackgroundResource(R.color.list_view_item_background_dark);
        }
        
        return view;
    }
}
