/*
 * Shows the current user's finance records, one page at a time, in a list that can be pulled both
 * ways. onCreate sets the title, binds the adapter to the shared list and loads page 1. Pulling
 * down clears the list and reloads from page 1, and pulling up asks for the next page. getData
 * posts userId, page and rows, and its callback appends the parsed records to the same list the
 * adapter reads, so the adapter only needs notifying. The page counter is rolled back when a later
 * page comes back empty or the request fails, so the next pull-up asks for that page again.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DateUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Mine_FinanceDetail_Bean;
import com.velsalor.app.vc.adapter.Mine_FinanceDetail_Adapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务明细
 */
@ContentView(R.layout.activity_mine_financedetail)
public class Mine_FinanceDetail_Activity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_topTitle)
    TextView tv_topTitle;

    @ViewInject(R.id.lv_data)
    PullToRefreshListView lv_data;

    private Mine_FinanceDetail_Adapter adapter;
    /**
     * Backing list shared with the adapter by reference; it is only appended to or cleared, never
     * replaced, so notifyDataSetChanged is enough to redraw.
     */
    private List<Mine_FinanceDetail_Bean> list = new ArrayList<Mine_FinanceDetail_Bean>();
    /**
     * Page index sent to the server, starting at 1; pull-up raises it before requesting, and empty
     * later pages or failures lower it again.
     */
    private int page = 1;
    /**
     * Page size sent as the rows parameter; it is kept as a string because body parameters are
     * added as strings.
     */
    private String rows = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        // Runs after initView so the adapter exists before the response callback notifies it.
        getData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        tv_topTitle.setText("财务明细");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        adapter = new Mine_FinanceDetail_Adapter(activity, list);
        lv_data.setAdapter(adapter);
        // BOTH turns on pull-down (reload from the start) and pull-up (next page), handled by the
        // listener below.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The list is cleared before the request because the success callback appends
                // instead of replacing, so keeping old rows would duplicate them.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Raised before the request; getData's callbacks undo it on an empty page or a
                // failure, e.g. an empty page 3 sets page back to 2.
                page++;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * 停止刷新
     */
    private void endRefresh(){
        // Called on every response path, including failures, so the pull indicator stops spinning.
        lv_data.onRefreshComplete();
        lv_data.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新: " + DateUtil.getCurrentDate());
    }

    /**
     * 获取财务明细数据
     */
    private void getData(){
        RequestParams params = new RequestParams();
        // Needs a logged-in current user, since its id is read directly.
        params.addBodyParameter("userId",MyApplication.myApplication.getCurrentUser().getId());
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("rows", rows);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.URL_FINANCE_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i("json",responseInfo.result.toString());
                // Refresh is ended before parsing, so the indicator stops even when the JSON is
                // malformed.
                endRefresh();
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    // status arrives as a string and is parsed to an int; only 10001 is treated as
                    // success, and any other value shows the server's msg.
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if(status == 10001){
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        Gson gson = new Gson();
                        List<Mine_FinanceDetail_Bean> temp = gson.fromJson(dataJson.getJSONArray("info").toString(),
                                new TypeToken<ArrayList<Mine_FinanceDetail_Bean>>() {}.getType());
                        // An empty info array on page 1 means there are no records at all; on a
                        // later page it means the end, so page steps back and the next pull-up
                        // asks for the same page again.
                        if(temp.size() == 0){
                            if(page == 1){
                                showToast(context,"无财务明细");
                            }else{
                                showToast(context,"无更多数据");
                                page--;
                            }
                        }else{
                            list.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        showToast(activity,resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(activity,e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                endRefresh();
                // Only pages above 1 are rolled back, so page never drops below 1.
                if(page > 1){
                    page--;
                }
                showToast(activity,"连接服务器失败,请检查你的网络");
            }
        });
    }
}
