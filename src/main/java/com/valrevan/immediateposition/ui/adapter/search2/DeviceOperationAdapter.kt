/*
 * Shows device operation entries, each with an icon and a name taken from the resource ids in a
 * DeviceManagementOverviewBean, and maps a tap to one of four listener callbacks by operationType.
 * onCreateViewHolder inflates a row into a DeviceOperationViewHolder, and onBindViewHolder fills
 * it and attaches the click handler. A host registers the optional listener through setListener
 * after constructing the adapter.
 */
package com.valrevan.immediateposition.ui.adapter.search2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class DeviceOperationAdapter(cxt: Context) : CommandBaseAdapter(cxt) {

    /**
     * Stays null until setListener is called, and taps made before then are dropped by the safe
     * calls.
     */
    private var listener: DeviceOperationListener? = null

    fun setListener(listener: DeviceOperationListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items in mData must be DeviceManagementOverviewBean instances, or the cast throws
        // ClassCastException.
        val operation = items[position] as DeviceManagementOverviewBean
        (holder as DeviceOperationViewHolder).let {
            it.icon.setImageResource(operation.operationIconId)
            // getText returns a CharSequence that keeps any styling in the string resource,
            // whereas getString would return a plain String.
            it.name.text = context.getText(operation.operationNameId)
            it.container.setOnClickListener {
                // Only types 0 to 3 trigger a callback. Any other value, for example 5, leaves the
                // tap without effect because the when has no else branch.
                when (operation.operationType) {
                    0 -> listener?.onOperationType0()
                    1 -> listener?.onOperationType1()
                    2 -> listener?.onOperationType2()
                    3 -> listener?.onOperationType3()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_device_operation, parent, false)
        return DeviceOperationViewHolder(view)
    }

    /**
     * The child views are found once per inflated row and then reused on every later bind.
     */
    class DeviceOperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    interface DeviceOperationListener {
        fun onOperationType0()
        fun onOperationType1()
        fun onOperationType2()
        fun onOperationType3()
    }

}
