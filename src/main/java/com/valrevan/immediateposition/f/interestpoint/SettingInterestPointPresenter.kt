/*
 * Presenter that ties SettingInterestPointActivity to a new RequestModel and adds no requests or
 * logic of its own.
 */
package com.valrevan.immediateposition.f.interestpoint

import com.cyriro.mvp.BasePresenter
import com.cyriro.net.RequestModel
import com.valrevan.immediateposition.ui.activity.me.pointinterest.SettingInterestPointActivity

class SettingInterestPointPresenter : BasePresenter<SettingInterestPointActivity, RequestModel>() {

    override fun getModel() = RequestModel()

}
