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

    val carAndStatus: String get() = baseUrl + "car/getCarAndStatus.do"
    val placeGroupByMapType: String get() = baseUrl + "placeGroup/getByUser.do"
    val historyQuery: String get() = baseUrl + "position/queryHistory.do"
    val lastPoint: String get() = baseUrl + "position/getLastPoint.do"
    val placeGroupByUser: String get() = baseUrl + "placeGroup/getByUser.do"
    val updateCar: String get() = baseUrl + "car/update.do"

    fun getCarInfo(): String = baseUrl + "car/info.do"
    fun getAccStaDetail(): String = baseUrl + "statistics/accDetail.do"
    fun getAlarmCount(): String = baseUrl + "statistics/alarmCount.do"
    fun getAlarmCountRank(): String = baseUrl + "statistics/alarmCountRank.do"
    fun getAlarmDetail(): String = baseUrl + "statistics/alarmDetail.do"
    fun getBarCodeDetail(): String = baseUrl + "statistics/barCodeDetail.do"
    val alarmGroupByDay: String get() = baseUrl + "statistics/alarmGroupByDay.do"
    val driveSpanStatistic: String get() = baseUrl + "statistics/driveSpan.do"
    val deviceOverview: String get() = baseUrl + "user/getDeviceOview.do"
    val voltageOverview: String get() = baseUrl + "statistics/voltageOverview.do"
    val voltageHistory: String get() = baseUrl + "statistics/voltageHistory.do"

    companion object {
        @JvmStatic
        val instance: ApiUrls by lazy { ApiUrls() }
        @JvmStatic fun getRemindMsgInfo(): String = instance.baseUrl + "userMsgDigest/getRemindMsgByDetailId.do"
        @JvmStatic fun getMaintenanceMsgInfo(): String = instance.baseUrl + "userMsgDigest/getMaintenanceMsgByDetailId.do"
        @JvmStatic val HISTORY_TRACK: String get() = instance.historyQuery
        @JvmStatic val CAR_STATUS: String get() = instance.carAndStatus
        @JvmStatic val CAR_LAST_POINT: String get() = instance.lastPoint
        @JvmStatic val MAP_POINTS: String get() = instance.placeGroupByUser
        @JvmStatic val CAR_INFO: String get() = instance.baseUrl + "car/getByCarId.do"
        @JvmStatic val UNREAD_COUNT: String get() = instance.baseUrl + "carAlarm/getUnReadCountByCar.do"
        @JvmStatic val MESSAGE_TYPES: String get() = instance.baseUrl + "carAlarm/getCategoryByCar.do"
        @JvmStatic val DEVICE_PROFILE: String get() = instance.baseUrl + "share/trajectory/add.do"
        @JvmStatic val DEVICE_SETTING: String get() = instance.baseUrl + "carSetting/update.do"
        @JvmStatic fun getCarFenceByUserIdPage(): String = instance.baseUrl + "carFence/getByUserIdPage.do"
        @JvmStatic fun getCarFenceById(): String = instance.baseUrl + "carFence/getById.do"
        @JvmStatic fun getDeleteCarFence(): String = instance.baseUrl + "carFence/del.do"
        @JvmStatic fun getCarFenceBoundGroup(): String = instance.baseUrl + "carFenceBound/getBoundGroup.do"
        @JvmStatic fun getCarFenceUnboundBatch(): String = instance.baseUrl + "carFenceBound/unBoundBatch.do"
        @JvmStatic val userByParentIdPage: String get() = instance.baseUrl + "user/getByParentIdPage.do"
        @JvmStatic val searchByUserNameOrNamePage: String get() = instance.baseUrl + "search/queryByUserNameOrNamePage.do"
        @JvmStatic val userInfo: String get() = instance.baseUrl + "user/info.do"
        @JvmStatic val webPlatformInfo: String get() = instance.baseUrl + "user/getWebPlatfromInfo.do"
        @JvmStatic val userPointByUserId: String get() = instance.baseUrl + "userPoint/getByUserId.do"
        @JvmStatic val userOverviewBaseSub: String get() = instance.baseUrl + "user/getOverviewBaseSub.do"
        @JvmStatic val resetPassword: String get() = instance.baseUrl + "user/resetPsw.do"
        @JvmStatic val deleteUser: String get() = instance.baseUrl + "user/delete.do"
        @JvmStatic val updateUser: String get() = instance.baseUrl + "user/update.do"
        @JvmStatic val childStructure: String get() = instance.baseUrl + "structure/getChildStruc.do"
        @JvmStatic val transferUserBatch: String get() = instance.baseUrl + "user/transferBatch.do"
        @JvmStatic val searchCarByNameOrImei: String get() = instance.baseUrl + "search/queryCarByNameOrImei.do"
        @JvmStatic val searchByImeiBatch: String get() = instance.baseUrl + "search/queryByImeiBatch.do"
        @JvmStatic val useCardBatch: String get() = instance.baseUrl + "userPoint/useCardBatch.do"
        @JvmStatic val userPointLogPage: String get() = instance.baseUrl + "userPointLog/getByPage.do"
        @JvmStatic val pointLogExpandAndIncome: String get() = instance.baseUrl + "userPointLog/getExpandAndIncome.do"
        @JvmStatic val pointTransfer: String get() = instance.baseUrl + "userPoint/transfer.do"
        @JvmStatic val transferUserPoint: String get() = instance.baseUrl + "userPoint/transferUserPoint.do"
        fun getDeviceOverview(): String = instance.baseUrl + "user/getDeviceOview.do"
        fun getSearchCarWithStatus(): String = instance.baseUrl + "search/searchCarWithStatus.do"
        fun getUserDetailByUserId(): String = instance.baseUrl + "user/getDeviceOview.do"
        fun getSearchUserByPage(): String = instance.baseUrl + "search/queryByUserNameOrNamePage.do"
        fun getUserParentId(): String = instance.baseUrl + "user/getParentIds.do"
        fun getChildStructureList(): String = instance.baseUrl + "structure/getChildStruc.do"
        val CAR_NUMBER_BY_NAME: String get() = instance.baseUrl + "user/getDeviceOview.do"
        val SEARCH_DEVICE: String get() = instance.baseUrl + "search/searchCarWithStatus.do"
        val carInfo: String get() = instance.getCarInfo()
        val alarmCount: String get() = instance.getAlarmCount()
        val alarmCountRank: String get() = instance.getAlarmCountRank()
        val barCodeDetail: String get() = instance.getBarCodeDetail()
        val alarmCountByDay: String get() = instance.baseUrl + "statistics/alarmCountByDay.do"
        val alarmTypeOverview: String get() = instance.baseUrl + "statistics/alarmTypeOverview.do"
        val mileageStaData: String get() = instance.baseUrl + "statistics/mileage.do"
        val mileageStaByDay: String get() = instance.baseUrl + "statistics/mileageByDay.do"
        val overSpeedPosition: String get() = instance.baseUrl + "statistics/overSpeedPosition.do"
        val stopDetail: String get() = instance.baseUrl + "statistics/stopDetail.do"
        val staOil: String get() = instance.baseUrl + "statistics/oil.do"
        val staOverview: String get() = instance.baseUrl + "statistics/overview.do"
        val staOverviewData: String get() = instance.baseUrl + "statistics/overviewData.do"
        val staOverviewByDay: String get() = instance.baseUrl + "statistics/overviewByDay.do"
        val tempByImeiFour: String get() = instance.baseUrl + "statistics/temperature.do"
        @JvmStatic val userDataOverview: String get() = instance.baseUrl + "user/getDataOverview.do"
        @JvmStatic val singleCarPosition: String get() = instance.baseUrl + "car/getSingleCarData.do"
        @JvmStatic val imageInfo: String get() = instance.baseUrl + "image/getImageInfo.do"
        @JvmStatic val userByUserId: String get() = instance.baseUrl + "user/getByUserId.do"
        @JvmStatic val parentUserInfo: String get() = instance.baseUrl + "user/getParentUserInfo.do"
        @JvmStatic val updateSelfUser: String get() = instance.baseUrl + "user/updateSelf.do"
        @JvmStatic val latestAppVersion: String get() = instance.baseUrl + "app/getLatestVersion.do"
    }
}
