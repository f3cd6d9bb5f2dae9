/*
 * Offers a chooser that hands one coordinate to an external navigation app. Each option first
 * checks that the target package is installed. If it is, the option converts the point the way
 * that app expects, builds the app's navigation URI, starts it in a new task and closes the
 * window. Otherwise it shows a not-installed toast and the window stays open.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.map.CoordTransform

class NavigationMapListWindow(
    private val mContext: Activity,
    private val sourceLatLng: LatLng
) : BaseWindow(mContext), View.OnClickListener {

    init {
        // The button lookups below search mainView, so the layout is set first.
        setLayout(R.layout.window_navigation)
        mainView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_google_map).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_gaud_map).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_baidu_map).setOnClickListener(this)
    }

    private fun gotoBaiduMap() {
        if (AddressResolver.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
            // The Baidu SDK converter turns the GPS point into Baidu's coordinate system. The
            // intent that follows carries only the URI and names no package.
            val newtab =
                CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng)
                    .convert()
            val baiDu =
                "baidumap://map/navi?location=" + newtab.latitude + "," + newtab.longitude
            val intent2 = Intent()
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent2.data = Uri.parse(baiDu)
            mContext.startActivity(intent2)
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.baidu_not_install), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun gotoGaudMap() {
        if (AddressResolver.isPackageInstalled(mContext, "com.autonavi.minimap")) {
            //高德坐标gc开头
            val newLatlng = CoordTransform.wgs84ToGcj02(sourceLatLng.longitude, sourceLatLng.latitude)
            // Index 1 of the converted array goes in as lat and index 0 as lon, which matches the
            // longitude-first argument order of the call above.
            val uri =
                Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + newLatlng[1] + "&lon=" + newLatlng[0] + "&dev=0&style=2")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.autonavi.minimap")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.gaud_not_install), Toast.LENGTH_SHORT).show()
        }
    }

    private fun gotoGoogleMap() {
        if (AddressResolver.isPackageInstalled(mContext, "com.google.android.apps.maps")) {
            // Raw coordinates are used without conversion, so 22.5, 113.9 gives
            // google.navigation:q=22.5,113.9.
            val uri = "google.navigation:q=" + sourceLatLng.latitude + "," + sourceLatLng.longitude
            val gmsIntentUri = Uri.parse(uri)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmsIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(mapIntent)
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.google_not_install), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onClick(v: View?) {
        // A null view is ignored, and any id other than the four listed falls through the when
        // with no action.
        v?.let {
            when (v.id) {
                R.id.tv_gaud_map -> gotoGaudMap()
                R.id.tv_baidu_map -> gotoBaiduMap()
                R.id.tv_google_map -> gotoGoogleMap()
                R.id.tv_cancel -> dismiss()
            }
        }
    }
}
