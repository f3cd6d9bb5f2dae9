/*
 * Google street view of the tile track screen, shown in a WebView at the position TileTrackActivity
 * hands over ("LATLNG": latitude, longitude), titled with the device name.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valrevan.immediateposition.core.base.BaseActivity

class StreetViewWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val latLng = intent.getDoubleArrayExtra("LATLNG") ?: doubleArrayOf(0.0, 0.0)
        title = intent.getStringExtra("device_name") ?: ""
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=${latLng[0]},${latLng[1]}")
    }
}
