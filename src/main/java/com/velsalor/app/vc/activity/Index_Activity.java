/*
 * Hosts the app's main screen, where four radio buttons switch among four fragment containers.
 * Each container holds one fragment, which is attached the first time its tab is opened. onCreate
 * sends the user to login when nobody is logged in, then builds the title and tab views, creates
 * the fragments, opens tab 0, and can forward the launch intent to an activity named in its
 * "ToActivity" extra. The fourth tab also offers a city picker with two linked wheels of provinces
 * and cities. Confirming a city posts it to the server and stores it locally on success. Back must
 * be pressed twice within about two seconds to exit.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.views.wheelview.OnWheelChangedListener;
import com.common.views.wheelview.WheelView;
import com.common.views.wheelview.adapter.ArrayWheelAdapter;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.vc.fragment.Index_Index_Fragment;
import com.velsalor.app.vc.fragment.Index_Mine_Fragment;
import com.velsalor.app.vc.fragment.Index_lookafter_Fragment;
import com.velsalor.app.vc.fragment.Index_order_Fragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class Index_Activity extends BaseActivity implements OnClickListener{
    private	FrameLayout	fl_index_index;
    private	FrameLayout	fl_index_lookafter;
    private	FrameLayout	fl_index_order;
    private	FrameLayout	fl_index_mine;
    private	RadioButton	rb_index;
    private	RadioButton	rb_lookafter;
    private	RadioButton	rb_order;
    private	RadioButton	rb_mine;
    private Index_Index_Fragment		index_fragment;
    private Index_lookafter_Fragment	index_lookafter_Fragment;
    private Index_order_Fragment	    indext_order_fragment;
    private Index_Mine_Fragment		    indext_mine_fragment;
    private TextView tv_topTitle;
    private ImageView iv_topLeft;
    private TextView tv_city;
    private ImageView iv_down;
    private PopupWindow popWin;
    private View popViewCity;
    private WheelView wheelViewProvince;
    private WheelView wheelViewCity;
    /**
     * Current picker selection. These stay empty until the picker first opens, are updated by
     * updateCities and the city wheel listener, and are read when confirm is pressed.
     */
    private String mCurrentProviceName="";
    private String mCurrentCityName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Registering here lets MyApplication.finishAllActivity and AppExit close this screen
        // together with the others.
        MyApplication.addActivity(this);
        // userIsLogin opens login and finishes all activities but does not stop onCreate, so the
        // remaining setup steps still run.
        userIsLogin();
        initTitle();
        initViews();
        initFragments();
        // Must come after initViews and initFragments, because whichFragment reads the containers,
        // title views and fragment fields they set.
        whichFragment(0);
        initGetIntent();
    }
    private void initGetIntent(){
        // Forwarding happens only for a logged-in user whose intent carries the extra. The same
        // intent, extras included, is retargeted by setClass, so the extra has to be a Class
        // object or the cast throws.
        if (MyApplication.myApplication.isLogin()&&DataUtil.isnotnull(getIntent())&&DataUtil.isnotnull(getIntent().getSerializableExtra("ToActivity"))){
            Intent intent = getIntent();
            intent.setClass(this, (Class<?>) getIntent().getSerializableExtra("ToActivity"));
            startActivity(intent);
        }
    }
    private void userIsLogin(){
        if (!MyApplication.myApplication.isLogin()){
            showToast(this,"加载错误");
            gotoActivity(Login_Index_Activity.class,null);
            MyApplication.finishAllActivity();
        }
    }
    private void initTitle() {
        tv_topTitle=(TextView) findViewById(R.id.tv_topTitle);
        iv_topLeft = (ImageView)findViewById(R.id.iv_topLeft);
        tv_city = (TextView)findViewById(R.id.tv_city);
        iv_down = (ImageView)findViewById(R.id.iv_down);
        // The left title icon is hidden on this screen, while the title text and city views stay
        // in use.
        iv_topLeft.setVisibility(View.GONE);
    }
    private void initViews(){
        fl_index_index=(FrameLayout) findViewById(R.id.fl_index_index);
        fl_index_lookafter=(FrameLayout) findViewById(R.id.fl_index_lookafter);
        fl_index_order=(FrameLayout) findViewById(R.id.fl_index_order);
        fl_index_mine=(FrameLayout) findViewById(R.id.fl_index_mine);
        rb_index=(RadioButton) findViewById(R.id.rb_index);
        rb_lookafter=(RadioButton) findViewById(R.id.rb_lookafter);
        rb_order=(RadioButton) findViewById(R.id.rb_order);
        rb_mine=(RadioButton) findViewById(R.id.rb_mine);
        rb_index.setOnClickListener(this);
        rb_lookafter.setOnClickListener(this);
        rb_order.setOnClickListener(this);
        rb_mine.setOnClickListener(this);
    }
    private void initFragments(){
        index_fragment=new Index_Index_Fragment();
        index_lookafter_Fragment=new Index_lookafter_Fragment();
        indext_order_fragment=new Index_order_Fragment();
        indext_mine_fragment=new Index_Mine_Fragment();
    }
    /**
     * Values 0 to 3 select the tabs in button order, and any other value does nothing. Each case
     * acts only when its container is not already shown, so tapping the current tab again has no
     * effect. The first visit attaches the fragment with replace into its own container. Later
     * visits call show and invoke onResume directly so the fragment can refresh. Only case 3 shows
     * the city label and arrow.
     */
    private void whichFragment(int which){
        switch (which) {
            case 0://首页
                // isShown needs the view and all its ancestors to be visible and attached to a
                // window. During onCreate the window is not attached yet, so the first call counts
                // tab 0 as not shown and builds it.
                if (!fl_index_index.isShown()){
                    tv_topTitle.setText("康护家");
                    showWhichView(View.VISIBLE,View.GONE,View.GONE,View.GONE);
                    tv_city.setVisibility(View.GONE);
                    iv_down.setVisibility(View.GONE);
                    if (index_fragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(index_fragment).commit();
                        // show does not trigger the fragment's lifecycle resume, so onResume is
                        // called by hand to refresh a fragment that was already added.
                        index_fragment.onResume();
                    }else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_index_index, index_fragment).commit();
                    }
                }
                break;
            case 1://康护时光
                if (!fl_index_lookafter.isShown()){
                    tv_topTitle.setText("康护时光");
                    showWhichView(View.GONE,View.VISIBLE,View.GONE,View.GONE);
                    tv_city.setVisibility(View.GONE);
                    iv_down.setVisibility(View.GONE);
                    if (index_lookafter_Fragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(index_lookafter_Fragment).commit();
                        index_lookafter_Fragment.onResume();
                    }else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_index_lookafter, index_lookafter_Fragment).commit();
                    }
                }
                break;
            case 2://订单
                if (!fl_index_order.isShown()){
                    tv_topTitle.setText("订单");
                    showWhichView(View.GONE,View.GONE,View.VISIBLE,View.GONE);
                    tv_city.setVisibility(View.GONE);
                    iv_down.setVisibility(View.GONE);
                    if (indext_order_fragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(indext_order_fragment).commit();
                        indext_order_fragment.onResume();
                    }else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_index_order, indext_order_fragment).commit();
                    }
                }
                break;
            case 3://个人中心
                if (!fl_index_mine.isShown()){
                    tv_topTitle.setText("个人中心");
                    showWhichView(View.GONE,View.GONE,View.GONE,View.VISIBLE);
                    tv_city.setVisibility(View.VISIBLE);
                    iv_down.setVisibility(View.VISIBLE);
                    // The label shows the city stored in the location bean. Setting the listener
                    // on every visit replaces the one set earlier.
                    tv_city.setText(MyApplication.myApplication.getLocationBean().getUserSelectedCity());
                    tv_city.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //选择服务城市
                            choiceDistrict(tv_city,"请选择服务城市");
                        }
                    });
                    if (indext_mine_fragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(indext_mine_fragment).commit();
                        indext_mine_fragment.onResume();
                    }else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_index_mine, indext_mine_fragment).commit();
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * pCurrent indexes the province array. The city wheel is refilled with that province's cities
     * and reset to its first entry, and mCurrentCityName is set to match. For example, scrolling
     * the province wheel to index 2 selects province [2] and the first city in its list, so
     * confirming without touching the city wheel sends that first city. Nothing happens when no
     * province data is loaded.
     */
    private void updateCities(int pCurrent) {
        if (MyApplication.myApplication.getmProvinceDatas()!=null){
            mCurrentProviceName = MyApplication.myApplication.getmProvinceDatas()[pCurrent];
            wheelViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this,MyApplication.myApplication.getmCitisDatasMap().get(mCurrentProviceName)));
            wheelViewCity.setCurrentItem(0);
            mCurrentCityName =MyApplication.myApplication.getmCitisDatasMap().get(mCurrentProviceName)[0];
        }
    }
    private void choiceDistrict(View v,String title){
        // The picker view and its wheels are built only once and then reused, so wheel positions
        // carry over between openings. The PopupWindow itself is created anew on each call.
        if (popViewCity == null) {
            popViewCity = LayoutInflater.from(context).inflate(R.layout.layout_wheel_city, null);
            wheelViewProvince = (WheelView) popViewCity.findViewById(R.id.wheelView_1);
            wheelViewCity = (WheelView) popViewCity.findViewById(R.id.wheelView_2);
            wheelViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this, MyApplication.myApplication.getmProvinceDatas()));
            // Fills the city wheel and both names for province 0 before the user scrolls anything.
            updateCities(0);
            wheelViewProvince.setVisibleItems(7);
            wheelViewCity.setVisibleItems(7);
            ((TextView)popViewCity.findViewById(R.id.tv_title)).setText(title);
            popViewCity.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dropping the window here is harmless because the next choiceDistrict call
                    // creates a fresh one around the same view.
                    popWin.dismiss();
                    popWin = null;
                }
            });
            popViewCity.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the user id and the selected city as POST body parameters.
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("id", MyApplication.myApplication.getCurrentUser().getId());
                    params.addBodyParameter("city", mCurrentCityName);
                    MyLog.i("url","http://203.0.113.10:8999/khj/user/changeCity.do?id="+MyApplication.myApplication.getCurrentUser().getId()+"&city="+mCurrentCityName);
                    // The progress dialog opened here is closed on every path of the callback:
                    // success, parse error and failure.
                    showDlg();
                    http.send(HttpRequest.HttpMethod.POST, MyInterface.URL_CHANGE_CITY, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            closeDlg();
                            try {
                                MyLog.i("json",responseInfo.result.toString());
                                JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                                // Only this status value counts as success. Any other value shows
                                // the server's msg field as a toast.
                                if (jsonObject.getString("status").equals("10001")){
                                    showToast(context,"切换成功");
                                    // The city is stored and displayed only when non-empty, so an
                                    // empty name never overwrites the saved city.
                                    if (DataUtil.isnotnull(mCurrentCityName)){
                                        MyApplication.myApplication.getLocationBean().setUserSelectedCity(mCurrentCityName);
                                        tv_city.setText(mCurrentCityName);
                                    }
                                }else {
                                    showToast(context,jsonObject.getString("msg"));
                                }
                            }catch (Exception e){
                                closeDlg();
                                showToast(context,e.toString());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            closeDlg();
                            MyLog.i("json","error="+error+",msg="+msg);
                            showToast(context,msg);
                        }
                    });
                    // The popup closes right away without waiting for the response, which later
                    // updates tv_city through the callback.
                    popWin.dismiss();
                    popWin = null;
                }
            });
            // Each change of the province wheel reloads the city list, so the two wheels stay
            // consistent.
            wheelViewProvince.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (wheel == wheelViewProvince) {
                        int pCurrent = wheelViewProvince.getCurrentItem();
                        updateCities(pCurrent);
                    }
                }
            });
            wheelViewCity.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (wheel == wheelViewCity) {
                        int pCurrent = wheelViewCity.getCurrentItem();
                        // The city index applies to the list of the province chosen last. That
                        // relies on updateCities having set mCurrentProviceName first.
                        mCurrentCityName =MyApplication.myApplication.getmCitisDatasMap().get(mCurrentProviceName)[pCurrent];
                    }
                }
            });
        }
        // focusable is false, and a background drawable is set together with outside-touchable so
        // that a touch outside the popup dismisses it.
        popWin = new PopupWindow(popViewCity,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        // Anchored to the bottom of the window that contains v, spanning full width with height
        // wrapped to the wheel layout.
        popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Each argument is a View visibility constant for one container, in tab order: index,
     * lookafter, order, mine.
     */
    private void showWhichView(int one,int two,int three,int four){
        fl_index_index.setVisibility(one);
        fl_index_lookafter.setVisibility(two);
        fl_index_order.setVisibility(three);
        fl_index_mine.setVisibility(four);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checks the radio button that matches the visible container, for instance after returning
        // from another activity.
        showRbStates();
        if (DataUtil.isnotnull(MyApplication.myApplication.getLocationBean())){
            // The location is refreshed on every resume, but only when the application has a
            // location bean.
            MyApplication.myApplication.getLocationBean().getLocation();
        }
    }
    private void showRbStates(){
        // All four checks are independent. Since showWhichView leaves only one container VISIBLE,
        // only one button gets checked.
        if (fl_index_index.getVisibility()==View.VISIBLE){
            rb_index.setChecked(true);
        }if (fl_index_lookafter.getVisibility()==View.VISIBLE){
            rb_lookafter.setChecked(true);
        }if (fl_index_order.getVisibility()==View.VISIBLE){
            rb_order.setChecked(true);
        }if (fl_index_mine.getVisibility()==View.VISIBLE){
            rb_mine.setChecked(true);
        }
    }
    @Override
    public void onClick(View v) {
        // Each tab button maps to its whichFragment index. Clicks from other views fall through
        // the switch and are ignored.
        switch (v.getId()) {
            case R.id.rb_index:
                whichFragment(0);
                break;
            case R.id.rb_lookafter:
                whichFragment(1);
                break;
            case R.id.rb_order:
                whichFragment(2);
                break;
            case R.id.rb_mine:
                whichFragment(3);
                break;
        }
    }
    /**
     * Counts recent back presses and is only ever 0 or 1. It is written on the main thread and
     * reset by QuitThread.
     */
    private int quitCount=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed here, so it never falls through to the default finish. Other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press while the count is still 1, which means within the two-second window,
            // exits the whole app.
            if (quitCount == 1) {
                MyApplication.AppExit();
            } else {
                quitCount++;
                showToast(this, "再点击一次将退出康护家哦！");
                // Every first press starts a new timer thread that clears the count again after
                // the delay.
                new QuitThread().start();
            }
            handled = true;
        }
        return handled;
    }
    /**
     * Sleeps two seconds and then resets quitCount. The reset is in finally, so it happens even if
     * the sleep is interrupted, and a later back press starts the two-press cycle over.
     */
    private class QuitThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                quitCount = 0;
            }
        }
    }
}
