/*
 * Shows operation entries, each with an icon and a name taken from the resource ids in a
 * DeviceManagementOverviewBean, and turns a tap into one of four listener callbacks chosen by the
 * entry's operationType. onCreateViewHolder inflates a row and caches its views in
 * OperationViewHolder, and onBindViewHolder fills those views and attaches the click handler. The
 * listener is optional and is supplied after construction through setListener.
 */
package com.valrevan.immediateposition.ui.adapter.management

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

class OperationAdapter(cxt: Context) : CommandBaseAdapter(cxt) {
    private val mContext: Context get() = context
    private val mData: List<*> get() = items

    /**
     * Stays null until setListener is called, and the safe calls below skip any tap made before
     * that.
     */
    private var listener: OperationListener? = null

    fun setListener(listener: OperationListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item in mData must be a DeviceManagementOverviewBean, or this cast throws
        // ClassCastException.
        val operation = mData[position] as DeviceManagementOverviewBean
        (holder as OperationViewHolder).let {
            it.icon.setImageResource(operation.operationIconId)
            // getString resolves the stored string resource id, so the bean holds ids rather than
            // text.
            it.name.text = mContext.getString(operation.operationNameId)
            // Each bind replaces the previous click listener, so a recycled row always reacts with
            // the bean of its current position.
            it.container.setOnClickListener {
                // Only the values 0 to 3 are mapped. Because the when has no else branch, a value
                // such as 4 makes the tap do nothing.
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
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_device_operation, parent, false)
        return OperationViewHolder(view)
    }

    /**
     * The views are looked up once for each inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)

    }

    interface OperationListener {
        fun onOperationType0()
        fun onOperationType1()
        fun onOperationType2()
        fun onOperationType3()
    }

}
