/*
 * Fetches run statistics for RunOverviewFragment2: the child structure for the current token, a
 * per-day overview series, and a summary for one user over a time range, each delivered to the
 * view from its callback. The two range requests build a query map and pass it through buildUrl,
 * while the token request sends HttpParams. A failed summary still reaches the view as an all-zero
 * summary flagged false, so the view gets a summary call on both success and error. One Toast is
 * held and reused for messages.
 */
package com.valrevan.immediateposition.presenter.statistics2

import android.content.Context
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.api.ApiUrls
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewBean
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.net.http.JsonCallback
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.ui.fragment.runoverview.RunOverviewFragment2
import java.util.ArrayList
import java.util.LinkedHashMap

class RunOverviewFragmentPresenter : BasePresenter<RunOverviewFragment2, BaseModel>() {
    /**
     * Kept across calls so that showToast reuses one Toast instead of creating a new one each
     * time.
     */
    private var toast: Toast? = null

    override fun getModel(): BaseModel {
        return BaseModel()
    }

    fun loadTokenData() {
        val params = HttpParams()
        params.put("token", AddressResolver.getToken())
        obtainModel().getWithParams(ApiUrls.childStructure, params, object : JsonCallback<UResponse<List<ChildStruc>>>() {
            override fun onSuccess(response: Response<UResponse<List<ChildStruc>>>?) {
                if (response != null) {
                    view?.bindChildData(response.body().data)
                }
            }
        })
    }

    fun cancelRequests() {
        obtainModel().cancel()
    }

    fun showToast(ctx: Context, text: String) {
        // The first Context passed creates the Toast, and later calls only change its text. Quick
        // successive messages therefore replace the text shown rather than stacking separate
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG)
        } else {
            toast!!.setText(text)
        }
        toast!!.show()
    }

    fun loadRunOverviewByDay(userId: Int, startTime: String, endTime: String) {
        // LinkedHashMap keeps insertion order, so the query parameters reach buildUrl in the order
        // they are put here.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        // This endpoint takes the user as "targetUserId", whereas loadRunOverview sends "userId".
        params["targetUserId"] = userId.toString()
        // ":00" and ":59" make the range start at the first second of the start minute and end at
        // the last second of the end minute before DateUtils.localToUTC converts it.
        val start = DateUtils.localToUTC("$startTime:00")
        params["startTime"] = start
        val end = DateUtils.localToUTC("$endTime:59")
        params["endTime"] = end
        obtainModel().get(buildUrl(ApiUrls.staOverviewByDay, params), object : JsonCallback<UResponse<ArrayList<RunOverviewByDayBean>>>() {
            override fun onSuccess(response: Response<UResponse<ArrayList<RunOverviewByDayBean>>>) {
                view?.showOverviewData(response.body().data)
            }
        })
    }

    fun loadRunOverview(userId: Int, startTime: String, endTime: String) {
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params["userId"] = userId.toString()
        val start = DateUtils.localToUTC("$startTime:00")
        params["startTime"] = start
        val end = DateUtils.localToUTC("$endTime:59")
        params["endTime"] = end
        obtainModel().get(buildUrl(ApiUrls.staOverviewData, params), object : JsonCallback<UResponse<RunOverviewBean>>() {
            override fun onSuccess(response: Response<UResponse<RunOverviewBean>>) {
                view?.showSummary(response.body().data, true)
            }

            override fun onError(response: Response<UResponse<RunOverviewBean>>) {
                super.onError(response)
                // On error the view still gets a summary, RunOverviewBean(0, 0, 0, 0.0) with the
                // flag false, which lets it tell this placeholder apart from real data, which
                // always comes with true.
                view?.showSummary(RunOverviewBean(0, 0, 0, 0.0), false)
            }
        })
    }
}
