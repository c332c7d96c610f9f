/*
 * Binds an array of option labels to rows inflated from a given layout, showing each label with a
 * divider line. Rows are reused through a ViewHolder stored in the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miritor.alfabetospanishalphabet.R;

public class OptionAdapter extends ArrayAdapter {
    private String[] items;
    private int layoutResId;
    private Context context;

    public OptionAdapter(Context context, int layoutResId, String[] items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflating against parent without attaching keeps the row's layout attributes, and
            // the ListView attaches the row itself.
            convertView = LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false);
            OptionAdapter.ViewHolder viewHolder = new OptionAdapter.ViewHolder();
            viewHolder.label = (TextView)convertView.findViewById(R.id.option_label);
            viewHolder.divider = (View)convertView.findViewById(R.id.option_divider);
            convertView.setTag(viewHolder);
        } else {
            convertView.getTag();
        }

        OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder)convertView.getTag();
        // A reused row may previously have been the last one, so divider visibility is set on
        // every bind, not only on inflation. For example, with five items position 4 hides the
        // divider and positions 0 to 3 show it.
        holder.label.setText(this.items[position]);
        // The divider is hidden under the last option only
        if(this.items.length - 1 == position)
            holder.divider.setVisibility(View.INVISIBLE);
        else if(this.items.length - 1 != position)
            holder.divider.setVisibility(View.VISIBLE);

        return convertView;
    }

    static class ViewHolder {
        TextView label;
        View divider;

        ViewHolder() {
        }
    }
}
