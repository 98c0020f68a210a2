/*
 * Collects free-text feedback and posts it with the current user's user name and nick name. The
 * layout and the two view fields come from xUtils annotations instead of setContentView and
 * findViewById. Submitting happens in onClick: empty text is refused with a toast, and otherwise
 * the form is sent. The screen closes only when the server answers with status 10001; any other
 * status shows the server's msg, and a network failure shows a toast while the typed text stays in
 * the field.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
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
 * 意见反馈
 */
@ContentView(R.layout.activity_mine_feedback)
public class Mine_Feedback_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_topTitle)
    TextView tv_topTitle;
    @ViewInject(R.id.et_content)
    EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no setContentView call here, and tv_topTitle is used right after
        // super.onCreate, so the annotated layout and fields must already be in place by then.
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }


    private void initTitle() {
        tv_topTitle.setText("意见反馈");
    }


    private void initView() {

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is acted on; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_confirm:
                String content = getEditText(et_content);
                // TextUtils.isEmpty is true for both null and an empty string, so neither is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast(context, "反馈内容不能为空");
                } else {
                    RequestParams params = new RequestParams();
                    // The user name and nick name are read from the current user on each click, at
                    // the moment the feedback is sent.
                    params.addBodyParameter("userName", MyApplication.myApplication.getCurrentUser().getUserName());
                    params.addBodyParameter("nickName", MyApplication.myApplication.getCurrentUser().getNickName());
                    params.addBodyParameter("detail", content);
                    MyLog.i("url", "http://203.0.113.10:8999/khj/opinion/saveOpinoin.do" + "?userName=" + MyApplication.myApplication.getCurrentUser().getUserName() + "&nickName="
                            + MyApplication.myApplication.getCurrentUser().getNickName() + "&detail=" + content);
                    HttpUtils http = new HttpUtils();
                    http.send(HttpRequest.HttpMethod.POST,
                            MyInterface.URL_FEEDBACK,
                            params,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    MyLog.i("json", responseInfo.result.toString());
                                    try {
                                        JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                                        // On status 10001 the screen closes after a confirmation
                                        // toast; any other status keeps the screen and the typed
                                        // text so the user can try again.
                                        if (Integer.valueOf(resultJson.getString("status")) == 10001) {
                                            showToast(context, "提交成功");
                                            finish();
                                        } else {
                                            showToast(activity, resultJson.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        // An unreadable response is only printed to the log; no
                                        // toast appears and the screen stays open.
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // The screen stays open with the content still in the field,
                                    // so the user can tap confirm again.
                                    showToast(activity, "连接服务器失败,请检查你的网络");
                                }
                            });
                }
                break;

            default:
                break;
        }
    }
}
