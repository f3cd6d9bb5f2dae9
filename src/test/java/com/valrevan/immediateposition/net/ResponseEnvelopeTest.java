package com.valrevan.immediateposition.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.api.NetworkException;
import com.valrevan.immediateposition.api.ResponseTransformer;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.net.http.ApiException;
import com.valrevan.immediateposition.net.http.ResponseParser;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The platform's envelope {ret, msg, code, total, data}: only ret 1 is a value, the error codes the app acts on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    private static Response http(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    private static UResponse<User> parse(String json) throws Throwable {
        return new ResponseParser<UResponse<User>>(new TypeToken<UResponse<User>>() {}.getType()).convertResponse(http(json));
    }

    @Test
    public void okEnvelopeCarriesItsData() throws Throwable {
        UResponse<User> r = parse("{\"ret\":1,\"msg\":\"ok\",\"code\":0,\"total\":1,\"data\":{\"userId\":7,\"name\":\"lin\"}}");
        assertEquals(7, r.getData().userId);
        assertEquals("lin", r.getData().name);
        assertEquals(1, r.getTotal());
    }

    @Test
    public void failedEnvelopeBecomesApiExceptionAndNoPermissionIsBroadcast() throws Throwable {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int before = sent.size();
        try {
            parse("{\"ret\":0,\"msg\":\"password_error\",\"code\":-10004}");
            fail();
        } catch (ApiException e) {
            assertEquals(-10004, e.getErrorCode());
        }
        assertEquals(before, sent.size());
        try {
            parse("{\"ret\":0,\"msg\":\"no_permission\",\"code\":-102}");
            fail();
        } catch (ApiException e) {
            assertEquals(-102, e.getErrorCode());
        }
        assertEquals("permission_change", sent.get(before).getAction());
    }

    @Test
    public void expiredTokenOpensLoginAndOtherErrorsReachTheSubscriber() {
        UResponse<String> expired = new UResponse<>();
        expired.resultCode = 0;
        expired.errCode = -1002;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Observable.just(expired).flatMap(new ResponseTransformer<String>(screen, true)).subscribe();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        UResponse<String> refused = new UResponse<>();
        refused.resultCode = 0;
        refused.errCode = -10002;
        refused.message = "car_not_exist";
        List<Throwable> errors = new ArrayList<>();
        Observable.just(refused).flatMap(new ResponseTransformer<String>(RuntimeEnvironment.getApplication(), true))
                .subscribe(v -> fail(), errors::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-10002, ((NetworkException) errors.get(0)).getErrCode());
    }

    @Test
    public void expiredTokenAlsoEndsTheSubscriberWithItsError() {
        UResponse<String> expired = new UResponse<>();
        expired.resultCode = 0;
        expired.errCode = -1002;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<Throwable> errors = new ArrayList<>();
        Observable.just(expired).flatMap(new ResponseTransformer<String>(screen, true)).subscribe(v -> fail(), errors::add);
        assertEquals(-1002, ((NetworkException) errors.get(0)).getErrCode());
    }
}
