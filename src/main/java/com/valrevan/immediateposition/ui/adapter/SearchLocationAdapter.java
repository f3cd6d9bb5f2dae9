/*
 * Feeds a ListView-style widget with search location suggestions, one row per SearchLocation
 * showing its title, its detail and a check mark when its check flag is set. Callers replace the
 * rows through setLocations, which copies them into an internal list the adapter owns and then
 * refreshes. getView reads from that same list by position and reuses rows through a ViewHolder
 * stored in each row's tag.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.SearchLocation;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends BaseAdapter {

    private final List<SearchLocation> locations = new ArrayList<>();
    private Context context;

    public SearchLocationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it reach getView only
     * after notifyDataSetChanged is called.
     */
    public List<SearchLocation> getLocations() {
        return locations;
    }

    @Override
    public SearchLocation getItem(int position) {
        return locations.get(position);
    }

    /**
     * A null or empty argument leaves the current entries untouched but still triggers a refresh;
     * any non-empty list replaces them entirely, e.g. three rows become the two passed in.
     */
    public void setLocations(List<SearchLocation> locations) {
        if (locations != null && locations.size() > 0) {
            this.locations.clear();
            this.locations.addAll(locations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_location_suggestion, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchLocation item = getItem(position);
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvDetail.setText(item.detail);
        // Both branches are needed because a reused row may still show the check mark of the item
        // it displayed before.
        if (item.check) {
            viewHolder.checkIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.item_detail)
        TextView tvDetail;

        @BindView(R.id.iv_check)
        ImageView checkIv;

        /**
         * ButterKnife.bind fills the three annotated fields from the row view; they are usable
         * only after this returns.
         */
        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
