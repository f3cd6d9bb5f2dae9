/*
 * Shows CorrelationCarBean entries as rows that expand to a nested RecyclerView of their bound
 * cars. A row whose boundCars is non-null is drawn expanded, and its position is recorded in
 * expandedPosition. A tap on any other row is passed to mOnClickItemListener, while a tap on the
 * expanded row only toggles its nested list. Taps in the nested list add or remove car ids in the
 * host activity's selectedIds, which is shared across binds, and each bind clears isCorrelation on
 * cars already in that set. The context must be a CorrelationCarActivity, and the listener must be
 * assigned before the first row click.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class CorrelationCarAdapter(context: Context) : CommandBaseAdapter(context) {

    /**
     * Must be assigned before any row is clicked; otherwise the click at the non-expanded branch
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mOnClickItemListener: OnItemClickListener

    /**
     * Cast at construction, so passing any other Context throws ClassCastException immediately.
     */
    val activity: CorrelationCarActivity = context as CorrelationCarActivity

    /**
     * -1 means no row is expanded. It holds the last bound position whose boundCars was non-null,
     * and nothing in this class sets it back to -1.
     */
    var expandedPosition = -1
        private set

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Turns off recycling, so each holder keeps its own nested adapter and click listener for
        // its position.
        holder.setIsRecyclable(false)
        val correlationCarViewHolder = holder as CorrelationCarViewHolder
        val correlationCarBean: CorrelationCarBean = items[position] as CorrelationCarBean
        correlationCarViewHolder.numberView.text = "(" + correlationCarBean.carNum + ")"
        correlationCarViewHolder.nameView.text =
            context.resources.getString(R.string.fences_attached_to_the_car_txt) + "：" + correlationCarBean.name
        // Only null collapses the row; an empty boundCars list still shows the up icon and a
        // visible, empty nested list.
        if (null == correlationCarBean.boundCars) {
            correlationCarViewHolder.expandIcon.setImageDrawable(context.resources.getDrawable(R.drawable.to_down))
            correlationCarViewHolder.carList.visibility = View.GONE
        } else {
            correlationCarViewHolder.expandIcon.setImageDrawable(context.resources.getDrawable(R.drawable.icon_up_black))
            val carBeans: List<CorrelationCarBean.BoundCarsBean> = correlationCarBean.boundCars
            bindCars(correlationCarViewHolder, carBeans)
            correlationCarViewHolder.carList.visibility = View.VISIBLE
            expandedPosition = position
        }
        // The position captured here is the bind-time position, compared with expandedPosition as
        // it stands at click time.
        correlationCarViewHolder.itemView.setOnClickListener(View.OnClickListener {
            // While searching with a non-empty text, a click only toggles the car list
            if (activity.isSearching) {
                // Search mode with empty text falls through to the normal expand/collapse logic
                // below.
                val carIds: CharSequence? = activity.searchText
                if (!carIds.isNullOrEmpty()) {
                    if (correlationCarViewHolder.carList.visibility == View.VISIBLE) {
                        correlationCarViewHolder.carList.visibility = View.GONE
                    } else {
                        correlationCarViewHolder.carList.visibility = View.VISIBLE
                    }
                    return@OnClickListener
                }
            }
            // For example, with row 3 expanded, a tap on row 5 goes to the listener, while a tap
            // on row 3 toggles its list and icon.
            if (expandedPosition != position) {
                mOnClickItemListener.onItemClick(correlationCarBean)
            } else {
                if (correlationCarViewHolder.carList.visibility == View.VISIBLE) {
                    correlationCarViewHolder.carList.visibility = View.GONE
                    correlationCarViewHolder.expandIcon.setImageDrawable(context.resources.getDrawable(R.drawable.to_down))
                } else {
                    correlationCarViewHolder.carList.visibility = View.VISIBLE
                    correlationCarViewHolder.expandIcon.setImageDrawable(context.resources.getDrawable(R.drawable.icon_up_black))
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CorrelationCarViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_correlation_equipment, parent, false
            )
        )
    }

    private fun bindCars(
        correlationCarViewHolder: CorrelationCarViewHolder,
        carBeans: List<CorrelationCarBean.BoundCarsBean>
    ) {
        val carAdapter = CarCorrelationAdapter(context)
        correlationCarViewHolder.carList.layoutManager = LinearLayoutManager(context)
        correlationCarViewHolder.carList.adapter = carAdapter
        // Tapping a car flips its membership: a correlated car's id is removed from selectedIds
        // and an uncorrelated one's is added, and the contains checks keep each id at most once.
        carAdapter.mOnClickItemListener = (object : CarCorrelationAdapter.CarItemClickListener {
            override fun onCarClick(bean: CorrelationCarBean.BoundCarsBean) {
                if (bean.isCorrelation) {
                    if (activity.selectedIds.contains(bean.carId)) {
                        activity.selectedIds.remove(bean.carId)
                    }
                } else {
                    if (!activity.selectedIds.contains(bean.carId)) {
                        activity.selectedIds.add(bean.carId)
                    }
                }
            }
        })

        // Mutates the shared beans in place, so any car whose id is already selected shows as not
        // correlated on every later bind.
        for (s in activity.selectedIds) {
            for (boundCarsBean in carBeans) {
                if (s.toInt() == boundCarsBean.carId) {
                    boundCarsBean.isCorrelation = false
                }
            }
        }
        carAdapter.setData(carBeans)
    }

    /**
     * Looks up the four row views once per inflated item.
     */
    class CorrelationCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val numberView: TextView = itemView.findViewById(R.id.tv_number)
        val expandIcon: ImageView = itemView.findViewById(R.id.iv_expand)
        val carList: RecyclerView = itemView.findViewById(R.id.rv_car)

    }

    /**
     * Receives the bean of a tapped row that is not the expanded one.
     */
    interface OnItemClickListener {
        fun onItemClick(correlationCarBean: CorrelationCarBean)
    }

}
