package com.valrevan.immediateposition.api

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R

/**
 * The platform's addresses: the base URL is the setting R.string.base_url; the OkGo calls take their
 * full URLs from here.
 */
class ApiUrls private constructor() {

    val baseUrl: String
        get() = PosApp.getAppContext().getString(R.string.base_url)

    companion object {
        @JvmStatic
        val instance: ApiUrls by lazy { ApiUrls() }
    }
}
