/*
 * Shows the user's orders in three tabs, new, in progress and completed, each with its own
 * pull-to-refresh list, backing list, adapter and page counter. getData(key) posts the keyword,
 * tab key and page to the order endpoint and appends the parsed rows to that tab's list, while
 * endRefresh stops the tab's spinner. changeCursor switches tabs, slides the cursor image and
 * creates the second and third lists and adapters the first time they are shown. Adapter callbacks
 * open detail screens or post status changes through operatorOrder and operatorOrderDelete, which
 * remove the row on success. Tab indexes are 0-based in currentIndex but 1-based as request keys,
 * so callers pass currentIndex + 1.
 */
package com.velsalor.app.vc.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshBase.Mode;
import com.common.views.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DateUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;
import com.velsalor.app.model.bean.Order_Bean;
import com.velsalor.app.vc.activity.LookAfter_Record_Activity;
import com.velsalor.app.vc.adapter.Order_Adapter;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className:Index_order_Fragment
 * @classDescription:首页订单列表，包含新订单、进行中、已完成三个页卡
 */
@SuppressLint("InflateParams")
public class Index_order_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Divides the screen width into equal tab slots for the cursor image, so it must match the
     * number of tab labels.
     */
    private final int TAB_COUNT = 3;
    private TextView tv_newOrder, tv_underway, tv_completed;
    private ImageView iv_cursor, iv_search;
    private PullToRefreshListView lv_newOrder, lv_underway, lv_completed;
    private EditText et_keyword;
    /**
     * Set once in initCursorImageView to the width of one tab; for example, a 1080 px screen gives
     * 360, so the cursor for tab 2 sits at 720.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * 0 is new orders, 1 is in progress and 2 is completed; getData and endRefresh use 1, 2 and 3
     * for the same tabs.
     */
    private int currentIndex = 0;// 当前页卡编号
    private int selectColor = Color.parseColor("#008F7D");// 选中时的字体颜色

    /**
     * Only the new-order list and adapter exist from the start; underwayList and completedList
     * stay null until changeCursor first shows their tab.
     */
    private List<Order_Bean> newOrderList = new ArrayList<Order_Bean>();
    private Order_Adapter newOrderAdapter ;
    private List<Order_Bean> underwayList;
    private Order_Adapter underwayAdapter ;
    private List<Order_Bean> completedList;
    private Order_Adapter completedAdapter ;

    /**
     * Page size sent as the rows parameter with every order request.
     */
    private String rows = "10";
    /**
     * Scratch copy of the current tab's counter, filled while a request is built; it is shared by
     * all tabs, so callbacks use their own captured requestPage instead.
     */
    private int page = 1;
    /**
     * Per-tab page numbers start at 1: pull-down resets them to 1, pull-up adds 1, and a failed
     * request for a later page takes the 1 back off.
     */
    private int newOrderPage = 1;
    private int underwayPage = 1;
    private int completedPage = 1;
    /**
     * Filled by getDatas at start-up; responses are appended and the list is never cleared here.
     */
    private ArrayList<Index_LookAfter_Bean> dataList=new ArrayList<>();
    /**
     * Holds the progress dialog between showdlg and closedlg in getDatas, so both callbacks
     * dismiss the same instance.
     */
    AlertDialog dlg;

    // 初始化控件和显示数据
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, which is why the class suppresses the InflateParams lint
        // warning.
        View orderView = inflater.inflate(R.layout.fragment_index_order, null);
        initViews(orderView);
        return orderView;
    }

    /**
     * 初始化视图
     */
    private void initViews(View orderView) {
        tv_newOrder = (TextView) orderView.findViewById(R.id.tv_newOrder);
        tv_underway = (TextView) orderView.findViewById(R.id.tv_underway);
        tv_completed = (TextView) orderView.findViewById(R.id.tv_completed);
        iv_cursor = (ImageView) orderView.findViewById(R.id.iv_cursor);
        iv_search = (ImageView) orderView.findViewById(R.id.iv_search);

        lv_newOrder = (PullToRefreshListView) orderView.findViewById(R.id.lv_newOrder);
        lv_underway = (PullToRefreshListView) orderView.findViewById(R.id.lv_underway);
        lv_completed = (PullToRefreshListView) orderView.findViewById(R.id.lv_completed);

        et_keyword = (EditText) orderView.findViewById(R.id.et_keyword);
        et_keyword.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts both to the keyboard's search action and to a hardware Enter key-down;
                // event is null for keyboard actions, hence the null check before reading it.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 隐藏软件盘
                    if (et_keyword.getWindowToken() != null) {
                        // The keyboard is hidden only while the field is attached to a window,
                        // because the token is null otherwise.
                        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(et_keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Returning true consumes the action, so the keyboard does not also run its
                    // default handling after the reload.
                    search();
                    return true;
                }
                return false;
            }
        });

        tv_newOrder.setOnClickListener(this);
        tv_underway.setOnClickListener(this);
        tv_completed.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // Must run before any tab switch, because changeCursor computes animation positions from
        // offset.
        initCursorImageView();// 初始化动画
        tv_newOrder.setTextColor(selectColor);
        // Hides all three lists, then shows only the new-order one, so tab 0 starts selected to
        // match currentIndex 0.
        hideLv();
        tv_newOrder.setVisibility(View.VISIBLE);
        lv_newOrder.setVisibility(View.VISIBLE);
        // Starts loading page 1 of new orders; the callback uses newOrderAdapter, which is
        // assigned further down in this method.
        getData(1);
        // BOTH lets the user pull down to reload from page 1 and pull up to load the next page.
        lv_newOrder.setMode(Mode.BOTH);
        lv_newOrder.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData only appends, so the list is cleared and the adapter told before the
                // request; without this a reload would show every row twice.
                newOrderPage = 1;
                newOrderList.clear();
                newOrderAdapter.notifyDataSetChanged();
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the request because getData reads it; onFailure
                // lowers it again if this page cannot be loaded.
                newOrderPage++;
                getData(1);
            }
        });


        lv_underway.setMode(Mode.BOTH);
        lv_underway.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // This listener can only fire once lv_underway is visible, which changeCursor
                // allows only after it has created underwayList and underwayAdapter.
                underwayPage = 1;
                underwayList.clear();
                underwayAdapter.notifyDataSetChanged();
                getData(2);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                underwayPage++;
                getData(2);

            }
        });


        lv_completed.setMode(Mode.BOTH);
        lv_completed.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // As with the other tabs, this fires only after changeCursor(2) has made the list
                // visible and created completedList and completedAdapter.
                completedPage = 1;
                completedList.clear();
                completedAdapter.notifyDataSetChanged();
                getData(3);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                completedPage++;
                getData(3);
            }
        });




        // The adapter reports row actions by position, and each handler reads the order at that
        // index of newOrderList.
        newOrderAdapter = new Order_Adapter(getActivity(), "order_neworder", newOrderList, new Order_Adapter.OnReceiver() {
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), Webview_H5Index_Activity.class);
                // Opens the order detail page, passing the order id and the FromDingDanXiangQing
                // marker as extras.
                intent.putExtra("id", newOrderList.get(position).getId());
                intent.putExtra("fromActivity", Webview_H5Index_Activity.FromDingDanXiangQing);
                getActivity().startActivity(intent);
            }

            @Override
            public void onLookUserInfo(int position) {
                Intent intent = new Intent(getActivity(), LookAfter_Record_Activity.class);
                // Copies the order's care user id, phone, avatar path and nickname into a new
                // Index_LookAfter_Bean, which goes to the record screen as the bean extra.
                Index_LookAfter_Bean bean=new Index_LookAfter_Bean();
                bean.setId(newOrderList.get(position).getCareUserId());
                bean.setPhone(newOrderList.get(position).getPhone());
                bean.setLogoPath(newOrderList.get(position).getLogoPath());
                bean.setNickName(newOrderList.get(position).getNickName());
                intent.putExtra("bean",bean);
                MyLog.i("test",""+bean);
                startActivity(intent);

            }

            @Override
            public void onCancel(int position) {
                // Cancelling a new order posts status "1" through operatorOrderDelete, which also
                // removes the row on success.
                operatorOrderDelete(position, newOrderList.get(position).getId(), "1");
            }

            @Override
            public void onAccept(int position) {
                // Accepting a new order posts status "1" through operatorOrder, which removes the
                // row from this tab on success.
                operatorOrder(position, newOrderList.get(position).getId(), "1");

            }
        });
        lv_newOrder.setAdapter(newOrderAdapter);
        // Starts the separate load of dataList for the current user, with a progress dialog shown
        // while it runs.
        getDatas(MyApplication.myApplication.getCurrentUser().getId());
    }

    /**
     * 初始化动画
     */
    private void initCursorImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current display width in pixels; every tab slot is an equal share of it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = screenW / TAB_COUNT;
        Matrix matrix = new Matrix();
        // currentIndex is still 0 when this runs, so the cursor starts at x = 0 under the first
        // tab.
        matrix.postTranslate(offset * currentIndex, 0);
        iv_cursor.setImageMatrix(matrix);
    }

    /**
     * 切换事件
     */
    @Override
    public void onClick(View v) {
        // Tab labels map to indexes 0, 1 and 2; the search icon reloads the current tab with the
        // keyword, just like the keyboard action.
        switch (v.getId()) {
            case R.id.iv_search:// 搜索
                search();
                break;
            case R.id.tv_newOrder:// 新订单
                changeCursor(0);
                break;
            case R.id.tv_underway:// 进行
                changeCursor(1);
                break;
            case R.id.tv_completed:// 已完成
                changeCursor(2);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Resets only the visible tab: its list is cleared, its adapter notified and its counter
        // set to 1, so the request below fetches a fresh first page.
        switch (currentIndex) {
            case 0:
                newOrderList.clear();
                newOrderAdapter.notifyDataSetChanged();
                newOrderPage = 1;

                break;
            case 1:
                underwayList.clear();
                underwayAdapter.notifyDataSetChanged();
                underwayPage = 1;
                break;
            case 2:
                completedList.clear();
                completedAdapter.notifyDataSetChanged();
                completedPage = 1;
                break;

            default:
                break;
        }
        // Converts the 0-based tab to the 1-based request key; for example, currentIndex 2
        // requests key 3, the completed orders.
        getData(currentIndex + 1);

    }

    /**
     * 设置未选中状态的字体颜色
     */
    private void setUncheckedTextColor() {
        // All three labels go gray first, so that changeCursor can then color just the selected
        // one.
        tv_newOrder.setTextColor(getActivity().getResources().getColor(R.color.gray_dark));
        tv_underway.setTextColor(getActivity().getResources().getColor(R.color.gray_dark));
        tv_completed.setTextColor(getActivity().getResources().getColor(R.color.gray_dark));
    }

    /**
     * 隐藏列表
     */
    private void hideLv() {
        lv_newOrder.setVisibility(View.GONE);
        lv_underway.setVisibility(View.GONE);
        lv_completed.setVisibility(View.GONE);
    }

    /**
     * 切换页卡并且添加切换动画
     *
     * @param index 索引
     */
    private void changeCursor(int index) {
        // Tapping the tab that is already selected does nothing, with no reload and no animation.
        if (currentIndex != index) {
            setUncheckedTextColor();
            hideLv();
            // The animation is built from the old currentIndex before it is overwritten; moving
            // from tab 0 to tab 2 with offset 360 slides the cursor from 0 to 720.
            Animation animation = new TranslateAnimation(offset * currentIndex, offset * index, 0, 0);

            currentIndex = index;
            switch (currentIndex) {
                case 0:
                    tv_newOrder.setTextColor(selectColor);
                    lv_newOrder.setVisibility(View.VISIBLE);
                    // The new-order list always exists, so returning to it reloads page 1 with the
                    // current keyword.
                    search();

                    break;
                case 1:
                    tv_underway.setTextColor(selectColor);
                    lv_underway.setVisibility(View.VISIBLE);
                    // On the first visit the list and adapter are created and page 1 loaded
                    // directly; later visits go through search, which clears and reloads.
                    if (underwayList == null) {
                        underwayList = new ArrayList<Order_Bean>();
                        underwayAdapter = new Order_Adapter(getActivity(), "order_underway", underwayList, new Order_Adapter.OnReceiver() {

                            // Cancel has no effect in this tab.
                            @Override
                            public void onCancel(int position) {

                            }

                            @Override
                            public void onItemClick(int position) {
                                MyLog.i("test", "underwayList.get(position).getId():" + underwayList.get(position).getId());
                                Intent intent = new Intent(getActivity(), Webview_H5Index_Activity.class);
                                intent.putExtra("id", underwayList.get(position).getId());
                                intent.putExtra("fromActivity", Webview_H5Index_Activity.FromDingDanXiangQing);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void onAccept(final int position) {
                                // The order's current status is sent back unchanged as the new
                                // status: "2" and "4" go to operatorOrder, and any other status
                                // ignores the tap.
                                switch (underwayList.get(position).getStatus()) {
                                    case "2":
                                        operatorOrder(position, underwayList.get(position).getId(), "2");
                                        break;
                                    case "4":
                                        operatorOrder(position, underwayList.get(position).getId(), "4");
                                        break;

                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onLookUserInfo(int position) {
                                Intent intent = new Intent(getActivity(), LookAfter_Record_Activity.class);
                                Index_LookAfter_Bean bean=new Index_LookAfter_Bean();
                                bean.setId(underwayList.get(position).getCareUserId());
                                bean.setPhone(underwayList.get(position).getPhone());
                                bean.setLogoPath(underwayList.get(position).getLogoPath());
                                bean.setNickName(underwayList.get(position).getNickName());
                                intent.putExtra("bean",bean);
                                MyLog.i("test",""+bean);
                                startActivity(intent);
                            }
                        });
                        lv_underway.setAdapter(underwayAdapter);
                        // Loads key 2 now that underwayList exists for the callback to append to.
                        getData(currentIndex + 1);
                    } else {
                        search();
                    }
                    break;
                case 2:
                    tv_completed.setTextColor(selectColor);
                    lv_completed.setVisibility(View.VISIBLE);
                    if (completedList == null) {
                        completedList = new ArrayList<Order_Bean>();
                        completedAdapter = new Order_Adapter(getActivity(), "order_completed", completedList, new Order_Adapter.OnReceiver() {

                            // Completed orders ignore both the cancel and the accept callbacks;
                            // only opening details and viewing the user do anything.
                            @Override
                            public void onCancel(int position) {

                            }

                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), Webview_H5Index_Activity.class);
                                intent.putExtra("id", completedList.get(position).getId());
                                intent.putExtra("fromActivity", Webview_H5Index_Activity.FromDingDanXiangQing);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void onAccept(int position) {

                            }

                            @Override
                            public void onLookUserInfo(int position) {
                                Intent intent = new Intent(getActivity(), LookAfter_Record_Activity.class);
                                Index_LookAfter_Bean bean=new Index_LookAfter_Bean();
                                bean.setId(completedList.get(position).getCareUserId());
                                bean.setPhone(completedList.get(position).getPhone());
                                bean.setLogoPath(completedList.get(position).getLogoPath());
                                bean.setNickName(completedList.get(position).getNickName());
                                intent.putExtra("bean",bean);
                                MyLog.i("test",""+bean);
                                startActivity(intent);

                            }
                        });
                        lv_completed.setAdapter(completedAdapter);
                        // Loads key 3 into the newly created completedList.
                        getData(currentIndex + 1);
                    } else {
                        search();
                    }
                    break;

                default:
                    break;
            }

            // Setting fill-after keeps the cursor at the new tab, because a TranslateAnimation
            // does not move the view itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);
        }
    }

    /**
     * 下拉刷新停止
     *
     * @param status
     */
    private void endRefresh(int status) {
        // Uses the same 1-based key as getData; any other value leaves every spinner running.
        switch (status) {
            case 1:
                lv_newOrder.onRefreshComplete();
                // Stops the pull spinner and stamps the label with DateUtil.getCurrentDate,
                // whether the request succeeded or not.
                lv_newOrder.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新: " + DateUtil.getCurrentDate());
                break;
            case 2:
                lv_underway.onRefreshComplete();
                lv_underway.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新: " + DateUtil.getCurrentDate());
                break;
            case 3:
                lv_completed.onRefreshComplete();
                lv_completed.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新: " + DateUtil.getCurrentDate());
                break;

            default:
                break;
        }

    }

    /**
     * 获取订单
     * key:1新订单；2进行中；3已完成
     */
    private void getData(final int key) {
        // Sends the user id, the trimmed keyword (empty when the box is blank), the tab key as
        // status, the page and the page size.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId());
        params.addBodyParameter("name", et_keyword.getText().toString().trim());
        params.addBodyParameter("status", key + "");
        // Copies the tab's counter into the shared page field; an unknown key leaves page at its
        // previous value.
        switch (key) {
            case 1:
                page = newOrderPage;
                break;
            case 2:
                page = underwayPage;
                break;
            case 3:
                page = completedPage;
                break;

            default:
                break;
        }

        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", rows);
        final int requestPage = page;// 本次请求的页码, 回调时page可能已被其他请求改写

        HttpUtils http = new HttpUtils();
        // Only writes a log line; the request itself goes to MyInterface.URL_ORDER with the params
        // built above.
        MyLog.i("url", "http://203.0.113.10:8999/khj/orderMain/getMyOrderList.do?userId=1&name=&status=" + key + "&page=" + page + "&rows=" + rows);
        http.send(HttpMethod.POST, MyInterface.URL_ORDER, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Ends the spinner first, so it stops even if parsing below throws.
                endRefresh(key);
                MyLog.i("json", responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    int status = Integer.valueOf(resultJson.getString("status"));
                    // Only a status of 10001 leads to reading data; any other status shows the
                    // server's msg field as a toast.
                    if (status == 10001) {
                        JSONObject resultDataJson = resultJson.getJSONObject("data");
                        // Deserializes data.info into Order_Bean objects with Gson, using a
                        // TypeToken to keep the generic list type.
                        List<Order_Bean> temp = new Gson().fromJson(resultDataJson.getJSONArray("info").toString(), new TypeToken<List<Order_Bean>>() {
                        }.getType());
                        // An empty first page shows "无数据" and refreshes the cleared list so it
                        // appears empty; an empty later page shows "无更多数据" and leaves the rows as
                        // they are.
                        if (temp.size() == 0) {
                            if (requestPage == 1) {
                                showToast(getActivity(), "无数据");
                                switch (key) {
                                    case 1:
                                        newOrderAdapter.notifyDataSetChanged();
                                        break;
                                    case 2:
                                        underwayAdapter.notifyDataSetChanged();
                                        break;
                                    case 3:
                                        completedAdapter.notifyDataSetChanged();
                                        break;

                                    default:
                                        break;
                                }
                            } else {
                                showToast(getActivity(), "无更多数据");
                            }

                        } else {
                            // New rows are appended after existing ones; this is correct for page
                            // 1 only because callers clear the list beforehand.
                            switch (key) {
                                case 1:
                                    newOrderList.addAll(temp);
                                    newOrderAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    underwayList.addAll(temp);
                                    underwayAdapter.notifyDataSetChanged();
                                    break;
                                case 3:
                                    completedList.addAll(temp);
                                    completedAdapter.notifyDataSetChanged();
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        showToast(getActivity(), resultJson.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getActivity(), e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                endRefresh(key);
                // Only later pages are rolled back, so the next pull-up asks for the same page
                // again; for example, newOrderPage 3 fails and returns to 2, while page 1 stays 1.
                if (requestPage > 1) {
                    switch (key) {
                        case 1:
                            newOrderPage--;
                            break;
                        case 2:
                            underwayPage--;
                            break;
                        case 3:
                            completedPage--;
                            break;

                        default:
                            break;
                    }
                }
                showToast(getActivity(), "连接服务器失败,请检查你的网络");
            }
        });

    }


    //0：拒绝；1：接受
    private void operatorOrder(final int position, final String orderId, final String stt) {
        // Posts the order id, the current user as employeeId and the new status stt to
        // URL_ORDER_UPDATE.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", orderId);
        params.addBodyParameter("employeeId", MyApplication.myApplication.getCurrentUser().getId());
        params.addBodyParameter("status", stt);
        final int tab = currentIndex;// 发起操作时的页卡, 回调时currentIndex可能已切换
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, MyInterface.URL_ORDER_UPDATE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i("json", responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if (status == 10001) {
                        // Underway actions pass "2" or "4", which reach the default branch and
                        // show the generic success message.
                        switch (stt) {
                            case "0":
                                showToast(getActivity(), "拒绝订单成功");
                                break;
                            case "1":
                                showToast(getActivity(), "接受订单成功");
                                break;

                            default:
                                showToast(getActivity(), "操作成功");
                                break;
                        }

                        // Removes the row at the tapped position from the tab that was active when
                        // the call was made; the completed tab and unknown tabs remove nothing.
                        switch (tab) {
                            case 0:
                                newOrderList.remove(position);
                                newOrderAdapter.notifyDataSetChanged();

                                break;
                            case 1:
                                underwayList.remove(position);
                                underwayAdapter.notifyDataSetChanged();

                                break;

                            default:
                                break;
                        }
                    } else {
                        // On a non-success status the server's msg is shown and the list is left
                        // unchanged.
                        showToast(getActivity(), resultJson.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getActivity(), e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures only show a toast, so the row stays in place and the user can
                // tap again.
                showToast(getActivity(), "连接服务器失败,请检查你的网络");
            }
        });

    }

    /**
     * Posts only the order id and status to URL_ORDER_UPDATE4, without an employee id; it is
     * called from the new-order cancel action with status "1".
     */
    private void operatorOrderDelete(final int position, final String orderId, final String stt) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", orderId);
        params.addBodyParameter("status", stt);
        final int tab = currentIndex;// 发起操作时的页卡, 回调时currentIndex可能已切换
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, MyInterface.URL_ORDER_UPDATE4, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i("json", responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if (status == 10001) {
                        // With stt "1" the toast is shown and the row is removed from
                        // newOrderList; other values only show a message.
                        switch (stt) {

                            case "1":
                                showToast(getActivity(), "拒绝订单成功");
                                newOrderList.remove(position);
                                newOrderAdapter.notifyDataSetChanged();
                                break;


                            case "2":
                                showToast(getActivity(), "....");
                                break;

                            default:
                                showToast(getActivity(), "操作成功");
                                break;
                        }

                        // Called from the new-order tab, tab is 0 here, which falls to default, so
                        // only the switch above removes the row.
                        switch (tab) {

                            case 1:
                                newOrderList.remove(position);
                                newOrderAdapter.notifyDataSetChanged();

                                break;
                            case 2:
                                showToast(getActivity(), "jjjjj");

                                break;

                            default:
                                break;
                        }
                    } else {
                        showToast(getActivity(), resultJson.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getActivity(), e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast(getActivity(), "连接服务器失败,请检查你的网络");
            }
        });

    }
    /**
     * Loads into dataList for the given user: it shows a progress dialog, posts userId to
     * MyInterface.LookUsers and closes the dialog in both callbacks.
     */
    private void getDatas(String userId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        HttpUtils http = new HttpUtils();
        // showdlg returns the dialog it shows, and storing it in dlg lets closedlg dismiss that
        // same instance later.
        dlg = showdlg(dlg, getActivity());
        http.send(HttpMethod.POST, MyInterface.LookUsers, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closes the dialog before parsing, so a parse error cannot leave it showing.
                closedlg(dlg, getActivity());
                MyLog.i("json", responseInfo.result.toString());
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                    int status = Integer.valueOf(resultJson.getString("status"));
                    if (status == 10001) {
                        JSONObject jsonObjectData = resultJson.getJSONObject("data");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("info");

                        // An empty info array adds nothing; a non-empty one is parsed with Gson
                        // and appended to what dataList already holds.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            ArrayList<Index_LookAfter_Bean> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Index_LookAfter_Bean>>() {
                            }.getType());

                            dataList.addAll(tempList);
                        }
                    } else {
                        showToast(getActivity(), resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Unlike the other handlers, this one does not print the stack trace; it only
                    // shows the exception text as a toast.
                    showToast(getActivity(), e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is closed on failure too, before the network error toast.
                closedlg(dlg, getActivity());
                showToast(getActivity(), "连接服务器失败,请检查你的网络");
            }
        });
    }
}
