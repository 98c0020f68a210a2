/*
 * Shows one plan's title and content: the title comes straight from the launching intent, while
 * the content is fetched by POSTing the "id" extra to the ProgramDetail endpoint. onCreate binds
 * the views before reading the intent and sending the request, because the network callback writes
 * into tv_title and tv_content through updateViews. A missing id shows an error toast and finishes
 * the screen without sending any request.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LookAfter_PlanDetail_Activity extends BaseActivity {
    private TextView tv_topTitle;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Plan id from the "id" extra; it is the only request parameter and must be present for any
     * loading to happen.
     */
    private String id;
    /**
     * Shown unchanged as the heading; it may be null, which updateViews turns into an empty
     * string.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookafter_plandetail);
        initTitle();
        // Views are bound before initData so the response callback never writes to null fields.
        initViews();
        initGetIntent();
        initData();
    }

    private void initTitle() {
        tv_topTitle = (TextView)findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("详情");
    }

    private void initViews() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_content = (TextView)findViewById(R.id.tv_content);
    }

    private void initGetIntent() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // onCreate keeps running after finishMySelf returns, so initData checks id again to avoid
        // sending a request with no id.
        if (!DataUtil.isnotnull(id)) {
            showToast(context, "加载错误");
            finishMySelf(this);
        }
    }

    private void initData() {
        if (DataUtil.isnotnull(id)) {
            getContent(id);
        }
    }

    /**
     * Fills both texts, using empty strings for null, so a missing title or content clears the
     * field rather than failing.
     */
    protected void updateViews(String content) {
        tv_title.setText(title == null ? "" : title);
        tv_content.setText(content == null ? "" : content);
    }

    private void getContent(String id) {
        // The loading dialog opened here is closed by both the success and failure callbacks.
        showDlg();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                MyInterface.ProgramDetail,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            // Only status 10001 is treated as success; any other status shows the
                            // server's "msg" text instead.
                            if (Integer.valueOf(resultJson.getString("status")) == 10001)
                            {
                                JSONObject temp = resultJson.getJSONObject("data");
                                // A missing "data" or "programContent" key throws JSONException,
                                // which lands in the catch below and shows the exception text.
                                String content = temp.getString("programContent");
                                updateViews(content);
                            } else {
                                showToast(context, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                }
        );

    }
}
