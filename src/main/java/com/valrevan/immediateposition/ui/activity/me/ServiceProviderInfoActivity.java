package com.valrevan.immediateposition.ui.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.squareup.picasso.Picasso;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.api.ApiUrls;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.valrevan.immediateposition.net.image.CircleTransformation;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务商信息：取当前账号的上级（user/getParentUserInfo.do），以服务商卡片显示
 */
@Route("service_provider")
public class ServiceProviderInfoActivity extends MySwipBaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_my_service_provider);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.service_provider);
        loadProvider();
    }

    private void loadProvider() {
        AddressResolver.getApiService().getParentUserInfo(AddressResolver.getToken())
                .enqueue(new Callback<UResponse<SuperiorInfoBean>>() {
                    @Override
                    public void onResponse(Call<UResponse<SuperiorInfoBean>> call, Response<UResponse<SuperiorInfoBean>> response) {
                        if (response.body() != null && response.body().getResultCode() == 1 && response.body().getData() != null) {
                            showProvider(response.body().getData());
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<SuperiorInfoBean>> call, Throwable t) {
                        showToast(getString(R.string.no_data));
                    }
                });
    }

    private void showProvider(SuperiorInfoBean info) {
        setText(R.id.tv_service_provider, info.getName());
        setText(R.id.tv_contact, info.getLinkMan());
        setText(R.id.tv_contact_number, info.getLinkPhone());
        setText(R.id.tv_email, info.getEmail());
        setText(R.id.tv_address, info.getAddress());
        if (!TextUtils.isEmpty(info.getImageURL())) {
            Picasso.with(this)
                    .load(ApiUrls.getInstance().getBaseUrl() + "image/getImage.do?token=" + AddressResolver.getToken()
                            + "&imageId=" + info.getImageURL())
                    .transform(new CircleTransformation(0))
                    .into((ImageView) findViewById(R.id.iv_service_provider));
        }
    }

    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(value) ? "--" : value);
    }
}
