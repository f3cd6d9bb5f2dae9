/*
 * Lists customers returned by a search, showing each DealerSearchCustomer's name and userName, and
 * reports taps back to the Context that built the adapter. That Context doubles as the click
 * listener, so only a host that implements CustomerListener can create this adapter.
 */
package com.valrevan.immediateposition.ui.adapter.management

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

class CustomerSearchAdapter(cxt: Context) : CommandBaseAdapter(cxt) {
    private val mContext: Context get() = context
    private val mData: List<*> get() = items

    /**
     * The cast runs once, at construction, so a Context that lacks CustomerListener fails with
     * ClassCastException when the adapter is created rather than on the first tap.
     */
    private val listener: CustomerListener = cxt as CustomerListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val customer = mData[position] as DealerSearchCustomer
        (holder as CustomerViewHolder).let {
            it.nameText.text = customer.name
            it.accountText.text = customer.userName
            it.itemView.setOnClickListener {
                // The position captured here is the one from bind time. It matches the item's
                // place only while the item has not moved without being rebound.
                listener.onCustomerClick(customer, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_search, parent, false)
        return CustomerViewHolder(view)
    }

    class CustomerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.NameTv)
        val accountText: TextView = itemView.findViewById(R.id.accountTv)
    }

    interface CustomerListener {
        fun onCustomerClick(customer: DealerSearchCustomer, position: Int)
    }

}
