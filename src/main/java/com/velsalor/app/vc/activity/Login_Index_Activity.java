/*
 * Lets a user sign in either with phone and password or through WeChat, starting a login request
 * from whichever path they choose. Taps on the login button build a request and pass it to the
 * inherited login method. A WeChat tap asks ShareSDK for the user's info, and the platform
 * callbacks forward the outcome to handler as message codes -1, 0 or 1. The handler's callback
 * then shows a toast or builds the third-party request for the inherited thirdLogin.
 * ShareSDK.initSDK runs in onCreate, before any tap can reach the platform lookup.
 */
package com.velsalor.app.vc.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

/** 登录首页 */
public class Login_Index_Activity extends Login_BaseActivity implements View.OnClickListener,
        PlatformActionListener {

    private TextView tv_topTitle;
    private Button btn_topRight;
    private EditText et_phone, et_pwd;
    private TextView tv_reset_pwd;
    private Button btn_login;
    private TextView tv_login_wechat;
    /**
     * Created in intiView during onCreate, so it is bound to the main thread's looper; the
     * ShareSDK callbacks post here so that toasts and the login request run on the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_login);

        ShareSDK.initSDK(this);

        initTitle();
        intiView();

    }

    /** 初始化导航栏 */
    private void initTitle() {
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("登录");
        btn_topRight = (Button) findViewById(R.id.btn_topRight);
        btn_topRight.setVisibility(View.VISIBLE);
        btn_topRight.setText("注册");
        btn_topRight.setOnClickListener(this);
    }

    /** 初始化视图 */
    private void intiView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_reset_pwd = (TextView) findViewById(R.id.tv_reset_pwd);
        tv_reset_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        tv_reset_pwd.setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        tv_login_wechat = (TextView) findViewById(R.id.tv_login_wechat);
        tv_login_wechat.setOnClickListener(this);

        // Message codes come only from the three listener callbacks below: -1 for an error, 0 for
        // a cancel, and 1 with an "id,nickname" payload after user info arrives.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case -1:
                    showToast(context, "发生错误");
                    break;

                case 0:
                    showToast(context, "已取消");
                    break;

                case 1:
                    // msg.obj 格式为 "id,昵称"
                    String idAndNickname = msg.obj.toString();
                    // Takes the text before the first comma, so "abc,Tom" yields "abc"; onComplete
                    // always inserts the comma, so indexOf never returns -1 here.
                    String id = idAndNickname.substring(0, idAndNickname.indexOf(','));
                    MyLog.i("test", "id=" + id);
                    RequestParams params = new RequestParams();
                    // The raw platform user id is never sent; its MD5 hash goes out as "id", and
                    // the same hash is passed twice more to thirdLogin.
                    params.addBodyParameter("id", DataUtil.md5(id));
                    params.addBodyParameter("type", "2");
                    showDlg();
                    thirdLogin(params, DataUtil.md5(id), DataUtil.md5(id));
                    break;
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing extra here.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topRight: // 注册
            gotoActivity(Login_Register_Activity.class, null);
            break;
        case R.id.tv_reset_pwd: // 忘记密码
            gotoActivity(Login_ResetPwd_Activity.class, null);
            break;
        // Only emptiness is checked; the phone is checked before the password, and only the first
        // failure is shown.
        case R.id.btn_login: { // 登录
            String phone = et_phone.getText().toString();
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(this, "请输入手机号码");
            } else if (TextUtils.isEmpty(pwd)) {
                showToast(this, "密码不能为空");
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("userName", phone);
                // Coordinates come from the application's location bean, so that bean must already
                // exist when the button is tapped.
                params.addBodyParameter("lat", MyApplication.myApplication.getLocationBean().getLat());
                params.addBodyParameter("lng", MyApplication.myApplication.getLocationBean().getLng());
                params.addBodyParameter("pwd", DataUtil.md5(pwd));
                // Logs a fixed sample query with the password masked and constant coordinates, not
                // the values actually sent.
                MyLog.i("url", "http://203.0.113.10:8999/khj/user/sign.do?userName=" + phone + "&pwd=***"
                        + "&lat=1.23&lng=0.123");
                // The hashed password goes both into the body and as a separate argument; the
                // third argument is an empty string.
                login(params, DataUtil.md5(pwd), "");
            }
        }
            break;
        case R.id.tv_login_wechat: { // 微信登陆
            // A null platform is handled inside authorize, which shows a failure toast instead.
            Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
            authorize(weChat);
        }
            break;
        }
    }

    /** 授权 */
    private void authorize(Platform plat) {
        if (plat == null) {
            showToast(context, "授权失败");
            return;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Requests the user's info; the result comes back asynchronously through onComplete,
        // onError or onCancel with action ACTION_USER_INFOR.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Other actions are ignored, so only the user-info request starts a login.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb(); // 获取平台数据DB
            // 通过DB获取各种数据
            String id = platDB.getUserId();
            String nickname = platDB.getUserName();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = id + "," + nickname;
            // Id and nickname are read from the platform DB before the stored account is removed.
            ShareSDK.removeCookieOnAuthorize(true);
            Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
            weixin.removeAccount();
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(-1);
        }
        // The stack trace is printed for every action, while the toast is shown only for user-info
        // failures.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(0);
        }
    }
}
