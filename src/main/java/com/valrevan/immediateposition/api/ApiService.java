/*
 * Describes, as a Retrofit interface, the HTTP requests the app can make: server calls for login,
 * cars and their groups, remote control, voice messages, fences, places, alarms, push settings,
 * platform messages, dealer batches and uploads, plus a few map services called by absolute URL.
 * Retrofit builds the implementation, and each method maps its arguments onto form fields, query
 * parameters, headers, a JSON body or multipart parts. Most server calls return a Call that
 * decodes into UResponse or a dedicated result class, and a few return an RxJava Observable.
 * Several server paths are reached by more than one method, each sending a different set of fields
 * or decoding into a different type.
 */
package com.valrevan.immediateposition.api;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.CarInfo;
import com.valrevan.immediateposition.data.entity.car.DeviceList;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;
import com.valrevan.immediateposition.data.entity.car.GroupList;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.CarOrderLogUResponse;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.command.ControlRes;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.data.entity.command.Voice;
import com.valrevan.immediateposition.data.entity.command.VoiceDelBody;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.data.entity.config.GeoKeyList;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerBatch;
import com.valrevan.immediateposition.data.entity.dealer.DealerDeviceByImei;
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids;
import com.valrevan.immediateposition.data.entity.dealer.DealerImport;
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfrom;
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseData;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.CacheAddressData;
import com.valrevan.immediateposition.data.entity.map.CacheGpsData;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.GoogleGEO;
import com.valrevan.immediateposition.data.entity.map.MapBoxResponse;
import com.valrevan.immediateposition.data.entity.map.OpenStreetMapResponse;
import com.valrevan.immediateposition.data.entity.map.PickPointResponse;
import com.valrevan.immediateposition.data.entity.map.SpecificGeoKeyBean;
import com.valrevan.immediateposition.data.entity.map.TencentResponse;
import com.valrevan.immediateposition.data.entity.map.gsearch.GSearchResults;
import com.valrevan.immediateposition.data.entity.me.AddCustomerResponse;
import com.valrevan.immediateposition.data.entity.me.ParentUser;
import com.valrevan.immediateposition.data.entity.message.AddFeedbackBean;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.data.entity.message.FeedbackReplayBean;
import com.valrevan.immediateposition.data.entity.message.HasNewInfoBean;
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean;
import com.valrevan.immediateposition.data.entity.message.MessageDetailBean;
import com.valrevan.immediateposition.data.entity.message.MessageTypeResultBean;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.data.entity.monitor.group.AddGroup;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroupMessage;
import com.valrevan.immediateposition.data.entity.user.AvatarRep;
import com.valrevan.immediateposition.data.entity.user.CarNumberByName;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.data.entity.user.WebPlatfromInfo;
import com.valrevan.immediateposition.data.entity.user.WebPlatfromUserInfo;
import com.valrevan.immediateposition.data.entity.user.perference.UserPerfence;
import com.valrevan.immediateposition.data.entity.user.permission.UserPermission;
import com.valrevan.immediateposition.net.converter.ResponseConverter;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every method only describes a request. Nothing goes over the network until the returned Call is
 * executed or enqueued, or the returned Observable is subscribed to. The session token is sent in
 * three ways across these methods: as a form field, as a query parameter, or as a header named
 * token. A new method must use the placement its own endpoint accepts, not copy a neighbour's.
 */
public interface ApiService {

    /**
     * Login sends the credentials and the language with no token field. Logout, below, sends the
     * token as a query parameter on a GET rather than in a form.
     */
    @FormUrlEncoded
    @POST("user/login.do")
    Call<UResponse<User>> login(
            @Field("name") String name,
            @Field("password") String password,
            @Field("timeZoneSecond") long timeZoneSecond,
            @Field("lang") String lang
    );

    /**
     * The raw UResponse carries no type argument, so nothing is decoded into a specific payload
     * class. Callers can read only the wrapper itself.
     */
    @GET("user/logout.do")
    Call<UResponse> logout(
            @Query("token") String userToken
    );

    /**
     * A ResponseBody return skips the body converter and hands the caller the raw bytes. As with
     * any OkHttp ResponseBody, it must be read or closed, or the connection is not released.
     */
    @FormUrlEncoded
    @POST("user/setI18n.do")
    Call<ResponseBody> setI18n(
            @Field("token") String token,
            @Field("timeZoneSecond") long timeZoneSecond,
            @Field("lang") String lang
    );

    /**
     * UserPermission is decoded straight from the response, not inside UResponse, so this
     * endpoint's JSON must match that class at the top level.
     */
    @GET("sys/menu/perm.do")
    Call<UserPermission> getUserPermission(
            @Query("token") String token
    );

    /**
     * getCarById posts carId and token as form fields. getCarInfo, below, is a GET that puts the
     * token in a header and carId in the query string.
     */
    @FormUrlEncoded
    @POST("car/getByCarId.do")
    Call<UResponse<Car>> getCarById(
            @Field("carId") String carId,
            @Field("token") String token
    );

    @GET("car/info.do")
    Call<UResponse<CarInfo>> getCarInfo(
            @Header("token") String token,
            @Query("carId") String carId
    );


    @FormUrlEncoded
    @POST("car/update.do")
    Call<UResponse> updateCar(
            @Field("carId") String carId,
            @Field("machineName") String machineName,
            @Field("carNO") String carNO,
            @Field("carType") String carType,
            @Field("serviceTime") String serviceTime,
            @Field("simNO") String simNO,
            @Field("remark") String remark,
            @Field("token") String token
    );

