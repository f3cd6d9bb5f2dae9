/*
 * Builds a bottom-sheet style share window for a voice recording URL, offering two actions: send
 * through a messaging app, or copy the link. Three parallel lists (icons, labels and action ids)
 * are filled in the same order, so the grid position of a tapped item selects the matching id, and
 * a when branch on that id runs the action.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.ui.widget.view.horizontalGV.HorizontalGridView

/**
 * deviceName is only used to format a message whose result is discarded, so it has no effect on
 * what is shared.
 */
class VoiceSharePop(cxt: FragmentActivity, voiceUrl: String, deviceName: String) :
    BaseWindow(cxt) {

    init {
        setLayout(R.layout.pop_voice_share)
        val shareGrid = mainView.findViewById<HorizontalGridView>(R.id.shareGrid)
        val mBtnCancel = mainView.findViewById<TextView>(R.id.btnCancel)
        mBtnCancel.setOnClickListener { dismiss() }
        val data: MutableList<Int> = java.util.ArrayList()
        val datatxt: MutableList<String> = java.util.ArrayList()
        // The ids are what the click handler branches on, so each entry here must be added at the
        // same index as its icon and label.
        val ids: MutableList<Int> = java.util.ArrayList()
        datatxt.add(cxt.getString(R.string.whatsapp))
        data.add(R.drawable.ic_shehzhi_whatsapp)
        ids.add(2)
        datatxt.add(cxt.getString(R.string.copy_link))
        data.add(R.drawable.ic_btn_repeat)
        ids.add(3)
        val iconArray = data.toIntArray()
        // The icons and labels are passed as arrays in matching order, so grid position n shows
        // data[n] with datatxt[n].
        shareGrid.setItems(iconArray, datatxt.toTypedArray(), 1, 4)
        val shareMsg = cxt.getString(R.string.who_is_voice_belong_to)
        // the formatted message is not used
        String.format(shareMsg, deviceName)
        shareGrid.setOnItemClickListener(object : HorizontalGridView.OnItemClickListener {
            override fun onItemClick(parent: GridView, v: View, position: Int) {
                // ids[position] maps the tapped cell to its action, using the lists' shared
                // ordering: position 0 gives 2 (send) and position 1 gives 3 (copy).
                when (ids[position]) {
                    2 -> {
                        try {
                            val intent = Intent(Intent.ACTION_SEND)
                            // This restricts the send intent to one package. If that app is not
                            // installed, startActivity throws ActivityNotFoundException, which the
                            // catch turns into a "not installed" toast.
                            intent.setPackage("com.whatsapp")
                            intent.setType("text/plain")
                            intent.putExtra(Intent.EXTRA_TEXT, voiceUrl)
                            cxt.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                cxt, cxt.getString(R.string.software_not_installed),
                                Toast.LENGTH_LONG
                            ).show()
                            e.printStackTrace()
                        }
                    }
                    // Only the raw voice URL is copied; no device name or message text is added.
                    3 -> CommonUtils.copyToClipboard(cxt, voiceUrl)
                }
            }
        })
    }
}
