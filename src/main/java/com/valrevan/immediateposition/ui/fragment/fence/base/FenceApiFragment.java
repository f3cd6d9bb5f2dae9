/*
 * Base for fence screens that sends fence create, update and delete requests through
 * AddressResolver's Retrofit service, and adds helpers that pick a device's map marker and
 * position. The create and update methods first require zjAlarm or zcAlarm to be set, then show
 * loading and enqueue the call. Their callback paths hide loading, show a toast and report to the
 * caller's callback. The speed flag is kept in the field flag, which the success callbacks read
 * back. deleteFence reports only through toasts and the onFenceDeleted hook.
 */
package com.valrevan.immediateposition.ui.fragment.fence.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.base.BaseFragment2;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.map3.ItemHolder;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.map.LatLng;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public abstract class FenceApiFragment extends BaseFragment2 {

    /**
     * Set to 1 when speedFlag is true and to 0 otherwise, just before each create or update
     * request. Because it is a field, a success callback reports the value set by the most recent
     * request that was started.
     */
    private int flag;

    /**
     * Subclasses fill this list. deleteFence clears it after a delete succeeds.
     */
    protected final java.util.List<Object> dataList = new java.util.ArrayList<>();

    /**
     * Reads the raw response body as JSON by hand. Success needs "ret" equal to 1 and then reads
     * data.carFenceId; for example {"ret":1,"data":{"carFenceId":12}} leads to onSuccess(12). A
     * missing key or bad JSON throws and is treated as a failure.
     */
    protected void addFence(int model, int shape, String trim, String remark, boolean zjAlarm, boolean zcAlarm, boolean speedFlag, boolean b, String imeis, String extra, CreateCallback callback) {
        // When neither alarm is chosen the method returns after the toast, and the callback gets
        // neither onSuccess nor onFail.
        if (!zjAlarm && !zcAlarm) {
            showToast(getString(R.string.string_choose_alarm));
            return;
        }
        showLoading();
        flag = speedFlag ? 1 : 0;
        AddressResolver.getService().addCarFence(model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, b, imeis, extra)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoading();
                        if (response.body() == null) {
                            showToast(getString(R.string.set_fail));
                            callback.onFail();
                        } else {
                            try {
                                // new String(byte[]) decodes the body with the platform's default
                                // charset.
                                String str = new String(response.body().bytes());
                                JSONObject obj = new JSONObject(str);
                                int ret = obj.getInt("ret");
                                if (ret == 1) {
                                    showToast(getString(R.string.set_success));
                                    int carFenceId = obj.getJSONObject("data").getInt("carFenceId");
                                    callback.onSuccess(carFenceId);
                                } else {
                                    showToast(getString(R.string.set_fail));
                                    callback.onFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(getString(R.string.set_fail));
                                callback.onFail();
                            }
                        }
                    }
                });
    }

    /**
     * Uses the typed createCarFence response. Success needs a body, non-null data and resultCode
     * 1, and it reports the current flag along with the new carFenceId.
     */
    protected void addFenceWithCallback(int model, int shape, String trim, String remark, boolean zjAlarm, boolean zcAlarm, boolean speedFlag, boolean b, String imeis, String extra, UpdateCallback callback) {
        if (!zjAlarm && !zcAlarm) {
            showToast(getString(R.string.string_choose_alarm));
            return;
        }
        showLoading();
        flag = 0;
        if (speedFlag) {
            flag = 1;
        }
        AddressResolver.getService().createCarFence(model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, b, imeis, extra)
                .enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (response.body() != null) {
                            if (response.body().getData() != null) {
                                if (response.body().getResultCode() == 1) {
                                    showToast(getString(R.string.set_success));
                                    // This return skips the failure toast below; every other path
                                    // falls through to it and to onFail.
                                    callback.onSuccess(flag, response.body().getData().getCarFenceId());
                                    return;
                                }
                            }
                        }
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }
                });
    }


    /**
     * The id string is sent as given. The outcome is reported only through toasts and, on success,
     * the onFenceDeleted hook.
     */
    protected void deleteFence(String carFenceIds) {
        showLoading();
        AddressResolver.getService().deleteCarFence(carFenceIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.set_fail));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        // dataList is cleared before the hook runs, so onFenceDeleted sees an
                        // empty list.
                        if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                            dataList.clear();
                            onFenceDeleted();
                            showToast(getResources().getString(R.string.delete_suc));
                        } else {
                            showToast(getString(R.string.set_fail));
                        }
                    }
                });
    }

    /**
     * The default is base_fragment_root, and subclasses can override this protected method.
     */
    protected int getContainerId() {
        return R.id.base_fragment_root;
    }

    /**
     * Called after fences have been deleted.
     */
    protected void onFenceDeleted() {

    }

    public interface UpdateCallback {
        void onSuccess(int speedFlag, int fenceId);

        void onFail();
    }

    public interface CreateCallback {
        void onSuccess(int fenceId);

        void onFail();
    }

    /**
     * A device with no status gets the inflated carinfo_map view with its car image cleared.
     * Otherwise CarIconHelper receives 3 when online is 1 and speed is above 0, 1 when online is 1
     * and speed is 0 or less, and 2 when online is any other value.
     */
    protected ItemHolder createDeviceHolder(Device d) {
        if (d == null || d.carStatus == null) {
            // No status available: marker view with an empty car image
            View carIcon = LayoutInflater.from(getContext()).inflate(R.layout.carinfo_map, null, false);
            ImageView carIconIv = carIcon.findViewById(R.id.car_iv);
            carIconIv.setImageResource(0);
            return HolderFactory.Companion.createSnapshot(carIcon);
        } else {
            if (d.carStatus.online == 1) {
                if (d.carStatus.speed > 0) {
                    return CarIconHelper.buildMarkerView(getContext(), d.carType, 3, d.machineName);
                } else {
                    return CarIconHelper.buildMarkerView(getContext(), d.carType, 1, d.machineName);
                }
            } else {
                return CarIconHelper.buildMarkerView(getContext(), d.carType, 2, d.machineName);
            }

        }

    }


    /**
     * Uses the device's reported status position when there is one. Otherwise it reads
     * SP_MY_LAST_POSITION from SharedPrefs as LatLng JSON, and returns null if that text is empty
     * or does not parse.
     */
    protected LatLng getDeviceLocation(Device d) {
        if (d != null && d.carStatus != null) {
            return LatLngUtils.getCarLatLng(d.carStatus);
        } else {
            Gson gson = AddressResolver.getGson();
            String json = SharedPrefs.getString("SP_MY_LAST_POSITION");
            if (!TextUtils.isEmpty(json)) {
                try {
                    return gson.fromJson(json, LatLng.class);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

        }
        return null;
    }


    /**
     * Uses the same alarm check and flag handling as creation, but sends no imeis or extra.
     * Because the response carries no id, success always reports a fenceId of 0 along with the
     * flag.
     */
    protected void updateFence(String
                                       carfenceId, int
                                       model, int
                                       shape, String trim, String
                                       remark, boolean
                                       zjAlarm, boolean
                                       zcAlarm, boolean
                                       speedFlag, boolean
                                       isFake, UpdateCallback callback
    ) {
        if (!zjAlarm && !zcAlarm) {
            showToast(getString(R.string.string_choose_alarm));
            return;
        }
        showLoading();
        flag = 0;
        if (speedFlag) {
            flag = 1;
        }
        AddressResolver.getService().updateCarFence(carfenceId, model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, isFake)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.set_success));
                            callback.onSuccess(flag, 0);
                        } else {
                            showToast(getString(R.string.set_fail));
                            callback.onFail();
                        }
                    }
                });
    }


}
