/*
 * Lists the care plans for the care user whose id arrives as the "careId" extra, fetched from
 * ProgramList together with the current employee's id and parsed with Gson. dataList is the one
 * list the adapter reads, so every load or delete changes it in place and then calls
 * notifyDataSetChanged. A tap opens LookAfter_PlanDetail_Activity with the plan's id and name. A
 * long press asks for confirmation and POSTs to DelProgram, and the add button opens
 * LookAfter_Addplan_Activity with careId. A new intent carrying changstate 1 clears the list and
 * loads it again.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_Plan_Bean;
import com.velsalor.app.vc.adapter.LookAfter_Plan_Adapter;
import com.velsalor.app.vc.dialog.BeSureDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookAfter_Plan_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_topTitle;
    private PullToRefreshListView pl_lookafterplan_list;
    private Button btn_addplan;
    /**
     * Backing list shared with the adapter: getProgramList appends to it, a successful delete
     * removes one item, and onNewIntent clears it.
     */
    private ArrayList<LookAfter_Plan_Bean> dataList = new ArrayList<LookAfter_Plan_Bean>();
    private LookAfter_Plan_Adapter lookAfter_Plan_Adapter;
    /**
     * Care user id from the "careId" extra; it is sent as careUserId when loading and passed on to
     * the add-plan screen.
     */
    private String careId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookafter_plan);
        initTitle();
        // careId has to be read before initDatas, which loads nothing when it is absent.
        initGetIntent();
        initViews();
        initDatas();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default of -1 means an intent without "changstate" never triggers a reload; only the
        // value 1 does.
        int changstate = intent.getIntExtra("changstate", -1);
        careId = getIntent().getStringExtra("careId");
        if (changstate == 1) {
            // getProgramList appends with addAll, so without this clear a reload would show every
            // plan twice.
            dataList.clear();
            initDatas();
        }
    }

    private void initTitle() {
        tv_topTitle = (TextView)findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("康护方案");
    }

    private void initGetIntent() {
        careId = getIntent().getStringExtra("careId");
        // When careId is missing the screen shows a toast and finishes; initDatas repeats the
        // check because onCreate continues after this call returns.
        if (!DataUtil.isnotnull(careId)) {
            showToast(context, "加载错误");
            finishMySelf(this);
        }
    }

    private void initViews() {
        btn_addplan = (Button)findViewById(R.id.btn_addplan);
        btn_addplan.setOnClickListener(this);
        pl_lookafterplan_list = (PullToRefreshListView)findViewById(R.id.pl_lookafterplan_list);
        lookAfter_Plan_Adapter = new LookAfter_Plan_Adapter(this, dataList);
        pl_lookafterplan_list.setAdapter(lookAfter_Plan_Adapter);
        // The long-click listener is set on the inner ListView from getRefreshableView, and
        // returning true stops a normal click from also firing.
        pl_lookafterplan_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                BeSureDialog dialog = new BeSureDialog(LookAfter_Plan_Activity.this, "确定删除吗？");
                dialog.setOnSelected(new BeSureDialog.OnSelected() {
                    @Override
                    public void onSureSelected() {
                        // Positions from the list are one past dataList indexes: a long press on
                        // position 1 deletes dataList index 0, and the corrected index is what the
                        // delete callback removes.
                        deletetProgramList4Customer(position - 1, dataList.get(position - 1).getId());
                    }

                    @Override
                    public void onNotSureSelected() {
                    }
                });
                dialog.show();
                return true;
            }
        });

        pl_lookafterplan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LookAfter_Plan_Activity.this, LookAfter_PlanDetail_Activity.class);
                // Same one-row shift as the long click: position 3 reads dataList index 2 for both
                // the id and the program name.
                intent.putExtra("id", dataList.get(position - 1).getId());
                intent.putExtra("title", dataList.get(position - 1).getProgramName());
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        if (DataUtil.isnotnull(careId)) {
            getProgramList(careId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addplan: {
                Intent intent = new Intent(this, LookAfter_Addplan_Activity.class);
                intent.putExtra("careId", careId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the logged-in employee's id and the care user id, then appends the returned plans to
     * dataList without clearing it first.
     */
    private void getProgramList(String careUserId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("employeeId", MyApplication.myApplication.getCurrentUser().getId());
        params.addBodyParameter("careUserId", careUserId);

        HttpUtils http = new HttpUtils();
        showDlg();
        http.send(HttpRequest.HttpMethod.POST,
                MyInterface.ProgramList,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            if (Integer.valueOf(resultJson.getString("status")) == 10001)
                            {
                                JSONObject temp = resultJson.getJSONObject("data");
                                JSONArray jsonArray = temp.getJSONArray("info");
                                // An empty or missing array leaves dataList unchanged, but the
                                // adapter is still notified below.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the ArrayList element
                                    // type, so Gson builds LookAfter_Plan_Bean objects instead of
                                    // generic maps.
                                    ArrayList<LookAfter_Plan_Bean> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<LookAfter_Plan_Bean>>() {
                                    }.getType());
                                    dataList.addAll(tempList);
                                }
                                lookAfter_Plan_Adapter.notifyDataSetChanged();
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

    /**
     * position is already a dataList index, because the caller subtracted one; id is sent as the
     * only body parameter.
     */
    private void deletetProgramList4Customer(final int position, String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                MyInterface.DelProgram,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            if (Integer.valueOf(resultJson.getString("status")) == 10001)
                            {
                                // Removal happens only when the index still exists. For example,
                                // if dataList now holds 2 items, index 2 is skipped and only the
                                // adapter is refreshed.
                                if (dataList.size() > position) {
                                    dataList.remove(position);
                                }
                                lookAfter_Plan_Adapter.notifyDataSetChanged();
                                // The success toast appears whether or not an item was removed
                                // locally.
                                showToast(context, "删除成功");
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
                        // Network failures only show a toast, so the row stays in dataList.
                        closeDlg();
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                }
        );
    }
}
