/*
 * Turns each PointCardRecordData in the base adapter's item list into one row with a formatted
 * time, a signed count, a balance line, an icon and a description. onBindViewHolder uses the
 * record's type to pick the sign and color of the count, then branches on operaType to choose both
 * the icon code passed to setTypeIcon and the helper that builds the text. The new-generation and
 * transfer branches compare the record's operaUserId with the currentUserId given at construction,
 * so the same record can read differently depending on who is viewing it. Every description is two
 * strings joined by one space, built by setTextActionTarget or setTextOperatorAction.
 */
package com.valrevan.immediateposition.ui.adapter.pointcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter

/**
 * currentUserId is fixed for the adapter's lifetime and is only used to decide whether the viewer
 * performed a record's operation.
 */
class PointCardRecordAdapter(ctx: Context, private val currentUserId: Int) : CommandBaseAdapter(ctx) {
    /**
     * Forwards to the base adapter's context on each access rather than storing its own reference.
     */
    private val mContext: Context get() = context
    /**
     * Reads the base adapter's items on every access, so binding always uses whatever list the
     * base class holds at that moment.
     */
    private val mModels: List<*> get() = items
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        return PointCardViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_point_card_record,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PointCardViewHolder
        // Every item must be a PointCardRecordData; any other element makes this cast throw
        // ClassCastException.
        val record = mModels[position] as PointCardRecordData
        viewHolder.tvTime.text = DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", record.operaTime)
        // Only type 0 is shown as a deduction with "-" and red_1; every other type value is shown
        // with "+" and green_1. For example, useCount 3 gives "-3" with type 0 and "+3" with type
        // 5.
        if (record.type == 0) {
            viewHolder.tvNumber.text = "-" + record.useCount
            viewHolder.tvNumber.setTextColor(mContext.resources.getColor(R.color.red_1))
        } else {
            viewHolder.tvNumber.text = "+" + record.useCount
            viewHolder.tvNumber.setTextColor(mContext.resources.getColor(R.color.green_1))
        }
        // newCardCount is the single argument filled into the point_card_record_tip5 template,
        // formatted with the default locale.
        val balance = String.format(
            mContext.resources.getString(R.string.point_card_record_tip5),
            record.newCardCount
        )
        viewHolder.tvBalance.text = balance
        // operaType 1 maps to icon code 1, operaType 2 to icon code 2 or 3 depending on cardType,
        // and operaType 3 to icon code 4.
        when (record.operaType) {
            1 -> {
                setTypeIcon(viewHolder.ivType, 1)
                bindNewGenerationText(
                    viewHolder.tvContent,
                    record.cardType,
                    record.operaUserId,
                    record.operaUserName,
                    record.targetUserName
                )
            }
            2 -> {
                // cardType 1 or 2 gets icon code 2 and an import string; any other cardType gets
                // icon code 3, and cardType 3 or 4 then picks a renew string. These texts always
                // read action then target, whoever the operator was.
                if (record.cardType == 1 || record.cardType == 2) {
                    setTypeIcon(viewHolder.ivType, 2)
                    if (record.cardType == 1) {
                        setTextActionTarget(
                            viewHolder.tvContent,
                            mContext.resources.getString(R.string.point_operator_import_tip1),
                            record.targetUserName
                        )
                    } else if (record.cardType == 2) {
                        setTextActionTarget(
                            viewHolder.tvContent,
                            mContext.resources.getString(R.string.point_operator_import_tip2),
                            record.targetUserName
                        )
                    }
                } else {
                    setTypeIcon(viewHolder.ivType, 3)
                    if (record.cardType == 3) {
                        setTextActionTarget(
                            viewHolder.tvContent,
                            mContext.resources.getString(R.string.point_operator_renew_tip1),
                            record.targetUserName
                        )
                    } else if (record.cardType == 4) {
                        setTextActionTarget(
                            viewHolder.tvContent,
                            mContext.resources.getString(R.string.point_operator_renew_tip2),
                            record.targetUserName
                        )
                    }
                }
            }
            3 -> {
                setTypeIcon(viewHolder.ivType, 4)
                bindOperatorTransferText(
                    viewHolder.tvContent,
                    record.cardType,
                    record.operaUserId,
                    record.operaUserName,
                    record.targetUserName
                )
            }
        }
    }

    // Records of the current user read "action target", those of others read "operator action".
    private fun bindOperatorTransferText(
        textView: TextView,
        cardType: Int,
        operaUserId: Int,
        operaUserName: String,
        targetUserName: String
    ) {
        // When isSelf is true the text is tip1 to tip4 followed by the target's name; otherwise it
        // is the operator's name followed by tip5 to tip8.
        val isSelf = operaUserId == currentUserId
        // cardType n selects transfer tip n for the viewer's own records and tip n+4 for others.
        // For example, cardType 2 seen by another user shows operaUserName, a space, then
        // transfer_tip6.
        when (cardType) {
            1 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_transfer_tip1)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_transfer_tip5)
                )
            }
            2 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_transfer_tip2)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_transfer_tip6)
                )
            }
            3 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_transfer_tip3)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_transfer_tip7)
                )
            }
            4 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_transfer_tip4)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_transfer_tip8)
                )
            }
        }
    }

    /**
     * Maps icon codes 1 to 4 to drawables and sets them as the view's background, not its image
     * source. A code outside 1 to 4 leaves the current background in place.
     */
    private fun setTypeIcon(imageView: ImageView, type: Int) {
        when (type) {
            1 -> imageView.background =
                mContext.getDrawable(R.drawable.ic_order_point_card)
            3 -> imageView.background =
                mContext.getDrawable(R.drawable.ic_point_card_recover)
            2 -> imageView.background =
                mContext.getDrawable(R.drawable.ic_point_card_allot)
            4 -> imageView.background =
                mContext.getDrawable(R.drawable.ic_point_card_transfer)
        }
    }

    // Records of the current user read "action target", those of others read "operator action".
    private fun bindNewGenerationText(
        textView: TextView,
        cardType: Int,
        operaUserId: Int,
        operaUserName: String,
        targetUserName: String
    ) {
        // This uses the same selection as the transfer text but with the new_generation strings.
        // For example, cardType 4 with isSelf true shows new_generation_tip4, a space, then
        // targetUserName.
        val isSelf = operaUserId == currentUserId
        when (cardType) {
            1 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_new_generation_tip1)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_new_generation_tip5)
                )
            }
            2 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_new_generation_tip2)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_new_generation_tip6)
                )
            }
            3 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_new_generation_tip3)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_new_generation_tip7)
                )
            }
            4 -> if (isSelf) {
                val value = mContext.resources.getString(R.string.point_operator_new_generation_tip4)
                setTextActionTarget(textView, value, targetUserName)
            } else {
                setTextOperatorAction(
                    textView, operaUserName,
                    mContext.resources.getString(R.string.point_operator_new_generation_tip8)
                )
            }
        }
    }

    /**
     * Builds "action target": action "A" with target "B" gives "A B". The StringBuilder is handed
     * to the TextView as a CharSequence.
     */
    private fun setTextActionTarget(textView: TextView, action: String, targetName: String) {
        textView.text = StringBuilder(action).append(" ").append(targetName)
    }

    /**
     * Mirrors setTextActionTarget but puts the operator's name first, so operatorName "B" with
     * action "A" gives "B A".
     */
    private fun setTextOperatorAction(textView: TextView, operatorName: String, action: String) {
        textView.text = StringBuilder(operatorName).append(" ").append(action)
    }

    /**
     * Looks up the five child views once per inflated row, so each later bind reuses these
     * references instead of searching the layout again.
     */
    class PointCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivType: ImageView = itemView.findViewById(R.id.ivType)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
        val tvBalance: TextView = itemView.findViewById(R.id.tvBalance)
    }
}
