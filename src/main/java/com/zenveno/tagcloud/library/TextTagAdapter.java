package com.zenveno.tagcloud.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;

import java.util.List;

/**
 * Adapter for displaying list of text tags
 */
public class TextTagAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * @param context Context in which will this adapter be used
     * @param items   List of tag texts
     */
    public TextTagAdapter(Context context, List<String> items) {
        // The list is held as given. Later changes to it appear only after notifyDataSetChanged.
        this.context = context;
        this.items = items;
    }

    /**
     * Get tag text at current position
     *
     * @param position Current position
     * @return String containing tag text
     */
    public String getItemText(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);

            convertView = inflater.inflate(R.layout.tagview, null);

            holder = new TagViewHolder();
            // The item layout must contain a TextView with id tag_text; otherwise the cast or
            // setText fails.
            holder.textView = (TextView) convertView.findViewById(R.id.tag_text);

            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        String tagText = getItemText(position);
        holder.textView.setText(tagText);

        return convertView;
    }
}
