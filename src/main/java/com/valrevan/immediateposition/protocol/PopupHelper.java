/*
 * Shows a focusable dropdown list under an anchor view and reports which row was tapped.
 * showDropdown inflates the popup content and sizes the window to the anchor's width and the
 * requested height. It displays the window, then fills its ListView from the given adapter. A tap
 * calls the listener with the row position and closes the popup.
 */
package com.valrevan.immediateposition.protocol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.DensityUtil;

public class PopupHelper {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static void showDropdown(
            Context context, View anchor, int heightDp,
            BaseAdapter adapter, OnItemClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_dropdown_list, null);
        PopupWindow popupWindow = new PopupWindow(
                contentView, anchor.getWidth(), DensityUtil.dpToPx(context, heightDp), true);
        popupWindow.setTouchable(true);
        popupWindow.setElevation(DensityUtil.dpToPx(context, 8));
        popupWindow.setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.bg_dropdown_popup));
        popupWindow.showAsDropDown(anchor);

        ListView listView = contentView.findViewById(R.id.listview);
        listView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dropdown_list));
        listView.setAdapter(adapter);
        // The listener runs before dismiss, so it is called while the popup is still open; a null
        // listener fails only at the first tap.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onClick(position);
            popupWindow.dismiss();
        });
    }
}
