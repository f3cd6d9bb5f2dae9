/*
 * Hands a coordinate to an external map app through an ACTION_VIEW intent, or shows a long toast
 * when that app's package is absent. Each public method first asks isPackageInstalled about one
 * fixed package. It then builds an app-specific URI from the latitude and longitude, pins the
 * intent to that package and starts it from the given context. No state is kept between calls.
 */
package com.valrevan.immediateposition.map

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import com.valrevan.immediateposition.R
import java.util.ArrayList

/**
 * 外部地图启动器
 */
object MapAppLauncher {

    /**
     * 检查指定包名的应用是否已安装
     */
    private fun isPackageInstalled(context: Context, targetPackage: String): Boolean {
        // Collects the name of every installed package into a list and checks it for the target,
        // so the result is false when the list is empty or the name is not in it.
        val packageManager: PackageManager = context.packageManager
        val packageInfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        val packageNames: MutableList<String> = ArrayList()
        if (packageInfo != null) {
            for (i in packageInfo.indices) {
                val packName: String = packageInfo.get(i).packageName
                packageNames.add(packName)
            }
        }
        return packageNames.contains(targetPackage)
    }

    /**
     * 用高德地图显示指定位置
     */
    fun navigateWithAmap(ctx: Context, latitude: Double, longitude: Double) {
        if (isPackageInstalled(ctx, "com.autonavi.minimap")) {
            val uri = Uri.parse(
                "androidamap://showTraffic?sourceApplication=softname" +
                        "&poiid=BGVIS1&lat=$latitude&lon=$longitude" +
                        "&level=10&dev=0"
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the package sends the intent only to that app, instead of letting another
            // handler of the same URI take it.
            intent.setPackage("com.autonavi.minimap")
            ctx.startActivity(intent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.gaode_no_installed), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 用 Google 地图显示指定位置
     */
    fun navigateWithGoogleMaps(ctx: Context, latitude: Double, longitude: Double) {
        if (isPackageInstalled(ctx, "com.google.android.apps.maps")) {
            // 使用 geo URI 调用 Google Maps
            val uri = Uri.parse("geo:$latitude,$longitude")
            // The geo URI carries latitude first, then longitude, separated by a comma.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.google.android.apps.maps")
            ctx.startActivity(intent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.google_no_installed), Toast.LENGTH_LONG).show()
        }
    }
}
