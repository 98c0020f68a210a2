/*
 * Shows one health record fetched from the server and lets the user delete it. onCreate reads the
 * "id" and "index" extras, binds the views, then posts the id to the detail endpoint. A success
 * response is parsed with Gson and handed to updateViews, which fills a banner pager with the
 * record's images and sets the publisher, content and date text. The delete icon opens a
 * confirmation dialog whose confirm action posts the same id to the delete endpoint; on success
 * the activity finishes with RESULT_OK, carrying back the original "index" extra. Both requests
 * show a progress dialog and close it in their success and failure callbacks.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.autoScrollViewPager.AutoScrollViewPager;
import com.google.gson.Gson;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_RecordDetail_Bean;
import com.velsalor.app.vc.adapter.Index_LunBoTu_Adapter_G;
import com.velsalor.app.vc.dialog.BeSureDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注/健康记录详情
 */
public class LookAfter_RecordDetail_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Record id received in the Intent; it is the only request parameter for both the detail and
     * the delete request.
     */
    private String id;
    /**
     * Value from the launching Intent; it is only sent back unchanged in the result Intent after a
     * successful delete.
     */
    private String index;

    /**
     * 轮播时间间隔
     */
    private static final int BANNER_INTERVAL = 500000;

    private TextView tv_topTitle;
    private ImageView iv_img, iv_delete;

    private TextView tv_name, tv_content, tv_time;

    // 背景
    private RelativeLayout touming_layout;

    // 轮播图适配器
    private Index_LunBoTu_Adapter_G lunBoTuAdapter;
    // 轮播view
    private AutoScrollViewPager mViewPager;
    /**
     * Display pattern for the record date, so only the day part of the server timestamp is shown.
     */
    private SimpleDateFormat dsf = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Pattern the server's createTime must match; a value that does not parse leaves the date text
     * empty.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Full image URLs for the banner, rebuilt from scratch each time updateViews runs.
     */
    private ArrayList<String> bannerList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_lookafter);

        initTitle();
        // initGetIntent may finish the activity, but onCreate keeps going afterwards, so initViews
        // and initDatas still run; initDatas repeats the id check so no request is sent without an
        // id.
        initGetIntent();
        initViews();
        initDatas();
    }

    private void initTitle() {
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("健康记录");
    }

    private void initGetIntent() {
        id = getIntent().getStringExtra("id");
        index = getIntent().getStringExtra("index");
        if (!DataUtil.isnotnull(id) || !DataUtil.isnotnull(index)) {
            showToast(this, "加载错误");
            finishMySelf(this);
        }
    }


    private void initViews() {

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);

        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);


        touming_layout = (RelativeLayout) findViewById(R.id.touming_layout);
        // Drawable alpha runs from 0 to 255, so 100 leaves the background about 40% opaque.
        touming_layout.getBackground().setAlpha(100);
    }

    private void initDatas() {
        if (DataUtil.isnotnull(id)) {
            getRecordDetail(id);
        }
    }


    private void updateViews(LookAfter_RecordDetail_Bean jsondata) {
        // Returns before touching any view when the response carried no record, so the pager and
        // texts keep what the layout set.
        if (jsondata == null || jsondata.getRecord() == null) return;
        mViewPager = (AutoScrollViewPager) findViewById(R.id.viewpaper);
        lunBoTuAdapter = new Index_LunBoTu_Adapter_G(this, true);

        // Clearing first keeps a second call from appending to the previous images.
        bannerList.clear();
        // The record's own image goes first, followed by its extra images in server order; e.g. a
        // record with two extra urls yields three banner pages, each prefixed with
        // MyInterface.IMAGE_HOST.
        bannerList.add(MyInterface.IMAGE_HOST + jsondata.getRecord().getUrl());

        for (int i = 0; i < jsondata.getUrls().size(); i++) {
            bannerList.add(MyInterface.IMAGE_HOST + jsondata.getUrls().get(i).getUrl());
        }


        lunBoTuAdapter.addAll(bannerList);
        mViewPager.setAdapter(lunBoTuAdapter);
        mViewPager.setInterval(BANNER_INTERVAL);
        mViewPager.startAutoScroll();

        String timeStr = null;
        try {
            // Parses the server timestamp with sdf and reformats it with dsf; any exception,
            // including one from a null createTime, is swallowed and leaves timeStr null.
            Date date = sdf.parse(jsondata.getRecord().getCreateTime());
            timeStr = dsf.format(date);
        } catch (Exception e) {
            // 时间解析失败时显示为空
        }

        // A null nickname would otherwise be concatenated as the literal text null, so it is
        // replaced with an empty string; content gets the same treatment.
        tv_name.setText("发布人：" + (jsondata.getRecord().getNickName() == null ? "" : jsondata.getRecord().getNickName()));
        tv_content.setText(jsondata.getRecord().getContent() == null ? "" : jsondata.getRecord().getContent());
        tv_time.setText(timeStr == null ? "" : timeStr);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Deletion only happens through the dialog's confirm callback; the not-sure choice
                // does nothing and leaves the activity open.
                BeSureDialog dialog = new BeSureDialog(context, "确定要删除该健康记录吗？");
                dialog.setOnSelected(new BeSureDialog.OnSelected() {
                    @Override
                    public void onSureSelected() {
                        DeleteRecord(id);
                    }

                    @Override
                    public void onNotSureSelected() {

                    }
                });
                dialog.show();
                break;
        }

    }


    /**
     * 获取健康记录详情
     *
     * @param id
     */
    private void getRecordDetail(String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        showDlg();
        // Posts the id as a form field; the callbacks run once the response arrives, so the
        // progress dialog shown above stays up until one of them closes it.
        http.send(HttpRequest.HttpMethod.POST, MyInterface.RecordDetail, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            // The status arrives as a string and is parsed to an int; only 10001
                            // is handled as success, and any other value shows the server's msg
                            // text.
                            int status = Integer.valueOf(resultJson.getString("status"));
                            if (status == 10001) {
                                Gson gson = new Gson();
                                // Only data.info is deserialized; its record and urls feed
                                // updateViews.
                                LookAfter_RecordDetail_Bean jsondata = gson.fromJson(resultJson.getJSONObject("data").getJSONObject("info").toString(), LookAfter_RecordDetail_Bean.class);
                                updateViews(jsondata);

                            } else {
                                showToast(context, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing key shows the exception text as the
                            // toast.
                            showToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                        // Network-level failures get a fixed message; the msg argument is not
                        // shown.
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                });

    }


    /**
     * 删除健康记录
     *
     * @param id
     */
    private void DeleteRecord(String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        showDlg();
        // Same request and response handling as getRecordDetail, against the delete endpoint.
        http.send(HttpRequest.HttpMethod.POST, MyInterface.DeleteDetail, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            int status = Integer.valueOf(resultJson.getString("status"));
                            if (status == 10001) {
                                showToast(context, "删除成功");
                                Intent intent = new Intent();
                                // The result Intent carries back the index extra received at
                                // launch; RESULT_OK is set only on a 10001 status, so a failed
                                // delete leaves the result untouched.
                                intent.putExtra("index", index);
                                setResult(RESULT_OK, intent);
                                finishMySelf(LookAfter_RecordDetail_Activity.this);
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
                });

    }

}
