/*
 * RecyclerView adapter for user search results. Each row shows a UserInformation's name and a
 * labeled account name from the inherited items list, and forwards taps through
 * OnUserClickListener.
 */
package com.valrevan.immediateposition.ui.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

/**
 * 功能　　: 查车搜索用户适配器
 */
class SearchUserAdapter(ctx: Context) : CommandBaseAdapter(ctx) {

    /**
     * Must be set before the first tap on a row, or the lateinit access throws.
     */
    lateinit var mOnClickItemListener: OnUserClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as UserViewHolder
        // Items must all be UserInformation instances; any other type fails this cast.
        val user = items[position] as UserInformation
        holder.tvUserName.text = user.name
        // Joins the localized username label, a colon and space, and the account's userName into
        // one line.
        holder.tvUserAccoutName.text = context.resources.getString(R.string.username)+": ${user.userName}"
        holder.itemView.setOnClickListener {
            mOnClickItemListener.onItemClick(user)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false)
        return UserViewHolder(itemView)
    }

    interface OnUserClickListener {
        fun onItemClick(user: UserInformation)
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvUserName = itemView.findViewById<TextView>(R.id.tv_user_name)
        val tvUserAccoutName = itemView.findViewById<TextView>(R.id.tv_user_account_name)
    }
}