    /**
     * Form encoding turns every argument into text. So this String carGroupId and the int
     * carGroupId of deleteCarGroup reach the server the same way: 42 and "42" both become
     * carGroupId=42.
     */
    @FormUrlEncoded
    @POST("carGroup/update.do")
    Call<UResponse> updateCarGroup(
            @Field("carGroupId") String carGroupId,
            @Field("name") String name,
            @Field("token") String token
    );

    /**
     * The result decodes straight into AddGroup, not a UResponse wrapper. userId is a primitive
     * int, so it is always sent and cannot be omitted.
     */
    @FormUrlEncoded
    @POST("carGroup/add.do")
    Call<AddGroup> addCarGroup(
            @Field("userId") int userId,
            @Field("name") String name,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("carGroup/del.do")
    Call<UResponse> deleteCarGroup(
            @Field("carGroupId") int carGroupId,
            @Field("token") String token
    );

    /**
     * carIds is a single String field, so several cars travel as one string that the caller has
     * already joined. Retrofit would repeat the key only for an Iterable parameter, which this is
     * not.
     */
    @FormUrlEncoded
    @POST("carGroup/moveCarToGroupBatch.do")
    Call<UResponse> moveCarsToGroup(
            @Field("carGroupId") String carGroupId,
            @Field("carIds") String carIds,
            @Field("token") String token
    );

    /**
     * This posts to the same path as updateCar, but carType is an int here and a String there. The
     * result is typed as UResponse<String>.
     */
    @FormUrlEncoded
    @POST("car/update.do")
    Call<UResponse<String>> updateCarType(
            @Field("carType") int carType,
            @Field("carId") String carId,
            @Field("token") String token
    );

    /**
     * transferCars and saleCars build forms of the same shape and decode into the same
     * DealerBatch. Only the path differs, so swapping one call for the other changes the server
     * operation, not the request.
     */
    @FormUrlEncoded
    @POST("carManager/transferBatch.do")
    Call<DealerBatch> transferCars(
            @Field("targetUserId") String targetUserId,
            @Field("carIds") String carIds,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("sale/saleBatch.do")
    Call<DealerBatch> saleCars(
            @Field("targetUserId") String targetUserId,
            @Field("carIds") String carIds,
            @Field("token") String userToken
    );

    /**
     * expire is a boxed Boolean. For example, (token, null, 1, 20) sends only
     * pageIndex=1&pageSize=20, while true or false adds expired=true or expired=false.
     * getExpireOverviewSub, below, differs only in its path.
     */
    @GET("car/expire/overview.do")
    Call<UResponse<ExpireOverviewBean>> getExpireOverview(
            @Header("token") String userToken,
            @Query("expired") Boolean expire,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    @GET("car/expire/overviewSub.do")
    Call<UResponse<ExpireOverviewBean>> getExpireOverviewSub(
            @Header("token") String userToken,
            @Query("expired") Boolean expire,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * Unlike the map-independent calls, this sends a mapType int with the car id string.
     */
    @FormUrlEncoded
    @POST("carStatus/getByCarIds.do")
    Call<UResponse<List<Status>>> getCarStatuses(
            @Field("carIds") String carIds,
            @Field("mapType") int mapType,
            @Field("token") String userToken
    );

    /**
     * This sends the same form to remoteControl/control.do as getParameters. With Retrofit's
     * RxJava adapter, each subscription to this Observable fires a fresh HTTP request, so
     * subscribing twice sends the command twice.
     */
    @FormUrlEncoded
    @POST("remoteControl/control.do")
    Observable<UResponse<String>> controlObservable(
            @Field("carId") String carId,
            @Field("controlType") int controlType,
            @Field("paramName") String paramName,
            @Field("paramValue") String paramValue,
            @Field("paramKv") String paramKv,
            @Field("token") String token
    );

    /**
     * The paging fields are named pageNO and rowCount here. Other endpoints use pageIndex and
     * pageSize, and form keys are sent exactly as written in the annotation.
     */
    @FormUrlEncoded
    @POST("orderLog/getByUserPage.do")
    Observable<UResponse<List<Record>>> getOrderLogsByUserPageObservable(
            @Field("token") String token,
            @Field("pageNO") int pageno,
            @Field("rowCount") int rowCount
    );

    /**
     * This matches the previous method except that the log is filtered by an imei string instead
     * of the session user.
     */
    @FormUrlEncoded
    @POST("orderLog/getByImeiPage.do")
    Observable<UResponse<List<Record>>> getOrderLogsByImeiPageObservable(
            @Field("token") String token,
            @Field("imei") String imei,
            @Field("pageNO") int pageno,
            @Field("rowCount") int rowCount
    );

    /**
     * This posts the same fields to the same path as controlObservable, but returns a Call. A Call
     * can run only once; repeating it needs clone().
     */
    @FormUrlEncoded
    @POST("remoteControl/control.do")
    Call<UResponse<String>> getParameters(
            @Field("carId") String carId,
            @Field("controlType") int controlType,
            @Field("paramName") String paramName,
            @Field("paramValue") String paramValue,
            @Field("paramKv") String paramKv,
            @Field("token") String token
    );

    /**
     * The inputs are a serNO string and the controlType; the result decodes into ControlRes.
     */
    @FormUrlEncoded
    @POST("remoteControl/getRes.do")
    Call<UResponse<ControlRes>> getControlResult(
            @Field("serNO") String serNO,
            @Field("controlType") int controlType,
            @Field("token") String token
    );

    /**
     * Unlike control.do, this form has no controlType. It carries paramName and a password field
     * instead.
     */
    @FormUrlEncoded
    @POST("remoteControl/control/custom.do")
    Call<UResponse<String>> sendCustomControl(
            @Field("carId") String carId,
            @Field("paramName") String paramName,
            @Field("password") String password,
            @Field("token") String token
    );

    /**
     * Six methods post to appPush/update.do, each sending token and clientId plus one different
     * setting. This one sends disturb; updatePushDisturb sends the same three keys to
     * appPush/updateDisturb.do instead.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updateDisturbSetting(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("disturb") boolean isDisturb
    );


    /**
     * This is a POST with no body; all inputs go into the query string and the header. The Java
     * parameter gpsType goes out under the key parsePlatform, because the wire name always comes
     * from the annotation.
     */
    @POST("geoKey/getSpecificGeoKey.do")
    Call<SpecificGeoKeyBean> getSpecificGeoKey(
            @Header("token") String userToken,
            @Query("clientType") int clientType,
            @Query("parsePlatform") int gpsType,
            @Query("carId") String carId
    );




    /**
     * An absolute URL makes Retrofit send this request to that host instead of the base URL. The
     * Google Geocoding API expects latlng as latitude and longitude joined by a comma, for example
     * "22.54,114.05". This method carries the ResponseConverter annotation with JSON, as do
     * searchNearbyPlaces and saveCacheGps.
     */
    @ResponseConverter("JSON")
    @POST("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GoogleGEO> reverseGoogleGeocode(
            @Query("latlng") String location,
            @Query("key") String key,
            @Query("language") String language
    );

    /**
     * This is a GET to an absolute URL, carrying only the location string and a key.
     */
    @GET("https://apis.map.qq.com/ws/geocoder/v1/")
    Call<TencentResponse> reverseTencentGeocode(
            @Query("location") String location,
            @Query("key") String key
    );


    /**
     * The lat and lon doubles become text through toString. So 22.5 is sent as "22.5", and a small
     * value such as 0.00001 is sent as "1.0E-5".
     */
    @GET("https://api.pickpoint.io/v1/reverse/")
    Call<PickPointResponse<String>> reversePickPointGeocode(
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("key") String key
    );

    @GET
    Call<OpenStreetMapResponse> reverseOpenStreetMapGeocode(
            @Url String url
    );

    /**
     * Retrofit appends the three query parameters to whatever URL is passed, so "…/places.json"
     * becomes "…/places.json?access_token=…&cachebuster=…&autocomplete=…". Any parameter given as
     * null is left out.
     */
    @GET
    Call<MapBoxResponse> searchMapBoxPlaces(
            @Url String url,
            @Query("access_token") String access_token,
            @Query("cachebuster") String cachebuster,
            @Query("autocomplete") String autocomplete
    );


    /**
     * The token goes in a header and carId in the query string.
     */
    @GET("voice/message/first.do")
    Call<UResponse<String>> getFirstVoiceMessage(
            @Header("token") String token,
            @Query("carId") String carId
    );

    /**
     * This uses the control.do field set plus voiceType, sent to a separate voice path. The token
     * is the first parameter here, unlike in controlObservable, so positional arguments must not
     * be copied across.
     */
    @FormUrlEncoded
    @POST("remoteControl/control/voice.do")
    Call<UResponse<String>> sendVoiceControl(
            @Field("token") String token,
            @Field("carId") String carId,
            @Field("voiceType") int voiceType,
            @Field("controlType") int controlType,
            @Field("paramName") String paramName,
            @Field("paramValue") String paramValue,
            @Field("paramKv") String paramKv
    );

    /**
     * The recording is looked up by imei, not by carId.
     */
    @GET("remoteControl/voice/recording.do")
    Call<UResponse<String>> getVoiceRecording(
            @Header("token") String token,
            @Query("imei") String imei
    );

    /**
     * This returns the raw ResponseBody with no decoding, so the caller parses it and must close
     * it.
     */
    @GET("voice/message/overview.do")
    Call<ResponseBody> getVoiceMessageOverview(
            @Header("token") String token
    );

    /**
     * This marks messages read for a whole car, identified by carId; no message ids are sent.
     */
    @FormUrlEncoded
    @POST("voice/message/update/read.do")
    Call<UResponse> markVoiceMessageRead(
            @Field("token") String token,
            @Field("carId") String carId
    );

    /**
     * The token travels as a query parameter here, while the neighbouring voice calls use a
     * header. Query keys are added in declaration order: token, carId, pageSize, then pageIndex.
     */
    @GET("voice/message/list.do")
    Call<UResponse<List<VoiceMsgDetail>>> listVoiceMessages(
            @Query("token") String token,
            @Query("carId") String carId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * The body is serialized by the configured converter. In Retrofit, the static Content-Type
     * header replaces whatever media type that converter reports for the body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("voice/message/del.do")
    Call<UResponse> deleteVoiceMessages(
            @Header("token") String token,
            @Body VoiceDelBody voiceDelBody
    );

    /**
     * This returns an Observable, so each subscription sends the state change again.
     */
    @FormUrlEncoded
    @POST("voice/updateState.do")
    Observable<UResponse<String>> updateVoiceState(
            @Field("voiceId") String voiceId,
            @Field("token") String token,
            @Field("state") int state);

    /**
     * startTime and endTime are sent exactly as the caller formats them, and a null value drops
     * that key. Paging here uses pageNO and rowCount.
     */
    @FormUrlEncoded
    @POST("voice/queryPage.do")
    Call<UResponse<List<Voice>>> queryVoicePage(
            @Field("token") String token,
            @Field("carId") String carId,
            @Field("pageNO") int pageNo,
            @Field("rowCount") int rowCount,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime
    );






    /**
     * This is sent to Google's Places host rather than the base URL. radius is a String, so it
     * goes out exactly as the caller wrote it.
     */
    @ResponseConverter("JSON")
    @POST("https://maps.googleapis.com/maps/api/place/nearbysearch/json")
    Call<GSearchResults> searchNearbyPlaces(
            @Query("keyword") String keyword,
            @Query("location") String location,
            @Query("radius") String radius,
            @Query("key") String key
    );


    /**
     * getMonitorGroupList posts to this same path but sends groupId as a String plus a statusFlag,
     * and decodes into UResponse<List<MonitorGroupList>>. This variant sends groupId as a long
     * plus a carId, and decodes into GroupList.
     */
    @FormUrlEncoded
    @POST("structure/getCarGroupAndStatus.do")
    Call<GroupList> getCarGroupAndStatus(
            @Field("targetUserId") String targetUserId,
            @Field("groupId") long groupId,
            @Field("mapType") int type,
            @Field("token") String token,
            @Field("carId") String carId
    );

    @FormUrlEncoded
    @POST("structure/getCarGroupAndStatus.do")
    Call<UResponse<List<MonitorGroupList>>> getMonitorGroupList(
            @Field("targetUserId") String targetUserId,
            @Field("mapType") int mapType,
            @Field("groupId") String groupId,
            @Field("statusFlag") boolean statusFlag,
            @Field("token") String userToken
    );

    /**
     * This uses the same fields as getCarGroupAndStatus minus carId, sent to a different path, and
     * decodes into GroupList as well.
     */
    @FormUrlEncoded
    @POST("structure/getCarAllMessage.do")
    Call<GroupList> getCarAllMessage(
            @Field("targetUserId") String targetUserId,
            @Field("groupId") long groupId,
            @Field("mapType") int mapType,
            @Field("token") String userToken
    );

    /**
     * targetUserId is a long here but a String in most other methods. The recursion boolean is
     * sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("search/searchCarWithStatus.do")
    Call<DeviceList> searchCarsWithStatus(
            @Field("targetUserId") long targetUserId,
            @Field("name") String name,
            @Field("recursion") boolean recursion,
            @Field("mapType") int mapType,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("user/valid/password.do")
    Call<UResponse<Boolean>> validatePassword(
            @Header("token") String token,
            @Field("password") String password
    );

    /**
     * This sends no token and uses a relative path under gpsapi. Because there is no static
     * Content-Type, the body's media type comes from the converter.
     */
    @ResponseConverter("JSON")
    @POST("gpsapi/cache/gps/save")
    Call<UResponse> saveCacheGps(
            @Body CacheGpsData jsonStr
    );

    /**
     * The Java parameter client_type is sent under the key mapType, and lng under lon. lat and lon
     * are Strings passed on unchanged.
     */
    @GET("gpsapi/cache/gps/getAddress")
    Call<CacheAddressData> getCachedAddress(
            @Query("lat") String lat,
            @Query("lon") String lng,
            @Query("mapType") String client_type
    );

    /**
     * level is a boxed Integer, so null omits it; a null parent is omitted the same way.
     */
    @GET("area/base/data.do")
    Call<UResponse<List<AdministrativeRegionBean>>> getAdministrativeRegions(
            @Header("token") String token,
            @Query("level") Integer level,
            @Query("parent") String parent
    );


    /**
     * This mirrors getCarGroupAndStatus, but for a fence: it adds carFenceId and has no carId.
     */
    @FormUrlEncoded
    @POST("carFenceBound/getCarGroupAndStatus.do")
    Call<GroupList> getFenceCarGroupAndStatus(
            @Field("targetUserId") String targetUserId,
            @Field("groupId") long groupId,
            @Field("mapType") int type,
            @Field("carFenceId") String carFenceId,
            @Field("token") String token
    );

    @GET("lib/file/fence/{path}.json")
    Call<AreaLatLngBean> getFenceFile(
            @Path("path") String path
    );

    /**
     * Place groups are listed per map type. getAllPlaceGroups, below, sends only the token and
     * decodes into a different element type.
     */
    @FormUrlEncoded
    @POST("placeGroup/getByUser.do")
    Call<UResponse<List<PointInterestGroup>>> getPlaceGroupsByUser(
            @Field("mapType") int mapType,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("placeGroup/getAll.do")
    Call<UResponse<List<PointInterestGroupMessage>>> getAllPlaceGroups(
            @Field("token") String token
    );

    /**
     * The Java parameter groupName is sent under the key name.
     */
    @FormUrlEncoded
    @POST("placeGroup/query.do")
    Call<UResponse<List<PointInterestGroup>>> queryPlaceGroups(
            @Field("name") String groupName,
            @Field("mapType") int mapType,
            @Field("token") String userToken
    );

    /**
     * The sequence int is always sent, since a primitive cannot be null.
     */
    @FormUrlEncoded
    @POST("placeGroup/add.do")
    Call<UResponse> addPlaceGroup(
            @Field("name") String name,
            @Field("sequence") int sequence,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("placeGroup/update.do")
    Call<UResponse> updatePlaceGroup(
            @Field("placeGroupId") int placeGroupId,
            @Field("name") String name,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("placeGroup/del.do")
    Call<UResponse> deletePlaceGroup(
            @Field("placeGroupId") int placeGroupId,
            @Field("token") String userToken
    );

    /**
     * lat and lon are Strings sent verbatim, unlike the doubles PickPoint takes. placeGroupId is a
     * String here, but an int in updatePlaceGroup and deletePlaceGroup.
     */
    @FormUrlEncoded
    @POST("place/add.do")
    Call<UResponse> addPlace(
            @Field("name") String name,
            @Field("placeGroupId") String placeGroupId,
            @Field("sequence") int sequence,
            @Field("lat") String lat,
            @Field("lon") String lon,
            @Field("mapType") int mapType,
            @Field("remark") String remark,
            @Field("iconType") int iconType,
            @Field("token") String token);

    /**
     * The parameter order differs from addPlace: placeGroupId now comes before name. Both are
     * Strings, so passing them in addPlace order compiles and silently swaps the two values on the
     * wire.
     */
    @FormUrlEncoded
    @POST("place/update.do")
    Call<UResponse> updatePlace(
            @Field("placeId") String placeId,
            @Field("placeGroupId") String placeGroupId,
            @Field("name") String name,
            @Field("sequence") int sequence,
            @Field("lat") String lat,
            @Field("lon") String lon,
            @Field("mapType") int mapType,
            @Field("remark") String remark,
            @Field("iconType") int iconType,
            @Field("token") String token);

    @FormUrlEncoded
    @POST("place/del.do")
    Call<UResponse> deletePlace(
            @Field("placeId") String placeId,
            @Field("token") String token);

    /**
     * addCarFence and createCarFence send identical forms to carFence/add.do. This one hands back
     * the raw ResponseBody, while createCarFence decodes into UResponse<CreateFence>.
     */
    @FormUrlEncoded
    @POST("carFence/add.do")
    Call<ResponseBody> addCarFence(
            @Field("type") int type,
            @Field("radius") int radius,
            @Field("points") String points,
            @Field("token") String token,
            @Field("name") String name,
            @Field("inSwitch") boolean inSwitch,
            @Field("outSwitch") boolean outSwitch,
            @Field("mapType") int mapType,
            @Field("fenceType") int fenceType,
            @Field("pushSubFlag") boolean pushSubFlag,
            @Field("adcode") String adcode,
            @Field("areaName") String areaName
    );

    @FormUrlEncoded
    @POST("carFence/add.do")
    Call<UResponse<CreateFence>> createCarFence(
            @Field("type") int type,
            @Field("radius") int radius,
            @Field("points") String points,
            @Field("token") String token,
            @Field("name") String name,
            @Field("inSwitch") boolean inSwitch,
            @Field("outSwitch") boolean outSwitch,
            @Field("mapType") int mapType,
            @Field("fenceType") int fenceType,
            @Field("pushSubFlag") boolean pushSubFlag,
            @Field("adcode") String adcode,
            @Field("areaName") String areaName
    );

    /**
     * The update form has no adcode or areaName fields, and adds carFenceId at the front.
     */
    @FormUrlEncoded
    @POST("carFence/update.do")
    Call<UResponse<String>> updateCarFence(
            @Field("carFenceId") String carFenceId,
            @Field("type") int type,
            @Field("radius") int radius,
            @Field("points") String points,
            @Field("token") String token,
            @Field("name") String name,
            @Field("inSwitch") boolean inSwitch,
            @Field("outSwitch") boolean outSwitch,
            @Field("mapType") int mapType,
            @Field("fenceType") int fenceType,
            @Field("pushSubFlag") boolean pushSubFlag
    );

    /**
     * bindFenceCars and unbindFenceCars link one fence to many cars. unbindCarFences and
     * bindCarsToFences, further on, link one car to many fences.
     */
    @FormUrlEncoded
    @POST("carFenceBound/boundBatch.do")
    Call<UResponse<String>> bindFenceCars(
            @Field("carFenceId") String carFenceId,
            @Field("carIds") String carIds,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("carFenceBound/unBoundBatch.do")
    Call<UResponse<String>> unbindFenceCars(
            @Field("carFenceId") String carFenceId,
            @Field("carIds") String carIds,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("carFenceBound/searchCarWithStatus.do")
    Call<DeviceList> searchFenceCarsWithStatus(
            @Field("targetUserId") long targetUserId,
            @Field("name") String name,
            @Field("recursion") boolean recursion,
            @Field("mapType") int mapType,
            @Field("carFenceId") String carFenceId,
            @Field("token") String token
    );

    /**
     * The form carries rowCount but no page-number field, plus a version string the caller
     * supplies.
     */
    @FormUrlEncoded
    @POST("carFence/getByUserIdPage.do")
    Call<UResponse<List<FenceManager>>> getFenceManagerPage(
            @Field("carId") String carId,
            @Field("mapType") int mapType,
            @Field("rowCount") int rowCount,
            @Field("token") String token,
            @Field("fenceType") int fenceType,
            @Field("version") String version
    );

    @FormUrlEncoded
    @POST("carFenceBound/unBoundBatchFence.do")
    Call<UResponse<String>> unbindCarFences(
            @Field("carId") String carId,
            @Field("carFenceIds") String carFenceIds,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("carFence/del.do")
    Call<UResponse<String>> deleteCarFence(
            @Field("carFenceId") String carFenceId,
            @Field("token") String token
    );

    /**
     * carId is a boxed Long here, while unbindCarFences takes a String. A null Long drops carId
     * from the form.
     */
    @FormUrlEncoded
    @POST("carFenceBound/boundBatchFence.do")
    Call<UResponse<String>> bindCarsToFences(
            @Field("carId") Long carId,
            @Field("carFenceIds") String carFenceIds,
            @Field("token") String token
    );


    /**
     * The new customer is sent as a JSON body with the token in a header; the response decodes
     * into AddCustomerResponse.
     */
    @Headers({"Content-Type: application/json"})
    @POST("user/save.do")
    Call<UResponse<AddCustomerResponse>> saveCustomer(
            @Header("token") String userToken,
            @Body DealerAddCustomerInfo dealerAddCustomerInfo
    );


    /**
     * Only the token is sent; the result decodes into SuperiorInfoBean.
     */
    @FormUrlEncoded
    @POST("user/getParentUserInfo.do")
    Call<UResponse<SuperiorInfoBean>> getParentUserInfo(
            @Field("token") String userToken
    );

    /**
     * head is a primitive boolean, so the query string always contains head=true or head=false.
     */
    @GET("user/info.do")
    Call<UResponse<ParentUser>> getUserInfo(
            @Header("token") String userToken,
            @Query("userId") String userId,
            @Query("head") boolean head
    );

    /**
     * Both ids are longs, so a value of 0 is still sent as 0, never omitted.
     */
    @FormUrlEncoded
    @POST("perfence/queryByUserIdAndPId.do")
    Call<UResponse<UserPerfence>> getUserPerfence(
            @Field("userId") long userId,
            @Field("perfenceId") long perfenceId,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("perfence/add.do")
    Call<UResponse> addUserPerfence(
            @Field("userId") long userId,
            @Field("userName") String userName,
            @Field("perfenceId") long perfenceId,
            @Field("perfenceString") String perfenceString,
            @Field("token") String token
    );

    /**
     * Three methods post only the token to user/getWebPlatfromInfo.do. They decode the reply into
     * WebPlatfromUserInfo, WebPlatfromInfo or DealerPlatfrom, each wrapped or unwrapped as
     * declared.
     */
    @FormUrlEncoded
    @POST("user/getWebPlatfromInfo.do")
    Call<UResponse<WebPlatfromUserInfo>> getWebPlatformUserInfo(
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("user/getWebPlatfromInfo.do")
    Call<UResponse<WebPlatfromInfo>> getWebPlatformInfo(
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("structure/getChildStruc.do")
    Call<UResponse<List<ChildStruc>>> getChildStructures(
            @Field("token") String userToken
    );

    /**
     * This uses the same path as getChildStructures, with targetUserId added; the Java userId is
     * sent under that key.
     */
    @FormUrlEncoded
    @POST("structure/getChildStruc.do")
    Call<UResponse<List<ChildStruc>>> getChildStructuresByUser(
            @Field("token") String userToken,
            @Field("targetUserId") String userId
    );

    /**
     * AvatarRep is decoded directly, without UResponse.
     */
    @FormUrlEncoded
    @POST("image/getImageInfo.do")
    Call<AvatarRep> getAvatarInfo(
            @Field("token") String userToken
    );

    /**
     * updateSubUserPassword, below, uses the same two password keys on a different path. Its Java
     * userId goes out as userFicId.
     */
    @FormUrlEncoded
    @POST("user/updatePsw.do")
    Call<UResponse<String>> updatePassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword,
            @Field("token") String userToken
    );

    @FormUrlEncoded
    @POST("userFic/updatePsw.do")
    Call<UResponse> updateSubUserPassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword,
            @Field("userFicId") int userId,
            @Field("token") String userToken
    );

    /**
     * The Java userName is sent as condition. Only pageNO is sent; there is no row-count field.
     */
    @FormUrlEncoded
    @POST("search/queryByUserNameOrNamePage.do")
    Call<UResponse<List<UserInformation>>> searchUsersByNameOrName(
            @Field("token") String token,
            @Field("condition") String userName,
            @Field("pageNO") int pageNo
    );

    @FormUrlEncoded
    @POST("user/getDeviceOview.do")
    Call<UResponse<CarNumberByName>> getDeviceOverview(
            @Field("token") String userToken,
            @Field("userId") String userId
    );

    /**
     * The type int and the id string are sent together with the new password.
     */
    @FormUrlEncoded
    @POST("user/resetPsw.do")
    Call<UResponse<String>> resetPassword(
            @Field("type") int type,
            @Field("id") String id,
            @Field("password") String password,
            @Field("token") String userToken
    );

    /**
     * This targets a car by carId rather than a user.
     */
    @FormUrlEncoded
    @POST("car/resetPsw.do")
    Call<UResponse> resetCarPassword(
            @Field("carId") String carId,
            @Field("password") String password,
            @Field("token") String userToken
    );

    /**
     * targetUserId is a boxed Long, so null omits it. All IMEIs go in one imeis string joined by
     * the caller. importDevicesWithPoints sends the same first four keys, plus cardType and remark
     * instead of platformTime.
     */
    @FormUrlEncoded
    @POST("carManager/addBatch.do")
    Call<DealerImport> addDevicesBatch(
            @Field("token") String userToken,
            @Field("targetUserId") Long userId,
            @Field("machineType") int machineTypeId,
            @Field("imeis") String imeis,
            @Field("platformTime") String platformTime
    );

    /**
     * The IMEIs travel as one string, and the reply decodes into a list of DealerImeiQueryCarids.
     */
    @FormUrlEncoded
    @POST("search/queryByImeiBatch.do")
    Call<UResponse<List<DealerImeiQueryCarids>>> queryCarIdsByImeis(
            @Field("token") String userToken,
            @Field("imeis") String imeis
    );

    /**
     * A single imei replaces carId as the lookup key.
     */
    @FormUrlEncoded
    @POST("car/getByImei.do")
    Call<UResponse<DealerDeviceByImei>> getCarByImei(
            @Field("imei") String imei,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("user/getWebPlatfromInfo.do")
    Call<DealerPlatfrom> getDealerPlatformInfo(
            @Field("token") String userToken
    );

    /**
     * Only the token is sent; the result is a list of DeviceModel entries.
     */
    @FormUrlEncoded
    @POST("machineType/getAll.do")
    Call<UResponse<List<DeviceModel>>> getDeviceModels(
            @Field("token") String userToken
    );




    /**
     * This is a GET with the token in a header; carId filters the counts.
     */
    @GET("carAlarm/getAllUnReadCategoryCountByUser.do")
    Call<MessageTypeResultBean> getUnreadAlarmCategoryCount(
            @Header("token") String token,
            @Query("carId") String carId
    );

    /**
     * The token goes in a header while search, alarmTypes and carId go in the form. A null value
     * for any of the three drops its key.
     */
    @FormUrlEncoded
    @POST("carAlarm/getNotReadList.do")
    Call<MessageDetailBean> getUnreadAlarms(
            @Header("token") String token,
            @Field("search") String search,
            @Field("alarmTypes") String alarmTypes,
            @Field("carId") String carId
    );

    /**
     * The alarm ids travel as one alarmIds string. The reply is a list of AlarmNewMessage, not
     * just a status.
     */
    @FormUrlEncoded
    @POST("carAlarm/updateOld.do")
    Call<UResponse<List<AlarmNewMessage>>> updateOldAlarms(
            @Field("alarmIds") String alarmIds,
            @Field("token") String token
    );

    /**
     * The key here is ids, not alarmIds as in updateOldAlarms.
     */
    @FormUrlEncoded
    @POST("carAlarm/deleteByIds.do")
    Call<UResponse<String>> deleteAlarms(
            @Field("ids") String ids,
            @Field("token") String token
    );

    /**
     * lang is sent together with the token in the form.
     */
    @FormUrlEncoded
    @POST("userCarAlarmSwitch/getAllByUserId.do")
    Call<UResponse<List<AlarmSwitchState>>> getAlarmSwitchStates(
            @Field("token") String token,
            @Field("lang") String lang
    );

    /**
     * The Java alarmType is sent as type. isOpen is always present as true or false.
     */
    @FormUrlEncoded
    @POST("userCarAlarmSwitch/addOrUpdate.do")
    Call<UResponse<String>> updateAlarmSwitch(
            @Field("type") int alarmType,
            @Field("isOpen") boolean isOpen,
            @Field("token") String token
    );



    /**
     * clientType is a boxed Integer, so null omits it. The Java language parameter is sent as
     * lang.
     */
    @FormUrlEncoded
    @POST("appPush/bound.do")
    Call<ResponseBody> bindPush(
            @Field("token") String token,
            @Field("clientType") Integer clientType,
            @Field("clientId") String clientId,
            @Field("lang") String language
    );

    /**
     * This sends only isOpen along with token and clientId.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updatePushOpen(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("isOpen") boolean isOpen
    );

    /**
     * The int orderNotify is always sent; there is no way to omit it.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updateOrderNotify(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("orderNotify") int orderNotify
    );

    /**
     * This matches updateOrderNotify but carries the alarmNotify key.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updateAlarmNotify(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("alarmNotify") int alarmNotify
    );

    /**
     * This matches updateOrderNotify but carries the voiceNotify key.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updateVoiceNotify(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("voiceNotify") int voiceNotify
    );

    /**
     * ring is a boxed Integer. Passing null leaves only token and clientId in the form.
     */
    @FormUrlEncoded
    @POST("appPush/update.do")
    Call<UResponse<String>> updateRingMode(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("ring") Integer ring
    );

    /**
     * This uses the same three keys as updateDisturbSetting, sent to a different path.
     */
    @FormUrlEncoded
    @POST("appPush/updateDisturb.do")
    Call<UResponse<String>> updatePushDisturb(
            @Field("token") String token,
            @Field("clientId") String clientId,
            @Field("disturb") boolean isDisturb
    );

    /**
     * The reply decodes into PushInfo for the given clientId.
     */
    @FormUrlEncoded
    @POST("appPush/getPushInfo.do")
    Call<UResponse<PushInfo>> getPushInfo(
            @Field("token") String token,
            @Field("clientId") String clientId
    );
    /**
     * A leading slash makes Retrofit resolve this path from the host root and drop any path in the
     * base URL. With a base path of /api/, this goes to /userMsg/getMsgStatus.do, while the next
     * method goes to /api/userMsgDigest/getAllByPage.do.
     */
    @GET("/userMsg/getMsgStatus.do")
    Call<HasNewInfoBean> getMsgStatus(
            @Header("token") String token
    );

    /**
     * There is no leading slash, so this path is appended under the base URL's path. Paging uses
     * pageNO and rowCount.
     */
    @GET("userMsgDigest/getAllByPage.do")
    Call<UResponse<List<PlatformInformBean>>> getPlatformInforms(
            @Header("token") String token,
            @Query("pageNO") int pageNo,
            @Query("rowCount") int rowCount
    );

    /**
     * This GET changes state on the server. Like getMsgStatus, its leading slash resolves from the
     * host root.
     */
    @GET("/userMsgDigest/updateReadByDetailId.do")
    Call<UResponse> markPlatformMessageRead(
            @Header("token") String token,
            @Query("detailId") String detailId
    );

    /**
     * This also resolves from the host root, and pages with pageIndex and pageSize.
     */
    @GET("/userMsgDigest/getRenewMsgByDetailId.do")
    Call<UResponse<List<RenewNotificationBean>>> getRenewNotifications(
            @Header("token") String token,
            @Query("detailId") String detailId,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );


    /**
     * A null title or language drops that query key.
     */
    @GET("topic/list.do")
    Call<UResponse<List<HotQuestionBean>>> getHotQuestions(
            @Header("token") String token,
            @Query("title") String title,
            @Query("lang") String language
    );

    /**
     * The feedback entity is serialized as JSON under the static Content-Type header.
     */
    @Headers({"Content-Type: application/json"})
    @POST("feedback/addFeed.do")
    Call<UResponse> addFeedback(
            @Header("token") String token,
            @Body AddFeedbackBean feedbackEntity
    );


    /**
     * The Java parameters number and size are sent as pageIndex and pageSize.
     */
    @GET("feedbackreply/list.do")
    Call<FeedbackReplayBean> getFeedbackReplies(
            @Header("token") String token,
            @Query("pageIndex") int number,
            @Query("pageSize") int size
    );

    @Multipart
    @POST("image/upload.do")
    Call<UResponse<String>> uploadImage(
            @Header("token") String userToken,
            @Part List<MultipartBody.Part> files
    );

    @Multipart
    @POST("file/image/pri_upload.do")
    Call<UResponse<String>> uploadPrivateImage(
            @Header("token") String userToken,
            @Part List<MultipartBody.Part> files
    );

    /**
     * version is an int and is always sent; the reply decodes into GeoKeyList.
     */
    @FormUrlEncoded
    @POST("geoKey/getAvailableGeoKey.do")
    Call<GeoKeyList> getAvailableGeoKeys(
            @Field("token") String token,
            @Field("clientType") int clientType,
            @Field("version") int version
    );

    /**
     * The log goes up as one data string. The reply uses the same GeoKeyList type as
     * getAvailableGeoKeys.
     */
    @FormUrlEncoded
    @POST("geoKey/uploadGeoKeyClientLog.do")
    Call<GeoKeyList> uploadGeoKeyLog(
            @Field("token") String token,
            @Field("data") String data
    );


    /**
     * This returns a raw ResponseBody that the caller must parse and close.
     */
    @FormUrlEncoded
    @POST("orderLog/getLastLog.do")
    Call<ResponseBody> getLastOrderLog(
            @Field("carId") String carId,
            @Field("orderValue") String orderValue,
            @Field("token") String token
    );

    /**
     * The query criteria travel as a JSON body, and the result decodes into CarOrderLogUResponse.
     */
    @Headers({"Content-Type: application/json"})
    @POST("orderLog/getList.do")
    Call<CarOrderLogUResponse> getOrderLogList(
            @Header("token") String token,
            @Body CarOrderQueryBody carOrderUberBody
    );





    /**
     * Several cars go in one carIds string, with a single cardType applied to all of them.
     */
    @FormUrlEncoded
    @POST("userPoint/useCardBatch.do")
    Call<UResponse<RenewalResponseData>> useCardsBatch(
            @Field("carIds") String carIds,
            @Field("cardType") int cardType,
            @Field("token") String token
    );

    /**
     * userId is a String here.
     */
    @FormUrlEncoded
    @POST("userPoint/getByUserId.do")
    Call<UResponse<DealerCustomerBalance>> getCustomerBalance(
            @Field("userId") String userId,
            @Field("token") String token
    );

    /**
     * This sends the same token, targetUserId, machineType and imeis keys as addDevicesBatch, plus
     * cardType and remark.
     */
    @FormUrlEncoded
    @POST("userPoint/importBatch.do")
    Call<DealerImport> importDevicesWithPoints(
            @Field("token") String userToken,
            @Field("targetUserId") Long userId,
            @Field("machineType") int machineTypeId,
            @Field("imeis") String imeis,
            @Field("cardType") int cardType,
            @Field("remark") String remark);

    /**
     * parentId and token are the only fields sent; the reply is a raw UResponse.
     */
    @FormUrlEncoded
    @POST("user/groupAuthCheck.do")
    Call<UResponse> checkGroupAuth(
            @Field("parentId") String parentId,
            @Field("token") String token
    );


}
