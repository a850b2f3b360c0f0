/*
 * Loads the grid_items string array once, at construction, and serves it to a grid: the count is
 * the array length, each item is the entry and its id is its position, and each cell is a single
 * TextView showing that entry.
 */
package com.example.mohamed.textsdecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.textsdecoration.R;

/**
 * Fills the main screen's grid with one text cell for each entry of the grid_items array.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;

    private final String[] items;

    public GridAdapter(Context context) {
        this.context = context;
        this.items = context.getResources().getStringArray(R.array.grid_items);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the cell the grid passes back when there is one; otherwise it inflates the
        // platform's one-line list item, whose root is a TextView, without attaching it, because
        // the grid adds returned views itself.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        cell.setText(items[position]);
        return cell;
    }
}
