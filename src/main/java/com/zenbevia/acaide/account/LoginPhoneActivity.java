/*
 * Logs a user in with phone number and password and stores the session the server returns. The
 * login button reads both fields and, when neither is empty, posts them to account/login under the
 * LOGIN code. This activity is passed as the callback, so the reply arrives through the three
 * RequestInterface methods. A reply with a data object is written to local storage key by key from
 * SESSION_KEYS, the same keys MainActivity.relogin clears. Base data is then reloaded, and the
 * screen either returns a result or opens the home screen.
 */
package com.zenbevia.acaide.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.AbStrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号密码登录。登录成功保存会话并进入首页；以 startActivityForResult 打开时返回 RESULT_OK
 */
public class LoginPhoneActivity extends BaseActivity implements RequestInterface {
    /**
     * Request code sent with the login call and handed back to the callbacks; it is the only
     * request this activity makes.
     */
    private static final int LOGIN = 0x7001;
    /** 登录应答 data 中保存到本地的会话字段 */
    public static final String[] SESSION_KEYS = {"token", "user_id", "username", "name", "hospital",
            "hospital_name", "postid", "state", "defult_depart_id", "defultDepartName", "wardId",
            "wardIds", "wardName", "isDepart", "isPdcaVersion", "currentBrachId"};
    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone_activity);
        et_phone = findView(R.id.et_phone);
        et_password = findView(R.id.et_password);
        findView(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The phone number is trimmed, but the password is sent exactly as typed, so leading or
        // trailing spaces stay part of it.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (AbStrUtil.isEmpty(phone) || AbStrUtil.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("password", password);
        } catch (JSONException ignored) {
        }
        MainBizImpl.getInstance().onComomReq(this, LOGIN, body, "account/login");
    }

    @Override
    public void onRequestSucesss(int Code, JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }
        saveSession(data);
        // 登录后重新读取本地保存的基础数据
        startService(new Intent(this, BaseDataInitService.class).putExtra("intentCode", BaseDataInitService.INIT_BASE_DATA));
        // getCallingActivity is non-null only when the screen was started with
        // startActivityForResult. That caller gets RESULT_OK and keeps control of navigation.
        // Otherwise MainActivity is opened with CLEAR_TOP, so activities above an existing
        // instance are dropped.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /** 保存登录应答中的会话，并以该账号登录 IM（通讯录的好友由 IM 给出） */
    public static void saveSession(JSONObject data) {
        // Each key is stored through optString, so a key missing from the reply overwrites the old
        // value with an empty string instead of keeping it.
        for (String key : SESSION_KEYS) {
            MyAppliaction.getTools().putValue(key, data.optString(key));
        }
        // The IM login uses the username and userSig from the same reply and passes no callback,
        // so its outcome is not reported here.
        V2TIMManager.getInstance().login(data.optString("username"), data.optString("userSig"), null);
    }

    @Override
    public void onRequestErro(String erro, int Code) {
        Toast.makeText(this, erro, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFail(int Code) {
        Toast.makeText(this, "网络连接不顺畅", Toast.LENGTH_SHORT).show();
    }
}
