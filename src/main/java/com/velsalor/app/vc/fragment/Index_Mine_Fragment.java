/*
 * Builds the user's profile tab: header, counts of appointments, followers and served orders, an
 * order-taking switch, and entries to other screens, sharing, an update check, phone dialing and
 * logout. Every onResume repaints name, identity, avatar and the order switch from MyApplication's
 * current user, then getData fetches the counts and writes the wallet back into that user.
 * changeIsOrder sends the new switch value and updates both the user object and the label only
 * after the server answers with status 10001. The update check uses the static isNewest string as
 * a one-shot flag between the tap and the Umeng callback.
 */
package com.velsalor.app.vc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.jpush.JPushSetAlias;
import com.velsalor.app.vc.activity.Login_Index_Activity;
import com.velsalor.app.vc.activity.Mine_Feedback_Activity;
import com.velsalor.app.vc.activity.Mine_MyCode_Activity;
import com.velsalor.app.vc.activity.Mine_MyFinance_Activity;
import com.velsalor.app.vc.activity.Mine_SystemMsg_Activity;
import com.velsalor.app.vc.activity.Mine_UserInfo_Activity;
import com.velsalor.app.vc.dialog.BeSureDialog;
import com.velsalor.app.vc.dialog.ShareDialog;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class Index_Mine_Fragment extends BaseFragment implements OnClickListener{

	private TextView tv_receive_order,tv_nickName,tv_identity,tv_ingNumber,tv_attentionNumber,tv_overNumber;
	private CircleImageView iv_head;
	private View layout_head;
	private View layout_finance,layout_share,layout_preview,layout_update,layout_systemmsg;
	private View layout_myCode,layout_order,layout_phone,layout_feedback;
	private Button btn_logout;

	private Activity activity;
	/**
	 * Non-empty only between a manual update tap and the next update callback, which resets it to
	 * ""; the no-update toast is shown only while it holds text.
	 */
	public static String isNewest="";//是否最新版本,请求下载升级时,需要赋值

	/**
	 * Created in initViews from the application context; used at logout to clear the push alias.
	 */
	JPushSetAlias jpush;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mineView=inflater.inflate(R.layout.fragment_index_mine, null);
		initViews(mineView);
		return mineView;
	}

	private void initViews(View mineView) {
		// Cached here and used by onClick, the dialogs and the network callbacks.
		activity=getActivity();
		jpush=new JPushSetAlias(activity.getApplicationContext());

		btn_logout=(Button)mineView. findViewById(R.id.btn_logout);
		tv_receive_order=(TextView) mineView.findViewById(R.id.tv_receive_order);
		tv_nickName=(TextView) mineView.findViewById(R.id.tv_nickName);
		tv_identity=(TextView) mineView.findViewById(R.id.tv_identity);
		tv_ingNumber=(TextView) mineView.findViewById(R.id.tv_ingNumber);
		tv_attentionNumber=(TextView) mineView.findViewById(R.id.tv_attentionNumber);
		tv_overNumber=(TextView) mineView.findViewById(R.id.tv_overNumber);
		iv_head=(CircleImageView) mineView.findViewById(R.id.iv_head);
		layout_myCode= mineView.findViewById(R.id.layout_myCode);
		layout_phone=mineView.findViewById(R.id.layout_phone);
		layout_order = mineView.findViewById(R.id.layout_order);
		layout_preview = mineView.findViewById(R.id.layout_preview);
		layout_finance= mineView.findViewById(R.id.layout_finance);
		layout_feedback = mineView.findViewById(R.id.layout_feedback);
		layout_share = mineView.findViewById(R.id.layout_share);
		layout_update = mineView.findViewById(R.id.layout_update);
		layout_systemmsg=mineView.findViewById(R.id.layout_systemmsg);
		layout_head = mineView.findViewById(R.id.layout_head);

		btn_logout.setOnClickListener(this);
		layout_myCode.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_preview.setOnClickListener(this);
		layout_finance.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_update.setOnClickListener(this);
		layout_systemmsg.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Repainting here rather than in initViews means any change to the current user object
		// appears whenever the tab resumes.
		tv_nickName.setText(MyApplication.myApplication.getCurrentUser().getNickName());
		tv_identity.setText(MyApplication.myApplication.getCurrentUser().getIdentity());
		new ImagLoader(getActivity(),R.drawable.default_head_icon).
		showPic(MyInterface.IMAGE_HOST+MyApplication.myApplication.getCurrentUser().getLogoPath(),
				iv_head);

		// isOrder "1" shows 不接单 in orange and any other value shows 接单 in black, the same pairs
		// changeIsOrder sets.
		if(MyApplication.myApplication.getCurrentUser().getIsOrder().equals("1")){
			tv_receive_order.setText("不接单");
			tv_receive_order.setTextColor(getResources().getColor(R.color.orange));	
		}else{
			tv_receive_order.setText("接单");
			tv_receive_order.setTextColor(getResources().getColor(R.color.black));	
		}

		// Counts and wallet are fetched again on every resume.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_head://个人信息
			startActivity(new Intent(activity, Mine_UserInfo_Activity.class));
			break;
		case R.id.layout_finance://我的财务
			startActivity(new Intent(activity,Mine_MyFinance_Activity.class));
			break;

		case R.id.layout_share://分享
			ShareDialog shareDialog=new  ShareDialog(activity);
			shareDialog.setShare(MyInterface.IMAGE_URL,
					"安心伴：一个专业、科学、可靠的健康照护服务平台",
					MyInterface.DOWNLOAD_URL,
					"找陪护、月嫂、保姆，就上安心伴，官网www.anxinban.example，各大应用商店下载安心伴直接在线预约。安心伴，专业诚信，为爱“Ta”而来！",
					null);
			shareDialog.show();
			break;

		case R.id.layout_preview:
			Intent i = new Intent(getActivity(),Webview_H5Index_Activity.class);
			i.putExtra("fromActivity", Webview_H5Index_Activity.FromWoDeJianLi);
			getActivity().startActivity(i);
			break;

		case R.id.layout_order:
			//接单设置点击事件
			if(MyApplication.myApplication.getCurrentUser().getIsOrder().equals("0")){
				// A current value of "0" requests "1" and any other value requests "0"; the stored
				// flag is changed only in changeIsOrder's success callback, so a failed request
				// leaves the label as it was.
				changeIsOrder("1");
			}else{//0表示接单
				changeIsOrder("0");
			}
			break;
		case R.id.layout_myCode:
			startActivity(new Intent(activity, Mine_MyCode_Activity.class));
			break;
		case R.id.layout_systemmsg:
			//消息
			gotoActivity(activity, Mine_SystemMsg_Activity.class, null);
			break;
		case R.id.layout_feedback:
			//意见反馈
			startActivity(new Intent(activity, Mine_Feedback_Activity.class));
			break;
		case R.id.layout_update:
			//检查版本更新,"当前已经是最新版本"
			//升级时关闭wifi被动提醒
			isNewest="当前已经是最新版本";
			// Wi-Fi-only and the automatic popup are turned off for this check, so the listener
			// below decides what is shown.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Status 0 opens Umeng's update dialog, 1 toasts isNewest only if it is
					// non-empty, and 3 toasts a timeout; other statuses show nothing.
					switch (updateStatus) {
					case 0:// has update
						UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
						break;
					case 1:// has no update
						if(!isNewest.equals("")){
							showToast(activity, isNewest);
						}
						break;
					case 3:// time out
						showToast(activity, "获取超时，请稍后重试");
						break;
					default:
						break;
					}
					// Clearing isNewest after every status means a later callback not started from
					// this tap stays silent when there is no update.
					isNewest="";
					//设置回只有wifi才提醒
					UmengUpdateAgent.setUpdateOnlyWifi(true);
				}
			});
			UmengUpdateAgent.update(getActivity());
			break;
		case R.id.layout_phone:
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
			// ACTION_DIAL only fills the number into the dialer, so no call is placed without the
			// user.
			intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.btn_logout:
			//退出登录,
			BeSureDialog mBeSureDialog=new BeSureDialog(activity,"是否确认退出登录?");
			mBeSureDialog.setOnSelected(new BeSureDialog.OnSelected(){
				@Override
				public void onSureSelected() {
					showToast(activity, "退出登录成功");
					// On confirm the steps run in this order: clear the session, blank the JPush
					// alias, start the login screen, then finish all tracked activities.
					MyApplication.myApplication.logout();
					//设置极光的别名为空
					jpush.setAlias("");
					gotoActivity(activity, Login_Index_Activity.class, null);
					MyApplication.finishAllActivity();
				}

				@Override
				public void onNotSureSelected() {

				}
			});
			mBeSureDialog.show();
			break;
		}
	}
	//修改后台接单状态,是否接单，是开关
	private void changeIsOrder(final String isOrder){
		// Sends the user id and the requested value; isOrder is final so the callback can read it
		// when the answer arrives.
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("id", MyApplication.myApplication.getCurrentUser().getId()); 
		params.addBodyParameter("isOrder", isOrder);
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,MyInterface.IdentityId,params, 
				new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.i("json", responseInfo.result.toString());
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(responseInfo.result.toString());
					// Only status 10001 updates the shared user object and the label; otherwise
					// the server's msg is toasted and both stay as they were.
					if(Integer.valueOf(resultJson.getString("status"))==10001){
						//更新单例用户的user信息
						if(isOrder.equals("1")){
							MyApplication.myApplication.getCurrentUser().setIsOrder("1");
							tv_receive_order.setText("不接单");
							tv_receive_order.setTextColor(getResources().getColor(R.color.orange));
						}else{
							MyApplication.myApplication.getCurrentUser().setIsOrder("0");
							tv_receive_order.setText("接单");
							tv_receive_order.setTextColor(getResources().getColor(R.color.black));	
						}
					}else{
						showToast(activity, resultJson.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(activity, e.toString());
				}	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure nothing is changed, so the label still matches the user's
				// stored flag.
				showToast(activity, "连接服务器失败,请检查你的网络");
			}
		});		
	}

	//获取用户的预约、粉丝、服务数及钱包信息
	private void getData(){
		// Posts only the user id; the response's data.info holds the ing, attention and over
		// counts plus a nested user object.
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId()); 
		HttpUtils http = new HttpUtils(); 
		MyLog.i("url", "http://203.0.113.10:8999/khj/user/getUserInfo.do?userId=1");
		http.send(HttpRequest.HttpMethod.POST,MyInterface.URL_USERINFO,params, 
				new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.i("json", responseInfo.result.toString());
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(responseInfo.result.toString());

					if(Integer.valueOf(resultJson.getString("status"))==10001){
						// Each count is shown as a prefix label, the value and 人, e.g. ing 3 gives
						// 预约: 3人.
						tv_ingNumber.setText("预约: "+resultJson.getJSONObject("data").getJSONObject("info")
								.getString("ing")+"人");
						tv_attentionNumber.setText("粉丝: "+resultJson.getJSONObject("data").getJSONObject("info")
								.getString("attention")+"人");
						tv_overNumber.setText("服务数: "+resultJson.getJSONObject("data").getJSONObject("info")
								.getString("over")+"人");
						// org.json's getString throws JSONException for a missing key instead of
						// returning null, so a missing wallet goes to the catch below and is
						// toasted after the three counts have already been set.
						if(resultJson.getJSONObject("data").getJSONObject("info").getJSONObject("user").getString("wallet")!=null){
							MyApplication.myApplication.getCurrentUser().setWallet(
									resultJson.getJSONObject("data").getJSONObject("info").getJSONObject("user").getString("wallet"));
						}
					}else{
						showToast(activity, resultJson.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(activity, e.toString());
				}	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast(activity, "连接服务器失败,请检查你的网络");
			}
		});	
	}
}
