/*
 * Renders FenceManager items as rows showing name, bound car count, type label and location, and
 * forwards each row's taps to the host context, which must implement FenceActionListener.
 * Permission flags, read once at construction, decide whether the delete and add-device buttons
 * appear; a blank spacer view takes each hidden button's place. updateItemView picks the icon and
 * label from the fence type. For types 0 and 1 with no areaName, it parses the first coordinate
 * from points and asks AddressResolver for an address. The callback writes the result into the row
 * and stores it in manager.areaName, so later binds skip the lookup.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class FenceAdapter2(context: Context) : CommandBaseAdapter(context) {

    /**
     * Each permission is checked once per adapter instance, so a change in permissions shows only
     * after a new adapter is created.
     */
    private val canAdd: Boolean = PermissionUtils.hasPermission("fence:add")
    private val canDelete: Boolean = PermissionUtils.hasPermission("fence:delete")
    private val canBind: Boolean = PermissionUtils.hasPermission("fence:bind")
    private val canUnBind: Boolean = PermissionUtils.hasPermission("fence:unbind")

    /**
     * Cast at construction; a context that does not implement FenceActionListener throws
     * ClassCastException.
     */
    private val listener: FenceActionListener = context as FenceActionListener
    private val switchTabs: Array<String>

    init {
        // Indexed by fence type 0 to 2, so the array resource needs at least three entries.
        switchTabs = context.resources.getStringArray(R.array.fence_switch_tabs)
    }

    interface FenceActionListener {
        fun onItemClick(manager: FenceManager, position: Int)
        fun onEdit(manager: FenceManager, position: Int)
        fun onAddDevice(manager: FenceManager, position: Int)
        fun onDelete(manager: FenceManager, position: Int)
        fun onCorrelationClick(manager: FenceManager, position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recycling is off, so the async address callback below always writes into the row that
        // requested it.
        holder.setIsRecyclable(false)
        val fenceViewHolder = holder as FenceViewHolder
        val bean = items[position] as FenceManager
        fenceViewHolder.nameView.text = bean.name
        // The count is wrapped in square brackets, for example 4 becomes "[4]".
        fenceViewHolder.correlationNumberView.text = "[${bean.carNum}]"
        updateItemView(bean, fenceViewHolder)

        // The delete button and its spacer are mutually exclusive, which keeps the remaining
        // buttons in place when delete is hidden.
        fenceViewHolder.deleteLayout.visibility = if (canDelete) View.VISIBLE else View.GONE
        fenceViewHolder.blankBlock1.visibility = if (canDelete) View.GONE else View.VISIBLE

        // The same swap applies to add-device and its spacer, governed by canBind.
        fenceViewHolder.addDeviceLayout.visibility = if (canBind) View.VISIBLE else View.GONE
        fenceViewHolder.blankBlock2.visibility = if (canBind) View.GONE else View.VISIBLE

        // All five listeners pass the bean and position captured at bind time.
        fenceViewHolder.editLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener.onEdit(bean, position)
            }
        })

        fenceViewHolder.addDeviceLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener.onAddDevice(bean, position)
            }
        })

        fenceViewHolder.deleteLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener.onDelete(bean, position)
            }
        })

        fenceViewHolder.correlationLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.onCorrelationClick(bean, position)
            }
        })

        fenceViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.onItemClick(bean, position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FenceViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_electronic_fence, parent, false
            )
        )
    }

    private fun updateItemView(
        manager: FenceManager,
        holder: FenceViewHolder
    ) {
        // Type 0 is circular, 1 uses a ';'-separated point list, and 2 shows areaName only; any
        // other type leaves the icon, label and location as inflated.
        when (manager.type) {
            0 -> {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_round)
                holder.contentView.text = "[" + switchTabs[0] + " " + manager.radius + "m]"
                val areaName = manager.areaName
                if (areaName.isNullOrEmpty()) {
                    // Points are "longitude,latitude", so index 1 is passed as latitude. For
                    // "113.9,22.5", latitude is 22.5 and longitude is 113.9. Fewer than two parts
                    // or non-numeric text throws during bind.
                    val lats = manager.points.split(",")
                    resolveAddress(
                        manager,
                        lats[1].toDouble(),
                        lats[0].toDouble(),
                        holder
                    )
                } else {
                    holder.locationView.text = manager.areaName
                }
            }

            1 -> {
                holder.typeIcon.setBackgroundResource(R.drawable.round_road)
                holder.contentView.text = "[" + switchTabs[1] + "]"
                val areaName = manager.areaName
                if (areaName.isNullOrEmpty()) {
                    // Only the first vertex is geocoded, so "113.9,22.5;114.0,22.6" resolves
                    // "113.9,22.5".
                    val lats = manager.points.split(";")[0].split(",")
                    resolveAddress(
                        manager,
                        lats[1].toDouble(),
                        lats[0].toDouble(),
                        holder
                    )
                } else {
                    holder.locationView.text = manager.areaName
                }
            }

            2 -> {
                holder.typeIcon.setBackgroundResource(R.drawable.ic_icon_fence)
                holder.contentView.text = "[" + switchTabs[2] + "]"
                // No lookup is made for this type, so an empty areaName leaves the location blank.
                holder.locationView.text = manager.areaName
            }
        }
    }

    private fun resolveAddress(
        manager: FenceManager,
        latitude: Double,
        longitude: Double,
        holder: FenceViewHolder
    ) {
        AddressResolver.resolveAddress(
            latitude,
            longitude,
            latitude,
            longitude,
            "",
            object : AddressResolver.GeocodeCallback {
                // The row shows the formatted message, but the cache holds the bare address, which
                // later binds display as is.
                override fun onSuccess(address: String) {
                    holder.locationView.text =
                        String.format(context.getString(R.string.message_address), address)
                    manager.areaName = address
                }

                // The localized "unknown" text is cached as areaName, making it non-empty, so
                // later binds show it without retrying the lookup.
                override fun onFail() {
                    holder.locationView.text = String.format(
                        context.getString(R.string.message_address),
                        context.resources.getString(R.string.unknown)
                    )
                    manager.areaName = context.resources.getString(R.string.unknown)
                }
            })
    }

    /**
     * Holds every view the row uses, found once per inflated item.
     */
    class FenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ImageView = itemView.findViewById(R.id.iv_fence_type)
        val nameView: TextView = itemView.findViewById(R.id.tv_fence_name)
        val contentView: TextView = itemView.findViewById(R.id.tv_fence_content)
        val correlationLayout: LinearLayout = itemView.findViewById(R.id.ll_correlation_number)
        val correlationNumberView: TextView = itemView.findViewById(R.id.tv_correlation_number)
        val locationView: TextView = itemView.findViewById(R.id.tv_fence_location)
        val movableLayout: LinearLayout = itemView.findViewById(R.id.ll_fence_operator)
        val editLayout: LinearLayout = itemView.findViewById(R.id.ll_editor_fence)
        val addDeviceLayout: LinearLayout = itemView.findViewById(R.id.ll_add_fence_device)
        val deleteLayout: LinearLayout = itemView.findViewById(R.id.ll_delete_fence)

        /**
         * Spacers shown in place of the delete and add-device buttons when those permissions are
         * missing.
         */
        val blankBlock1: View = itemView.findViewById(R.id.v_blank_block1)
        val blankBlock2: View = itemView.findViewById(R.id.v_blank_block2)
    }
}
