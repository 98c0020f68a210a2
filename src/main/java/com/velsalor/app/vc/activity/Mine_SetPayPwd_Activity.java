/*
 * Lets the current user set a pay password after confirming their phone number with an SMS code.
 * onClick checks the phone against the logged-in user's userName for both buttons. It then either
 * requests a code through sendMsg or submits the code with the MD5-hashed password through
 * setPayPwd. A successful code request starts a 60-second countdown that disables the code button
 * and relabels it each second. When setPayPwd succeeds, the hash is stored on the current user and
 * the screen closes. Both requests show a dialog and close it on every outcome.
 */
package com.velsalor.app.vc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
@ContentView(R.layout.activity_mine_setpaypwd)
public class Mine_SetPayPwd_Activity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_topTitle)
    TextView tv_topTitle;

    @ViewInject(R.id.et_phone)
    EditText et_phone;

    @ViewInject(R.id.et_verify_code)
    EditText et_verify_code;

    @ViewInject(R.id.btn_get_verify_code)
    Button btn_get_verify_code;

    @ViewInject(R.id.et_payPwd_1)
    EditText et_payPwd_1;

    @ViewInject(R.id.et_payPwd_2)
    EditText et_payPwd_2;

    /**
     * Created once in initView and started only after a code is sent successfully; onDestroy
     * cancels it.
     */
    private GetVerifyCodeTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Depends on initView having run in onCreate, because timeCount is created there.
        timeCount.cancel();
        super.onDestroy();
    }

    private void initView() {
        // 60000 ms in total with ticks every 1000 ms; onTick shows whole seconds left by integer
        // division, e.g. 42500 ms left shows 42.
        timeCount = new GetVerifyCodeTimeCount(60000,1000);
    }

    private void initTitle() {
        tv_topTitle.setText("设置密码");
    }

    @Override
    public void onClick(View v) {
        // Read once up front because both buttons check the same phone field.
        String phone = getEditText(et_phone);
        switch (v.getId()) {
            case R.id.btn_confirm:
                String validCode = et_verify_code.getText().toString();
                String payPwd_1 = getEditText(et_payPwd_1);
                String payPwd_2 = getEditText(et_payPwd_2);
                if (TextUtils.isEmpty(phone)){
                    showToast(this,"请输入手机号码");
                }else if(phone.length()<11 ||!DataUtil.isMobileNo(phone)){
                    showToast(this,"请输入正确的11位手机号码");
                }else if (!phone.equals(MyApplication.myApplication.getCurrentUser().getUserName())) {
                    showToast(this, "号码不一致,请输入正确的手机号");
                }else if (TextUtils.isEmpty(validCode)){
                    showToast(this,"验证码不能为空！");
                }else if (TextUtils.isEmpty(payPwd_1) || payPwd_1.length() <6){
                    showToast(this,"请输入支付密码，长度不小于6！");
                }else if (TextUtils.isEmpty(payPwd_2)){
                    showToast(this,"请确认支付密码");
                } else if(!payPwd_2.equals(payPwd_1)){
                    showToast(this,"两次支付密码输入不一致");
                } else{
                    // Only the MD5 hash is sent, and that same hash is what gets stored on the
                    // current user.
                    setPayPwd(phone,validCode,DataUtil.md5(payPwd_1));
                }
                break;
            case R.id.btn_get_verify_code://获取验证码
                if (TextUtils.isEmpty(phone)){
                    showToast(this,"请输入手机号码");
                }else if(phone.length()<11 ||!DataUtil.isMobileNo(phone)){
                    showToast(this,"请输入正确的11位手机号码");
                }else if (!phone.equals(MyApplication.myApplication.getCurrentUser().getUserName())) {
                    showToast(this, "号码不一致,请输入正确的手机号");
                } else {
                    sendMsg(phone);
                }
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPwd(String userName,String validCode,final String payPwd){
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName",userName);
        params.addBodyParameter("code",validCode);
        params.addBodyParameter("payPwd",payPwd);
        HttpUtils http = new HttpUtils();
        showDlg();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.URL_SET_PAY_PWD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDlg();
                MyLog.i("json", responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    // Only status 10001 counts as success; any other value shows the server's msg.
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if (status == 10001) {
                        // Updating the in-memory user lets Mine_MyFinance_Activity's withdrawal
                        // check see a password without reloading the user.
                        MyApplication.myApplication.getCurrentUser().setPayPwd(payPwd);
                        showToast(context,"设置成功");
                        finish();
                    } else {
                        showToast(context,resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(context,e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeDlg();
                showToast(context, "连接服务器失败,请检查你的网络");
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendMsg(String phone){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("type","2");
        params.addBodyParameter("type2","2");
        HttpUtils http = new HttpUtils();
        showDlg();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.GET_CODE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDlg();
                MyLog.i("json",responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if(status == 10001){
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable for an immediate retry.
                        timeCount.start();
                        showToast(context,"验证码发送成功");
                    }else{
                        showToast(context,resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(context,e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeDlg();
                showToast(context,"连接服务器失败,请检查你的网络");
            }
        });
    }

    /**
     * Countdown that drives the code button: each tick disables it, greys it and shows the seconds
     * left, and finishing restores its text, colour, background and enabled state.
     */
    class GetVerifyCodeTimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public GetVerifyCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_get_verify_code.setText("获取验证码");
            btn_get_verify_code.setEnabled(true);
            cancel();
            btn_get_verify_code.setBackgroundResource(R.drawable.select_item_code);
            btn_get_verify_code.setTextColor(Color.WHITE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 59000 ms left the label reads 重获(59), because the division truncates toward
            // zero.
            btn_get_verify_code.setText("重获("+millisUntilFinished/1000+")");
            // Applied on every tick, which keeps the button disabled for the whole countdown; only
            // onFinish turns it back on.
            btn_get_verify_code.setEnabled(false);
            btn_get_verify_code.setBackgroundColor(Color.parseColor("#CCCCCC"));
            btn_get_verify_code.setTextColor(Color.parseColor("#999999"));
        }
    }

}
