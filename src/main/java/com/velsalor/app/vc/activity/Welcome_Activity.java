/*
 * Acts as the launch screen and chooses between two paths. On first run ("isfirst" not yet set to
 * "false") it shows four full-screen guide images in a pager; tapping the last image saves
 * isfirst=false and opens the login screen. On later runs it shows the splash image and either
 * logs in with the stored account and password through notIndexlogin, or opens the login screen.
 * It also starts a location lookup and an Umeng update check that runs on Wi-Fi only.
 */
package com.velsalor.app.vc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.common.views.autoScrollViewPager.AutoScrollViewPager;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.SystemBarUtils;
import com.velsalor.app.vc.adapter.QiDongYe_Index_Adapter;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 启动页
 */
public class Welcome_Activity extends Login_BaseActivity {

	private AutoScrollViewPager mViewPager;// 滑动viewpager
	private ArrayList<View> mListViews = new ArrayList<View>();// 滑动viewpager中的View
	private int[] yinDaoViews = new int[] { R.drawable.yindaoye1, R.drawable.yindaoye2, R.drawable.yindaoye3, R.drawable.yindaoye4 };// 滑动页里面的View
	private QiDongYe_Index_Adapter adapter;// 适配器
	private RelativeLayout rl_yindao;
	private ImageView iv_qidongye;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// finishAllActivity runs before this activity is added, so this screen is not among the
		// activities present at that call.
		MyApplication.finishAllActivity();
		MyApplication.addActivity(this);

		initLocation();
		initViews();
		initLaunchWay();

		// Wi-Fi-only mode is set before update() so that the update check follows it.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);
	}

	private void initLocation() {
		MyApplication.myApplication.getLocationBean().getLocation();
	}

	private void initViews() {
		mViewPager = (AutoScrollViewPager) findViewById(R.id.as_qidongye);

		rl_yindao = (RelativeLayout) findViewById(R.id.rl_yindao);// 滑动页
		iv_qidongye = (ImageView) findViewById(R.id.iv_qidongye);// 启动页
	}

	/**
	 * 启动页启动方式
	 */
	private void initLaunchWay() {
		// When the preference is missing, the default "true" treats the launch as a first run. Any
		// value other than "true" takes the splash path.
		String isfirst = mShared.getString("isfirst", "true");
		if ("true".equals(isfirst)) {
			SystemBarUtils.applyKitKatTranslucency(this, R.color.qidongye);
			initYinDaoViews();
		} else {
			SystemBarUtils.applyKitKatTranslucency(this);
			initQiDongViews();
		}

	}

	/**
	 * 滑动页视图
	 */
	private void initYinDaoViews() {
		rl_yindao.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		iv_qidongye.setVisibility(View.GONE);

		mListViews.clear();
		// The bound of 4 matches the length of yinDaoViews, so indices 0 to 3 each get one
		// drawable.
		for (int i = 0; i < 4; i++) {
			ImageView imagview = new ImageView(this);
			LayoutParams p = new LayoutParams();
			p.width = LayoutParams.MATCH_PARENT;
			p.height = LayoutParams.MATCH_PARENT;
			imagview.setLayoutParams(p);
			imagview.setScaleType(ScaleType.FIT_XY);
			imagview.setImageResource(yinDaoViews[i]);
			// 最后一页点击进入登录
			if (3 == i) {
				imagview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * 设置为非首次启动，以免再次启动时出现滑动页
						 */
						mEditor.putString("isfirst", "false");
						// commit writes the flag synchronously before the next screen opens, so
						// the next launch skips the guide pages.
						mEditor.commit();
						gotoActivity(Login_Index_Activity.class, null);
						MyApplication.finishAllActivity();
					}
				});
			}
			mListViews.add(imagview);
		}
		adapter = new QiDongYe_Index_Adapter(mListViews);
		mViewPager.setAdapter(adapter);
		matchViewPagerColor(this,mViewPager);
	}

	/**
	 * 启动页
	 */
	private void initQiDongViews() {
		rl_yindao.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		iv_qidongye.setVisibility(View.VISIBLE);

		// 验证登录
		String userName = mShared.getString("velsalor_accounts", "");
		String userPwd = mShared.getString("velsalor_password", "");
		// Auto-login needs both stored values to pass DataUtil.isnotnull; otherwise the user goes
		// straight to the login screen.
		if (DataUtil.isnotnull(userName) && DataUtil.isnotnull(userPwd)) {
			// 符合条件，进行登录验证
			RequestParams params = new RequestParams();
			params.addBodyParameter("userName", userName);
			params.addBodyParameter("pwd", userPwd);

			// The stored password is passed both inside the params and as a separate argument, and
			// the third argument is an empty string.
			notIndexlogin(params, userPwd,"");
		} else {
			gotoActivity(Login_Index_Activity.class, null);
			MyApplication.finishAllActivity();
		}
	}
	
	private void matchViewPagerColor(final Activity activity,
			AutoScrollViewPager mViewPager) {
		// Every page sets the same qidongye status bar colour that initLaunchWay applied, so the
		// bar keeps that colour while swiping. The scroll callbacks below do nothing.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					SystemBarUtils.applyKitKatTranslucency(activity, R.color.qidongye);
					break;
				case 1:
					SystemBarUtils.applyKitKatTranslucency(activity, R.color.qidongye);
					break;
				case 2:
					SystemBarUtils.applyKitKatTranslucency(activity, R.color.qidongye);
					break;
				case 3:
					SystemBarUtils.applyKitKatTranslucency(activity, R.color.qidongye);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
												
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
