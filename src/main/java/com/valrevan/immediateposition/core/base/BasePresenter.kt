/*
 * Request model that sends HTTP calls through a builder chain and gives each call a new UUID tag.
 * The tag is added to the inherited tags collection before the request is sent. All four methods
 * share the same order (tag, configure, hand over the callback) and differ only in the entry call
 * and whether params or a JSON string go into the chain.
 */
package com.valrevan.immediateposition.core.base

import com.cyriro.net.RequestModel
import com.cyriro.util.UuidUtil
import com.valrevan.immediateposition.net.http.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BasePresenter : RequestModel() {

    fun <T> get(url: String, callback: JsonCallback<T>) {
        // A new UUID per call keeps every recorded tag distinct across requests.
        val tag = UuidUtil.generateUuid()
        tags.add(tag)
            OkGo.get<T>(url)
            .tag(tag)
            .execute(callback)
    }

    /**
     * The params object is passed into the chain before the tag is set.
     */
    fun <T> getWithParams(url: String, parems: HttpParams, callback: JsonCallback<T>) {
        val tag = UuidUtil.generateUuid()
        tags.add(tag)
            OkGo.post<T>(url).params(parems)
            .tag(tag)
            .execute(callback)
    }


    fun <T> postJson(url: String, json: String, callback: JsonCallback<T>) {
        val tag = UuidUtil.generateUuid()
        tags.add(tag)
            OkGo.post<T>(url)
            .tag(tag)
            .upJson(json)
            .execute(callback)
    }

    fun <T> putJson(url: String, json: String, callback: JsonCallback<T>) {
        val tag = UuidUtil.generateUuid()
        tags.add(tag)
            OkGo.put<T>(url)
            .tag(tag)
            .upJson(json)
            .execute(callback)
    }
}
