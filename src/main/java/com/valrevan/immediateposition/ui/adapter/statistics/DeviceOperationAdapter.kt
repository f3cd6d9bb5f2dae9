/*
 * Shows device operation entries in a RecyclerView and turns a tap on an entry into one callback
 * on an OperationListener. The item list and the Context are inherited from CommandBaseAdapter.
 * Each element is cast to DeviceManagementOverviewBean. Its icon and string resource ids fill the
 * row, and its operationType picks which callback runs. The listener is optional and is attached
 * after construction through setListener; until then taps do nothing.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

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

class DeviceOperationAdapter(context: Context) :
    CommandBaseAdapter(context) {

    /**
     * Stays null until setListener is called. Every dispatch uses a safe call, so taps made before
     * then are dropped without error.
     */
    private var listener: OperationListener? = null

    fun setListener(listener: OperationListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every element must be a DeviceManagementOverviewBean, otherwise this cast throws
        // ClassCastException while binding.
        val bean: DeviceManagementOverviewBean = items[position] as DeviceManagementOverviewBean
        holder as OperationViewHolder
        // Both ids are resource ids, so the bean must carry valid drawable and string resources
        // rather than ready text.
        holder.iconView.setImageResource(bean.operationIconId)
        holder.nameView.text = context.getText(bean.operationNameId)
        // operationType is read from the bean captured at bind time when the tap happens. Values 0
        // to 9 map one to one onto onOperationType0 to onOperationType9; for example, type 3 calls
        // onOperationType3, and any other value does nothing.
        holder.containerLayout.setOnClickListener {
            when(bean.operationType){
                0 -> {
                    listener?.onOperationType0()
                }
                1 -> {
                    listener?.onOperationType1()
                }
                2 -> {
                    listener?.onOperationType2()
                }
                3 -> {
                    listener?.onOperationType3()
                }
                4 -> {
                    listener?.onOperationType4()
                }
                5 -> {
                    listener?.onOperationType5()
                }
                6 -> {
                    listener?.onOperationType6()
                }
                7 -> {
                    listener?.onOperationType7()
                }
                8 -> {
                    listener?.onOperationType8()
                }
                9 -> {
                    listener?.onOperationType9()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout whatever the second argument holds. attachToRoot is
        // false, so RecyclerView adds the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_device_operation_menu, parent, false)
        return OperationViewHolder(view)
    }

    class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * One method per operationType value. No data is passed with the call, so the implementer has
     * to know which operation each number stands for.
     */
    interface OperationListener{
        fun onOperationType0()

        fun onOperationType1()

        fun onOperationType2()

        fun onOperationType3()

        fun onOperationType4()

        fun onOperationType5()

        fun onOperationType6()

        fun onOperationType7()

        fun onOperationType8()

        fun onOperationType9()
    }
}
