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

import d.d0;

import g.b_2;
import g.d_2;
import g.m;

import org.json.JSONObject;

public class FenceApiFragment extends BaseFragment2 {

    private int flag;

    protected void addFence(int model, int shape, String trim, String remark, boolean zjAlarm, boolean zcAlarm, boolean speedFlag, boolean b, String imeis, String extra, CreateCallback callback) {
        if (!zjAlarm && !zcAlarm) {
            showToast(getString(R.string.string_choose_alarm));
            return;
        }
        showProgress();
        AddressResolver.getService().addCarFence(model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, b, imeis, extra)
                .G(new d_2<d0>() {
                    @Override
                    public void onFailure(b_2<d0> call, Throwable t) {
                        hideProgress();
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(b_2<d0> call, m<d0> response) {
                        hideProgress();
                        if (response.a() == null) {
                            showToast(getString(R.string.set_fail));
                        } else {
                            try {
                                String str = new String(response.a().bytes());
                                JSONObject obj = new JSONObject(str);
                                int ret = obj.getInt("ret");
                                if (ret == 1) {
                                    showToast(getString(R.string.set_success));
                                    int carFenceId = obj.getJSONObject("data").getInt("carFenceId");
                                    callback.onSuccess(carFenceId);
                                } else {
                                    showToast(getString(R.string.set_fail));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    protected void addFenceWithCallback(int model, int shape, String trim, String remark, boolean zjAlarm, boolean zcAlarm, boolean speedFlag, boolean b, String imeis, String extra, UpdateCallback callback) {
        if (!zjAlarm && !zcAlarm) {
            showToast(getString(R.string.string_choose_alarm));
            return;
        }
        showProgress();
        flag = 0;
        if (speedFlag) {
            flag = 1;
        }
        AddressResolver.getService().createCarFence(model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, b, imeis, extra)
                .G(new d_2<UResponse<CreateFence>>() {
                    @Override
                    public void onFailure(b_2<UResponse<CreateFence>> call, Throwable t) {
                        hideProgress();
                        showToast(getString(R.string.set_fail));
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(b_2<UResponse<CreateFence>> call, m<UResponse<CreateFence>> response) {
                        hideProgress();
                        if (response.a() != null) {
                            if (response.a().getData() != null) {
                                if (response.a().getResultCode() == 1) {
                                    showToast(getString(R.string.set_success));
                                    callback.onSuccess(flag, response.a().getData().getCarFenceId());
                                }
                            }
                        }
                    }
                });
    }


    protected void deleteFence(String carFenceIds) {
        showProgress();
        AddressResolver.getService().deleteCarFences(carFenceIds, AddressResolver.getToken())
                .G(new d_2<UResponse<String>>() {
                    @Override
                    public void onFailure(b_2<UResponse<String>> call, Throwable t) {
                        hideProgress();
                        showErrorTip(getString(R.string.set_fail));
                    }

                    @Override
                    public void onResponse(b_2<UResponse<String>> call, m<UResponse<String>> response) {
                        showSuccessTip(getString(R.string.delete_suc));
                        hideProgress();
                        if (response != null && response.a() != null) {
                            dataList.clear();
                            onFenceDeleted();
                            showMessageTip(getResources().getString(R.string.delete_suc));
                        }
                    }
                });
    }

    @Override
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

    protected ItemHolder createDeviceHolder(Device d) {
        if (d == null || d.carStatus == null) {
            // No status available: marker view with an empty car image
            View carIcon = LayoutInflater.from(getContext()).inflate(R.layout.carinfo_map, null, false);
            ImageView carIconIv = carIcon.findViewById(R.id.car_iv);
            carIconIv.setImageResource(0);
            return HolderFactory.BitmapViewConverter.fromView(carIcon);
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


    protected LatLng getDeviceLocation(Device d) {
        if (d != null && d.carStatus != null) {
            return LatLngUtils.getCarLatLng(d.carStatus);
        } else {
            Gson gson = AddressResolver.getGson();
            String json = SharedPrefs.getString2("SP_MY_LAST_POSITION");
            if (!TextUtils.isEmpty(json)) {
                try {
                    LatLng last = gson.fromJson(json, LatLng.class);
                    return last;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

        }
        return null;
    }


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
        showProgress();
        flag = 0;
        if (speedFlag) {
            flag = 1;
        }
        AddressResolver.getService().updateCarFence(carfenceId, model, shape, trim, AddressResolver.getToken(), remark, zjAlarm, zcAlarm, MapTypeResolver.getMapType(), flag, isFake)
                .G(new d_2<UResponse<String>>() {
                    @Override
                    public void onFailure(b_2<UResponse<String>> call, Throwable t) {
                        hideProgress();
                        showToast(getString(R.string.set_fail));
                    }

                    @Override
                    public void onResponse(b_2<UResponse<String>> call, m<UResponse<String>> response) {
                        hideProgress();
                        showToast(getString(R.string.set_success));
                        callback.onSuccess(flag, 0);
                    }
                });
    }


}
