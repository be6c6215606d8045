/*
 * Runs requests through RetrofitFactory's shared instance against the server that
 * LocalServer.get() returns, with Robolectric supplying the Android classes. It checks three
 * outcomes: an encrypted log entry stored and acknowledged, a version answer whose data is JSON
 * text, and an error code surfacing as the observable's error with its message.
 */
package com.example.module_base.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.module_base.data.ObjBean;
import com.example.module_base.ext.CommonExtKt;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.JsonUtil;
import com.galmera.jiakao.server.LocalServer;
import com.galmera.jiakao.server.ReplacementServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's request path (keySign = AES of the JSON map, RetrofitFactory, ObjBean + convert) against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTransportTest {

    /**
     * Only the two endpoints the tests use; addlog sends keySign as a form field.
     */
    interface Api {
        @FormUrlEncoded
        @POST("addlog")
        Observable<ObjBean<Boolean>> addlog(@Field("keySign") String keySign);

        @POST("selectVersions")
        Observable<ObjBean<String>> selectVersions();
    }

    private final ReplacementServer server = LocalServer.get();
    private final Api api = RetrofitFactory.Companion.getInstance().create(Api.class);

    @Test
    public void encryptedRequestIsReadAndTheAnswerOpened() {
        Map<String, String> map = new HashMap<>();
        map.put("typeName", "启动");
        map.put("type", "0");
        map.put("deviceType", "Android");

        // The map goes to JSON, then AES text; convertBoolean unwraps the answer to a Boolean, and
        // blockingFirst waits for it.
        boolean ok = CommonExtKt.convertBoolean(api.addlog(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))).blockingFirst();

        assertTrue(ok);
        List<JsonObject> logs = server.store().logs();
        // The newest log is last in the store, so the entry just sent is read at size - 1, even if
        // earlier tests added others.
        assertEquals("启动", logs.get(logs.size() - 1).get("typeName").getAsString());
    }

    @Test
    public void versionDataComesAsJsonText() {
        String data = CommonExtKt.convert(api.selectVersions()).blockingFirst();

        JsonObject version = JsonParser.parseString(data).getAsJsonObject();
        assertEquals("1", version.get("versionsMark").getAsString());
        // updateUrl must point at the same server the requests go to, checked by its base URL
        // prefix.
        assertTrue(version.get("updateUrl").getAsString().startsWith(server.baseUrl()));
    }

    @Test
    public void answerWithAnErrorCodeFailsWithItsMessage() {
        // A keySign that is not AES text; the server's error answer must end the observable with
        // its message, and awaitDone bounds the wait at 10 seconds.
        CommonExtKt.convertBoolean(api.addlog("not encrypted")).test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertErrorMessage("bad keySign");
    }
}
