/*
 * Binds RunOverviewActivity to a plain BaseModel and adds no requests or state beyond what
 * BasePresenter provides.
 */
package com.valrevan.immediateposition.presenter.statistics2

import com.cyriro.mvp.BasePresenter
import com.valrevan.immediateposition.core.base.BaseModel
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity

class RunOverviewActivityPresenter : BasePresenter<RunOverviewActivity, BaseModel>() {
    override fun getModel(): BaseModel {
        return BaseModel()
    }
}
