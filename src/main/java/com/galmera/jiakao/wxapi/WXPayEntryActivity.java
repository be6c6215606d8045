/*
 * Receives payment results from the IWXAPI SDK and, on success, reports the purchase and asks the
 * server to confirm the order. onCreate and onNewIntent both pass the current intent to
 * api.handleIntent, which calls back onResp. A pay response with errCode 0 goes to init. init
 * reads the order number and amount from the JK_USER preferences, adds the user token, turns the
 * map into JSON, encrypts it and sends it through WXSelectPayPresenter.
 */
package com.galmera.jiakao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.applog.game.GameReportHelper;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.provider.activity.RechargeActivity;
import com.example.provider.presenter.IAppRequest;
import com.example.provider.presenter.WXSelectPayPresenter;
import com.example.provider.utils.BasePresenter;
import com.example.provider.utils.DataCall;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Both fields are read when the activity object is constructed, so userData reflects the user
     * stored at that moment.
     */
    private SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(BaseApplication.context, "JK_USER");
    private UserData userData = BaseApplication.psUtils.find("jk_user", UserData.class);
    /**
     * The request body is reused across results; put() overwrites the same three keys each time.
     */
    Map<String, String> map = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result before that result is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        // Only pay responses are handled, and finish() runs first, so every pay result closes this
        // activity whatever its code.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            switch (code){
                // 0 means success, -1 a general error and -2 a user cancel; any other code does
                // nothing.
                case 0:
                    //成功
                    init(resp);
                    break;
                case -1:
                    //可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。
                    Toast.makeText(this, "支付失败可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "取消订单成功！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
    private void init(BaseResp resp) {
        // Any exception here, such as a non-numeric amount from getPeyMoney, is dropped so the
        // server confirmation below still runs.
        try {
            GameReportHelper.onEventPurchase("VIP", "flower", "0", 1, "aliPay", "¥", true, Integer.parseInt(preferencesUtils.getPeyMoney()));
        } catch (Exception e) {
        }
        BasePresenter<IAppRequest> presenter = new WXSelectPayPresenter(new DataCall<String>() {
            @Override
            public void success(String data, Object... args) {
                LogUtils.INSTANCE.e("xxPayCallback",data);
                LogUtils.INSTANCE.e("开通成功");
                // On success, both this activity and the RechargeActivity instance from
                // getMInstance are closed.
                finish();
                RechargeActivity.getMInstance().finish();
            }

            @Override
            public void fail(String code, String msg) {
                LogUtils.INSTANCE.e("xxPayCallback",code+"==="+msg);
                Toast.makeText(WXPayEntryActivity.this,"充值失败，请联系客服！"+msg,Toast.LENGTH_SHORT).show();

            }
        });
        String payNumber = preferencesUtils.getPayNumber();
        // A null order number skips the request and only shows a toast; an empty string is still
        // sent.
        if (payNumber!=null){
            map.put("payNumber",payNumber );
            map.put("userToken", userData.getToken());
            map.put("peyMoney",preferencesUtils.getPeyMoney());
            try {
                // Encryption or request-building failures are only printed, and the user sees no
                // message.
                presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this,"订单号为空！",Toast.LENGTH_SHORT).show();
        }
    }
}
