/*
 * Backs an expandable list in which each group is a point-of-interest group and its children are
 * the places in that group's places array. A group row shows the group name and its place count,
 * and the group whose placeGroupId is "0" is labelled with a fixed string resource. The group
 * row's arrow is picked from the group's isArrow flag. A child row shows the place name and an
 * icon chosen by iconType. A tap on a child goes to groupListener with the group id and the place,
 * and a long press goes to childListener with both positions and the place id, so both listeners
 * must be set before rows are touched.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;

import java.util.ArrayList;
import java.util.List;

public class PointInterestAdapter extends BaseExpandableListAdapter {

    /**
     * Replaced wholesale by setGroups, which keeps the caller's list itself rather than a copy, so
     * getGroups and the caller share one list.
     */
    private List<PointInterestGroup> groups = new ArrayList<>();
    private Context context;

    private OnPoiEditListener groupListener;
    private OnPoiDeleteListener childListener;

    public List<PointInterestGroup> getGroups() {
        return groups;
    }


    public PointInterestAdapter(Context context) {
        this.context = context;
    }

    public void setGroupListener(OnPoiEditListener groupListener) {
        this.groupListener = groupListener;
    }

    public void setChildListener(OnPoiDeleteListener childListener) {
        this.childListener = childListener;
    }

    public void setGroups(List<PointInterestGroup> mGroups) {
        this.groups = mGroups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes places directly, with no null check; this is valid only when getChildrenCount
        // reports more than childPosition children.
        return groups.get(groupPosition).places[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PlaceViewHolder viewHolder;
        // A row is inflated and its views cached in the tag only when no recycled view is passed
        // in; otherwise the cached holder is reused and its contents are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_interest_place, parent, false);
            viewHolder = new PlaceViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.childname);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.place_icon);
            viewHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaceViewHolder) convertView.getTag();
        }
        viewHolder.nameTv.setText(groups.get(groupPosition).places[childPosition].name);
        viewHolder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                childListener.onPlaceLongClicked(groupPosition, childPosition, groups.get(groupPosition).places[childPosition].placeId);
                // Returning true consumes the long press, so the view's normal click handling
                // does not follow it.
                return true;
            }
        });
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ClickGuard.isEnabled() returns true, the tap is ignored.
                if (ClickGuard.isEnabled()) return;;

                groupListener.onPlaceClicked(groups.get(groupPosition).placeGroupId, groups.get(groupPosition).places[childPosition]);
            }
        });
        // Only iconType values 1 to 4 set an image; any other value leaves the ImageView
        // unchanged, so a recycled row keeps the icon it showed before.
        switch (groups.get(groupPosition).places[childPosition].iconType) {
            case 1:
                viewHolder.iconIv.setImageResource(R.drawable.ic_poi_company);
                break;
            case 2:
                viewHolder.iconIv.setImageResource(R.drawable.ic_poi_home);
                break;
            case 3:
                viewHolder.iconIv.setImageResource(R.drawable.ic_poi_school);
                break;
            case 4:
                viewHolder.iconIv.setImageResource(R.drawable.ic_poi_other);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null places array counts as an empty group, so the group still shows but has no child
        // rows.
        return groups.get(groupPosition).places == null ? 0 : groups.get(groupPosition).places.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_interest_group, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.groupname);
            viewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow);
            LinearLayout groupLayout = (LinearLayout) convertView.findViewById(R.id.group_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Uses the same null rule as getChildrenCount: a group "Shops" with three places reads
        // "Shops(3)", and one with null places reads "Shops(0)".
        int count = groups.get(groupPosition).places == null ? 0 : groups.get(groupPosition).places.length;
        if (groups.get(groupPosition).placeGroupId.equals("0")) {
            viewHolder.nameTv.setText(context.getResources().getString(R.string.default_grouping) + "(" + count + ")");
        } else {
            viewHolder.nameTv.setText(groups.get(groupPosition).name + "(" + count + ")");
        }
        // The arrow follows the group's own isArrow flag, not the isExpanded argument, so it
        // changes only when that flag changes and the list is redrawn.
        if (groups.get(groupPosition).isArrow) {
            viewHolder.arrowIv.setImageResource(R.drawable.ic_poi_group_arrow_expanded);
        } else {
            viewHolder.arrowIv.setImageResource(R.drawable.ic_poi_group_arrow_collapsed);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are the positions themselves, so they stay tied to the same item only while the
        // order of groups and places does not change.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnPoiEditListener {
        void onPlaceClicked(String longClickEdPlaceGroupId, PointPlaces place);
    }

    public interface OnPoiDeleteListener {
        void onPlaceLongClicked(int groupPosition, int childPosition, String placeId);
    }

    static class GroupViewHolder {
        TextView nameTv;
        ImageView arrowIv;
    }

    static class PlaceViewHolder {
        TextView nameTv;
        ImageView iconIv;
        LinearLayout clickLayout;
    }
}
