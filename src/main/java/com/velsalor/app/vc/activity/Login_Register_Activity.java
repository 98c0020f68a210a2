/*
 * Registers an account with a phone number, an SMS code and a password, plus an optional signId
 * taken from the launching intent. Tapping the get-code button validates the phone, and sendMsg
 * then posts it to MyInterface.GET_CODE. Only a response status of 10001 starts
 * GetVerifyCodeTimeCount, which keeps the button disabled for 60 seconds. The confirm button runs
 * the same phone checks, then the code, password and agreement checks, and passes the hashed
 * password to the inherited register. initView must create timeCount before onDestroy cancels it.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册 */
public class Login_Register_Activity extends Login_BaseActivity implements View.OnClickListener {

    private TextView tv_topTitle;
    private EditText et_phone, et_verify_code, et_new_pwd;
    private Button btn_get_verify_code, btn_confirm;
    private RelativeLayout rl_agreement;
    private CheckBox cb_treaty;
    private TextView tv_agreeprotocol;

    /**
     * Null when the launching intent carries no "signId" extra; it is added to the body only when
     * DataUtil.isnotnull accepts it, but it is always passed to register.
     */
    private String signId;
    private GetVerifyCodeTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_login_register);
        initTitle();
        initGetIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the countdown cannot update the button after the screen is gone;
        // this depends on initView having created timeCount.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化导航栏
     */
    private void initTitle() {
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("注册");
    }

    /**
     * 初始化传值
     */
    private void initGetIntent() {
        signId = getIntent().getStringExtra("signId");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        btn_get_verify_code = (Button) findViewById(R.id.btn_get_verify_code);
        btn_get_verify_code.setOnClickListener(this);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd.setKeyListener(DataUtil.pwdKeyListener);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText("注册");
        btn_confirm.setOnClickListener(this);

        rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
        // The agreement row is shown explicitly because confirm refuses to submit until cb_treaty
        // is checked.
        rl_agreement.setVisibility(View.VISIBLE);
        cb_treaty = (CheckBox) findViewById(R.id.cb_treaty);
        tv_agreeprotocol = (TextView) findViewById(R.id.tv_agreeprotocol);
        tv_agreeprotocol.setOnClickListener(this);

        // 60000 ms in total with a tick every 1000 ms; onTick shows the remaining whole seconds,
        // and onFinish restores the button.
        timeCount = new GetVerifyCodeTimeCount(60 * 1000, 1000);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {
        sendMsg(phone);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once, before the switch, because both the confirm and get-code
        // branches validate it.
        String phone = et_phone.getText().toString();
        switch (v.getId()) {
        case R.id.btn_confirm: { // 立即注册
            String validCode = et_verify_code.getText().toString();
            String newPwd = et_new_pwd.getText().toString();

            // Checks run in order and stop at the first failure; for example, a 10-digit number
            // fails the length test before DataUtil.isMobileNo is consulted.
            if (TextUtils.isEmpty(phone))
                showToast(this, "请输入手机号码");
            else if (phone.length() < 11 || !DataUtil.isMobileNo(phone)) {
                showToast(this, "请输入正确的11位手机号码");
            } else if (TextUtils.isEmpty(validCode))
                showToast(this, "验证码不能为空！");
            else if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
                showToast(this, "请输入新密码，长度不小于6！");
            } else if (!cb_treaty.isChecked()) {
                showToast(this, "请勾选同意用户协议！");
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("userName", phone);
                // Only the MD5 hash is sent, and the same hash, the phone and signId are handed to
                // register.
                params.addBodyParameter("pwd", DataUtil.md5(newPwd));
                params.addBodyParameter("code", validCode);
                if (DataUtil.isnotnull(signId)) {
                    params.addBodyParameter("signId", signId);
                }
                // The SMS code is not checked locally beyond being non-empty; the request carries
                // it as "code".
                register(params, phone, DataUtil.md5(newPwd), signId);
            }
            break;
        }

        case R.id.btn_get_verify_code: // 获取验证码
            // Requesting a code needs only a valid phone; the agreement checkbox is not required
            // yet.
            if (TextUtils.isEmpty(phone))
                showToast(this, "请输入手机号码");
            else if (phone.length() < 11 || !DataUtil.isMobileNo(phone)) {
                showToast(this, "请输入正确的11位手机号码");
            } else {
                getVerifyCode(phone);
            }
            break;

        case R.id.tv_agreeprotocol:
            Intent intent = new Intent(this, Webview_H5Index_Activity.class);
            // The agreement page is opened in the web-view activity, chosen by a flag constant it
            // defines.
            intent.putExtra("fromActivity", Webview_H5Index_Activity.FromHeZhuoXieYi);
            startActivity(intent);
            break;
        }
    }

    private void sendMsg(String phone) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        // The reset screen sends "2" for "type" where this screen sends "1"; "type2" is "2" on
        // both.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("type2", "2");

        HttpUtils http = new HttpUtils();
        // The progress dialog opens before the request, and both callbacks close it.
        showDlg();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.GET_CODE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        closeDlg();
                        MyLog.i("json", info.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(info.result.toString());
                            // Only a status of exactly 10001 starts the countdown; any other
                            // status shows the server's "msg" text and leaves the button usable.
                            if (Integer.valueOf(resultJson.getString("status")) == 10001) {
                                timeCount.start();
                                showToast(context, "验证码发送成功");
                            } else {
                                showToast(context, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed JSON body shows the exception text, and the countdown
                            // never starts.
                            e.printStackTrace();
                            showToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                        // On a network failure the countdown is not started, so the user can tap
                        // again right away.
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                });

    }

    /** 验证码发送倒计时 */
    class GetVerifyCodeTimeCount extends CountDownTimer {

        public GetVerifyCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_verify_code.setText("获取验证码");
            btn_get_verify_code.setEnabled(true);
            cancel();
            btn_get_verify_code.setBackgroundResource(R.drawable.select_item_code);
            btn_get_verify_code.setTextColor(Color.WHITE);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the milliseconds, so 45300 ms left shows as 45.
            btn_get_verify_code.setText("重获(" + millisUntilFinished / 1000 + ")");
            // Disabling the button on every tick stops a second code request until onFinish
            // enables it again.
            btn_get_verify_code.setEnabled(false);
            btn_get_verify_code.setBackgroundColor(Color.parseColor("#CCCCCC")); // 设置背景色
            btn_get_verify_code.setTextColor(Color.parseColor("#999999")); // 设置字体颜色
        }
    }

}
