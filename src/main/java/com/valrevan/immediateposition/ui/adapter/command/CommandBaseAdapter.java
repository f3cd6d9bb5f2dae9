/*
 * Base for RecyclerView adapters that hold an untyped item list; subclasses supply view creation
 * and binding.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * Null until setData runs, and addItems needs it non-null.
     */
    protected List<?> items;

    public CommandBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends into the list given to setData, which must be mutable and already set.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<?> getItems() {
        // When no list is set, a fresh empty list comes back, so adding to it changes nothing
        // here.
        return this.items != null ? this.items : new ArrayList();
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Keeps the caller's list itself, so clear and addItems modify that same list.
     */
    public void setData(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
