/*
 * ArrayAdapter that renders each string with one layout for the closed spinner and another for the
 * drop-down list. getView and getDropDownView both go through getCustomView. It inflates the given
 * layout only when no view is recycled, and otherwise reuses the SpinnerViewHolder stored in the
 * view's tag.
 */
package com.telvinor.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telvinor.android.R;
import com.telvinor.android.ui.widget.TakeawayTextView;
import com.telvinor.android.activity.TakeawayActivity;

import java.util.List;

public class TakeawaySpinnerAdapter extends ArrayAdapter<String> {

    // Your sent context
    private TakeawayActivity activity;

    private int dropdownLayout;
    private int selectedLayout;
    private List<String> items;

    public TakeawaySpinnerAdapter(TakeawayActivity context, int selectedViewResourceId,
                                  int dropdownResourceId, List<String> objects) {
        // Both layouts need a view with id spinnerContentText, because getCustomView looks it up
        // in whichever layout it inflates and a failed lookup would break at setText.
        super(context, selectedViewResourceId, R.id.spinnerContentText, objects);
        this.activity = context;
        this.items = objects;
        this.selectedLayout = selectedViewResourceId;
        this.dropdownLayout = dropdownResourceId;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, int layout) {
        SpinnerViewHolder holder;

        final View row;

        if (convertView == null) {
            holder = new SpinnerViewHolder();

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent given, the layout root's layout params are not resolved against the
            // spinner.
            row = inflater.inflate(layout, null);

            holder.spinnerContentText = row.findViewById(R.id.spinnerContentText);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (SpinnerViewHolder) row.getTag();
        }

        // Text is read from items, the list also handed to the superclass, so position must be
        // within its size.
        holder.spinnerContentText.setText(items.get(position));

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, dropdownLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, selectedLayout);
    }

    public static class SpinnerViewHolder {
        TakeawayTextView spinnerContentText;
    }
}
