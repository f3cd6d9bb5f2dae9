/*
 * Shows fences in a RecyclerView, one row per FenceManager with its name, vehicle count, shape
 * label and a checkbox. Check state lives in several places that rows update while binding: each
 * item's isCheck, a position-to-checked map, and lists of bound and checked fence ids. The
 * adapter's canBind and canUnbind flags, together with shared static settings in AppConfig read at
 * bind time, decide what the checkbox and count show and whether the checkbox can be changed. Row
 * taps are passed to an ItemClickListener with the row position.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.protocol.ClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏
 */
public class FenceAdapter extends RecyclerView.Adapter<FenceAdapter.ViewHolder> {
    private Context context;
    /**
     * getFences returns this list itself, so a caller that modifies it changes what the adapter
     * shows.
     */
    private ArrayList<FenceManager> fences = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private boolean showCheckBoxes = false;
    private boolean canBind = true;
    private boolean canUnbind = true;
    /**
     * Checked state per adapter position. Every bind rebuilds it from item.isCheck, and the
     * checkbox listener updates it.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private List<String> checkedFenceIds = new ArrayList<>();
    /**
     * Ids of bound fences that have already been auto-checked once. It survives setFences and
     * clearFences and is emptied only by resetCheckedState.
     */
    private List<String> boundFenceIds = new ArrayList<>();

    public FenceAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list only empties the adapter and leaves showCheckBoxes at its previous
     * value. Otherwise checkboxes are shown exactly when device is non-null. Checked state and the
     * id lists are kept.
     */
    public void setFences(List<FenceManager> items, Device device) {
        fences.clear();
        if (items != null && items.size() > 0) {
            showCheckBoxes = false;
            if (device != null) {
                showCheckBoxes = true;
            }
            fences.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearFences() {
        if (fences != null) {
            fences.clear();
            checkedFenceIds.clear();
            checkedPositions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Neither setter redraws; the new value takes effect at the next bind, such as after
     * setFences.
     */
    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }

    public void setCanUnbind(boolean canUnbind) {
        this.canUnbind = canUnbind;
    }

    public void resetCheckedState() {
        boundFenceIds.clear();
        checkedFenceIds.clear();
    }

    public ArrayList<FenceManager> getFences() {
        return fences;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Writes the shared static AppConfig.fenceSelectable, which every reader of that setting sees,
     * not only this adapter.
     */
    public void setFenceSelectable(boolean fenceSelectable) {
        if (fenceSelectable) {
            AppConfig.fenceSelectable = true;
        } else {
            AppConfig.fenceSelectable = false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marks the holder as non-recyclable, so each bound row keeps its own views and listeners.
        holder.setIsRecyclable(false);
        final FenceManager item = fences.get(position);
        holder.tvName.setText(item.name);
        holder.tvNum.setText(String.format(context.getResources().getString(R.string.text_fence_vehicle_num), item.carNum + ""));
        // Example: the first time a boundCar fence with id "7" is bound, "7" is recorded and the
        // item is checked. If the user then unchecks it, later binds skip this block because "7"
        // is already recorded, so the unchecked state holds.
        if (item.boundCar && !boundFenceIds.contains(item.carFenceId)) {
            boundFenceIds.add(item.carFenceId);
            checkedPositions.put(position, true);
            item.isCheck = true;
        }
        if (item.isCheck) {
            // Ids are only ever added here. Unchecking a row does not remove its id; only
            // clearFences and resetCheckedState empty this list.
            if (!checkedFenceIds.contains(item.carFenceId)) {
                checkedFenceIds.add(item.carFenceId);
            }
            checkedPositions.put(position, true);
        } else {
            checkedPositions.put(position, false);
        }
        holder.checkBox.setChecked(checkedPositions.get(position, false));
        // This listener is attached after the first setChecked, so it does not see that call.
        // Every later setChecked in this method does write checkedPositions and item.isCheck
        // through it.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedPositions.put(position, isChecked);
                item.isCheck = isChecked;
            }
        });
        if (showCheckBoxes) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // When AppConfig.enabled is true, these rules override the visibility set above (INVISIBLE
        // keeps the space). Mode 0 shows the count and shows the checkbox only with showBound.
        // Mode 1 hides both. Mode -1 hides both for fenceType 1, and for fenceType 0 shows the
        // count and shows the checkbox only with showBound. Any other mode or fenceType keeps the
        // earlier visibility.
        if (AppConfig.enabled) {
            switch (AppConfig.displayMode) {
                case 0:
                    if (AppConfig.showBound) {
                        holder.tvNum.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvNum.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (AppConfig.showBound) {
                        holder.tvNum.setVisibility(View.INVISIBLE);
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvNum.setVisibility(View.INVISIBLE);
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    }
                    break;
                case -1:
                    if (AppConfig.showBound) {
                        if (item.fenceType == 1) {
                            holder.tvNum.setVisibility(View.INVISIBLE);
                            holder.checkBox.setVisibility(View.INVISIBLE);
                        } else if (item.fenceType == 0) {
                            holder.tvNum.setVisibility(View.VISIBLE);
                            holder.checkBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (item.fenceType == 1) {
                            holder.tvNum.setVisibility(View.INVISIBLE);
                            holder.checkBox.setVisibility(View.INVISIBLE);
                        } else if (item.fenceType == 0) {
                            holder.tvNum.setVisibility(View.VISIBLE);
                            holder.checkBox.setVisibility(View.INVISIBLE);
                        }
                    }
            }
        }

        // The string array needs at least three entries. For example, type 0 with radius 500 shows
        // "[" + fenceTypes[0] + " 500m]", type 1 shows only its label, and any other type uses the
        // third entry.
        String[] fenceTypes = context.getResources().getStringArray(R.array.array_text_fence_types);
        switch (item.type) {
            case 0:
                holder.tvType.setText("[" + fenceTypes[0] + " " + item.radius + "m" + "]");
                break;
            case 1:
                holder.tvType.setText("[" + fenceTypes[1] + "]");
                break;
            default:
                holder.tvType.setText("[" + fenceTypes[2] + "]");
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. Taps are ignored when no listener
                // is set or while ClickGuard.isEnabled() reports true.
                if (itemClickListener != null && !ClickGuard.isEnabled())
                    itemClickListener.onItemClick(v, position);
            }
        });
        // These permission rules run last, so they override the checkbox state and visibility set
        // earlier. With neither permission, the checkbox only reflects bound state and is
        // disabled. bindType is 0 with both permissions, 1 with bind only (bound fences stay
        // checked and locked), and 2 with unbind only (unbound fences get an invisible, unchecked
        // box).
        if ((!canBind && !canUnbind)) {
            if (item.boundCar) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            holder.checkBox.setEnabled(false);
        } else {
            if (canBind && canUnbind) {
                item.bindType = 0;
            } else if (canBind) {
                item.bindType = 1;
                if (item.boundCar) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setChecked(item.isCheck);
                    holder.checkBox.setEnabled(true);
                }
            } else {
                item.bindType = 2;
                if (item.boundCar) {
                    holder.checkBox.setChecked(item.isCheck);
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return fences.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.inFenceLy)
        LinearLayout inFenceLy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Writes both the shared AppConfig.showCheckBoxes and this adapter's showCheckBoxes field, then
     * redraws all rows.
     */
    public void setShowCheckBoxes(boolean showCheckBoxes) {
        AppConfig.showCheckBoxes = showCheckBoxes;
        this.showCheckBoxes = showCheckBoxes;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
