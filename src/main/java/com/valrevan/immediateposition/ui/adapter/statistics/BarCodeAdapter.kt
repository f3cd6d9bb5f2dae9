/*
 * Lists bar code entries for one car and fills in each row's device name and address lazily when
 * the entry lacks them. Binding starts a car-info request through AddressResolver.apiService when
 * the name is missing, and an address lookup when the address is missing or still the placeholder.
 * Each result is written into both the row and the entry, so later binds reuse it. Holders are
 * marked non-recyclable, so an async callback writes into a view that is not rebound to another
 * row. Taps go to the supplied listener with the row position.
 */
package com.valrevan.immediateposition.ui.adapter.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarInfo
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.protocol.ClickGuard
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//条形码适配器
class BarCodeAdapter(
    private val mContext: Context,
    private val listener: OnItemClickListener,
    private val carId: String
) :
    RecyclerView.Adapter<BarCodeAdapter.BarCodeViewHolder>() {
    /**
     * Assigning a new list replaces the data and refreshes every row.
     */
    var list = arrayListOf<BarCodeBean>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class BarCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        val barCode: TextView = itemView.findViewById(R.id.tv_bar_code)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val address: TextView = itemView.findViewById(R.id.tv_address)
        val container: CardView = itemView.findViewById(R.id.micro_bar_code_item_container)
    }

    /**
     * Empties the current list in place; unlike the setter, it does not notify the adapter.
     */
    fun clear() {
        list.clear()
    }

    override fun onBindViewHolder(holder: BarCodeViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val barCodeBean = list[position]
        holder.barCode.text = barCodeBean.barCode
        holder.date.text = barCodeBean.joinTime
        // Both null and empty names trigger the lookup; the request uses the adapter's carId, so
        // every row asks for the same car.
        if (barCodeBean.deviceName == null || barCodeBean.deviceName == "") {
            val call = AddressResolver.apiService.getCarInfo(AddressResolver.token, carId)
            call.enqueue(object : Callback<UResponse<CarInfo>> {
                override fun onResponse(
                    call: Call<UResponse<CarInfo>>?,
                    response: Response<UResponse<CarInfo>>?
                ) {
                    val carInfo = response?.body()?.data
                    carInfo?.let {
                        // The list may have been replaced or cleared before the response arrives,
                        // so the index is checked before the name is cached.
                        if (list.size != 0&&position<list.size) {
                            list[position].deviceName = carInfo.machineName
                        }
                        holder.deviceName.text = carInfo.machineName
                    }
                }

                override fun onFailure(call: Call<UResponse<CarInfo>>?, t: Throwable?) {
                }
            })
        } else holder.deviceName.text = barCodeBean.deviceName

        // An address equal to the placeholder string counts as unresolved, so a failed lookup is
        // retried on the next bind.
        if (barCodeBean.address == null || barCodeBean.address == mContext.resources.getString(R.string.inquire_address)) {
            AddressResolver.resolveAddress(barCodeBean.lat,
                barCodeBean.lon, barCodeBean.latc, barCodeBean.lonc,
                carId, object : AddressResolver.GeocodeCallback {
                    override fun onSuccess(address: String?) {
                        holder.address.text = address
                        if (list.size != 0&&position<list.size) {
                            barCodeBean.address = address
                        }
                    }

                    // Storing the placeholder rather than null keeps the entry eligible for
                    // another lookup.
                    override fun onFail() {
                        holder.address.text = mContext.resources.getString(R.string.inquire_address)
                        if (list.size != 0&&position<list.size) {
                            barCodeBean.address =
                                mContext.resources.getString(R.string.inquire_address)
                        }
                    }
                })
        } else holder.address.text = barCodeBean.address

        holder.container.setOnClickListener {
            if (!ClickGuard.isFastClick()){
                // Clicks that ClickGuard reports as too fast are dropped; the rest pass the
                // position from this bind to the listener.
                listener.onItemClick(it, position)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarCodeViewHolder =
        BarCodeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bar_code, parent, false))

    override fun getItemCount(): Int = list.size
}
