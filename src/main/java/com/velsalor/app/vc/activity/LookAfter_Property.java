/*
 * Shows one cared-for person's health summary, the latest anxiety and depression scale results and
 * the newest nursing comment, and opens web or record screens for filling in or viewing each of
 * them. onCreate reads carePeopleId from the launching Intent and, only if it is present, starts
 * two POST requests at once: getdate fills the three assessment blocks and getdateList fills the
 * comment block through updateList. Both responses are parsed with Gson into beans kept in fields,
 * which later click listeners read at click time. Buttons go through the shared onClick switch,
 * while the result panels get their own listeners only once data for them has arrived.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.views.imagloader.ImagLoader;
import com.google.gson.Gson;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_PropertyContent_Bean;
import com.velsalor.app.model.bean.LookAfter_Property_Bean;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照料资产Main
 */
public class LookAfter_Property extends BaseActivity implements View.OnClickListener{

	private TextView tv_topTitle,tv_gloomy,tv_gloomy_time,tv_nurse_time;
	private LinearLayout ll_health, ll_worry, ll_gloomy,ll_nurse;
   private TextView tv_health,tv_quti,tv_jiankangbianhua,tv_jineng
   ,tv_zhineng,tv_yiban,tv_jingli,tv_shehui,tv_qinggan,tv_jingshen;
	private Button btn_health,btn_worry,btn_gloomy,btn_nurse,btn_profile;
    private TextView tv_name,tv_time,tv_content,tv_worry,tv_worry_time,tv_nurse;
    private ImageView iv_head;
	/**
	 * Id of the person whose data is shown; sent as the body parameter of both requests and copied
	 * into every Intent that needs it.
	 */
	private String carePeopleId;
	private TextView tv_look;
	/**
	 * Last parsed comment-list response; updateList and the ll_nurse listener read item 0 of its
	 * list.
	 */
	private LookAfter_PropertyContent_Bean lookAfter_propertyContent_bean;
	/**
	 * Last parsed health-assets response; the panel listeners read createTime from it when
	 * clicked, not when they were set.
	 */
	private LookAfter_Property_Bean property_Bean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_lookafter_property);
		initTitle();
		// finishMySelf inside initGetIntent does not return from onCreate, so initViews and
		// setonClock still run for a missing id; the guard below is what keeps the requests from
		// being sent.
		initGetIntent();
		initViews();
		if (DataUtil.isnotnull(carePeopleId)) {
			// One loading dialog covers both requests; getdate's success and either failure
			// callback close it, while getdateList's success leaves it open.
			showDlg();
			getdate();
			getdateList();
		}
		setonClock();
	}
	
	
	private void initGetIntent() {
		carePeopleId=getIntent().getStringExtra("carePeopleId");
		MyLog.i("test", "carePeopleId = " + carePeopleId);
		// A null or missing extra shows the error toast and finishes the screen, because every
		// request and Intent here depends on this id.
		if(!DataUtil.isnotnull(carePeopleId)){
			showToast(context, "加载错误");
			finishMySelf(LookAfter_Property.this);
		}
		
	}


	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("健康资产");
	}

	private void initViews() {
		ll_health=(LinearLayout) findViewById(R.id.ll_health);
		tv_health=(TextView) findViewById(R.id.tv_health);
		tv_jineng=(TextView) findViewById(R.id.tv_jineng);
		tv_zhineng=(TextView) findViewById(R.id.tv_zhineng);
		tv_yiban=(TextView) findViewById(R.id.tv_yiban);
		tv_jingli=(TextView) findViewById(R.id.tv_jingli);
		tv_shehui=(TextView) findViewById(R.id.tv_shehui);
		tv_qinggan=(TextView) findViewById(R.id.tv_qinggan);
		tv_jingshen=(TextView) findViewById(R.id.tv_jingshen);
		
		tv_look=(TextView) findViewById(R.id.tv_look);
		
		ll_worry=(LinearLayout) findViewById(R.id.ll_worry);
		tv_worry=(TextView) findViewById(R.id.tv_worry);
		tv_worry_time=(TextView) findViewById(R.id.tv_worry_time);
		
		ll_gloomy=(LinearLayout) findViewById(R.id.ll_gloomy);
		tv_gloomy=(TextView) findViewById(R.id.tv_gloomy);
		tv_gloomy_time=(TextView) findViewById(R.id.tv_gloomy_time);
		
		ll_nurse=(LinearLayout) findViewById(R.id.ll_nurse);
		tv_nurse=(TextView) findViewById(R.id.tv_nurse);
		tv_nurse_time=(TextView) findViewById(R.id.tv_nurse_time);
		
		iv_head=(ImageView) findViewById(R.id.iv_head);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_content=(TextView) findViewById(R.id.tv_content);
		
		btn_health=(Button) findViewById(R.id.btn_health);
		btn_worry=(Button) findViewById(R.id.btn_worry);
		btn_gloomy=(Button) findViewById(R.id.btn_gloomy);
		btn_nurse=(Button) findViewById(R.id.btn_nurse);
		btn_profile=(Button) findViewById(R.id.btn_profile);
		tv_quti=(TextView) findViewById(R.id.tv_quti);
		tv_jiankangbianhua=(TextView) findViewById(R.id.tv_jiankangbianhua);
		
		// tv_look starts hidden, so its case in onClick only runs if something makes it visible
		// again.
		tv_look.setVisibility(View.GONE);
	}


	private void setonClock() {
		btn_gloomy.setOnClickListener(this);
		btn_health.setOnClickListener(this);
		btn_worry.setOnClickListener(this);
		btn_nurse.setOnClickListener(this);
		btn_profile.setOnClickListener(this);
		tv_look.setOnClickListener(this);
		// ll_worry goes to the shared handler, whose switch has no case for its id, so clicking it
		// does nothing until getdate replaces this listener with one that opens the anxiety
		// result.
		ll_worry.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each case builds an Intent for the web page screen or the record list; oper_type "1",
		// "2" and "3" go with the health, anxiety and depression buttons, and btn_nurse selects
		// the page through ZongHePingJia instead.
		switch (v.getId()) {
		case R.id.tv_look:
			// Unlike btn_profile, this Intent carries no carePeopleId.
			Intent intent=new Intent(LookAfter_Property.this, Lookafter_TestRecord.class);
			startActivity(intent);
			break;
		case R.id.btn_health://健康资产填写
			Intent intentHealth=new Intent(LookAfter_Property.this,  Webview_H5Index_Activity.class);
    		intentHealth.putExtra("fromActivity", Webview_H5Index_Activity.ChaKanJiaoLv);
    		intentHealth.putExtra("oper_type", "1");
    		intentHealth.putExtra("carePeopleId", carePeopleId);
    		startActivity(intentHealth);
			break;
		case R.id.btn_worry://测试焦虑量表
			Intent intentdanyi=new Intent(LookAfter_Property.this,  Webview_H5Index_Activity.class);
			intentdanyi.putExtra("fromActivity", Webview_H5Index_Activity.ChaKanJiaoLv);
			intentdanyi.putExtra("oper_type", "2");
    		intentdanyi.putExtra("carePeopleId", carePeopleId);
    		startActivity(intentdanyi);
			break;
		case R.id.btn_gloomy://测试抑郁量表
			Intent intentyiyu=new Intent(LookAfter_Property.this,  Webview_H5Index_Activity.class);
			intentyiyu.putExtra("fromActivity", Webview_H5Index_Activity.ChaKanJiaoLv);
			intentyiyu.putExtra("oper_type", "3");
    		intentyiyu.putExtra("carePeopleId", carePeopleId);
    		startActivity(intentyiyu);
			break;
		case R.id.btn_nurse://护理点评填写
			Intent intentHuliPinjia=new Intent(LookAfter_Property.this,  Webview_H5Index_Activity.class);
			intentHuliPinjia.putExtra("fromActivity", Webview_H5Index_Activity.ZongHePingJia);
    		intentHuliPinjia.putExtra("carePeopleId", carePeopleId);
    		startActivity(intentHuliPinjia);
			break;
		case R.id.btn_profile://测试记录
			Intent intentList=new Intent(LookAfter_Property.this,  Lookafter_TestRecord.class);
    		intentList.putExtra("carePeopleId", carePeopleId);
    		startActivity(intentList);
			break;

		default:
			break;
		}
		
	}


	

	
private void getdateList() {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("carePeopleId", carePeopleId);
		// Only the first page of at most 5 comments is asked for, and updateList shows just the
		// first of them.
		params.addBodyParameter("page", "1");//当前页
		params.addBodyParameter("rows", "5");//每页条数
		MyLog.i("test","http://203.0.113.10:8999/khj/healthAssets/searchCommentList.docarePeopleId=2&page=1&rows=5");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.Health_Content_Url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeDlg();
						showToast(context, "连接服务器失败,请检查你的网络");
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyLog.i("json", arg0.result.toString());
						try {
							JSONObject resultJson=new JSONObject(arg0.result.toString());
							// Only a status of 10001 is parsed into the bean; any other value
							// shows the server's msg text as a toast.
							if(Integer.valueOf(resultJson.getString("status"))==10001){
								Gson gson = new Gson();//此处fromJson使用的是google的GSON，需要导入jar包；
								lookAfter_propertyContent_bean= gson.fromJson(resultJson.toString(), LookAfter_PropertyContent_Bean.class);
								// Checking size first keeps updateList's get(0) from running on an
								// empty list; with zero comments the comment block keeps its
								// layout defaults.
								if (lookAfter_propertyContent_bean.getData().getInfo().size()>0) {
									updateList();
								}
							}else{	
								showToast(context, resultJson.getString("msg"));
		    				}
						}catch(JSONException e){
							e.printStackTrace();
							// A malformed body shows the exception text itself as the toast.
							showToast(context, e.toString());
						}
					}
				});	
	}


private void getdate() {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("carePeopleId", carePeopleId);
		MyLog.i("test","http://203.0.113.10:8999/khj/healthAssets/searchHealthAssets.do"+"carePeopleId="+carePeopleId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.Health_Url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeDlg();
						showToast(context, "连接服务器失败,请检查你的网络");
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyLog.i("json", arg0.result.toString());
						// The dialog is dismissed before parsing, so it closes even if the body
						// turns out not to be valid JSON.
						closeDlg();
						try {
							JSONObject resultJson=new JSONObject(arg0.result.toString());
							if(Integer.valueOf(resultJson.getString("status"))==10001){
								Gson gson = new Gson();//此处fromJson使用的是google的GSON，需要导入jar包；
								property_Bean= gson.fromJson(resultJson.toString(), LookAfter_Property_Bean.class);
								// Anxiety, depression and health are each filled independently
								// when their object is non-null, so a response can fill any mix of
								// the three panels.
								if (property_Bean.getData().getInfo().getAnxiety()!=null) {
									tv_worry.setText("焦虑量表 : "+property_Bean.getData().getInfo().getAnxiety().getAnxiety());
									tv_worry_time.setText(property_Bean.getData().getInfo().getAnxiety().getCreateTime());
									// This replaces the shared-handler listener set in setonClock,
									// so the anxiety panel only becomes clickable once a result
									// exists.
									ll_worry.setOnClickListener(new View.OnClickListener() {
										private Intent intent;
										@Override
										public void onClick(View v) {
											intent = new Intent(LookAfter_Property.this,
													Webview_H5Index_Activity.class);
											intent.putExtra("fromActivity",
													Webview_H5Index_Activity.ChaKanJiaoLv);
											intent.putExtra("carePeopleId", carePeopleId);
											intent.putExtra("oper_type", "2");
											
											// createTime is passed along with oper_type "2", so
											// the web screen gets both the form type and the time
											// of this result.
											intent.putExtra("createTime", property_Bean.getData().getInfo().getAnxiety().getCreateTime());
											startActivity(intent); 
										}
									});
								}
								if (property_Bean.getData().getInfo().getDepression()!=null) {
									tv_gloomy.setText("抑郁量表: "+property_Bean.getData().getInfo().getDepression().getDepression());
									tv_gloomy_time.setText(property_Bean.getData().getInfo().getDepression().getCreateTime());
									ll_gloomy.setOnClickListener(new View.OnClickListener() {
										private Intent intent;
										@Override
										public void onClick(View v) {
											intent = new Intent(LookAfter_Property.this,
													Webview_H5Index_Activity.class);
											intent.putExtra("fromActivity",
													Webview_H5Index_Activity.ChaKanJiaoLv);
											intent.putExtra("carePeopleId", carePeopleId);
											intent.putExtra("oper_type", "3");
											// Same pattern as the anxiety panel, with oper_type
											// "3" for depression.
											intent.putExtra("createTime", property_Bean.getData().getInfo().getDepression().getCreateTime());
											startActivity(intent);
										}
									});
								}
								
								if (property_Bean.getData().getInfo().getHealth()!=null) {
									// tv_health shows the record time, and the other views each
									// get one score field of the health object.
									tv_health.setText(property_Bean.getData().getInfo().getHealth().getCreateTime());
									tv_jineng.setText(property_Bean.getData().getInfo().getHealth().getFunction());
									tv_zhineng.setText(property_Bean.getData().getInfo().getHealth().getFunctions());
									tv_yiban.setText(property_Bean.getData().getInfo().getHealth().getHealthStatus());
									tv_jingli.setText(property_Bean.getData().getInfo().getHealth().getEnergy());
									tv_shehui.setText(property_Bean.getData().getInfo().getHealth().getSocialFunctions());
									tv_qinggan.setText(property_Bean.getData().getInfo().getHealth().getEmotional());
									tv_jingshen.setText(property_Bean.getData().getInfo().getHealth().getHealth());
									tv_quti.setText(property_Bean.getData().getInfo().getHealth().getPain());
									tv_jiankangbianhua.setText(property_Bean.getData().getInfo().getHealth().getHealthChange());
									
									// The health panel opens the same web screen with oper_type
									// "1" and the health record's createTime.
									ll_health.setOnClickListener(new View.OnClickListener() {
										private Intent intent;
										@Override
										public void onClick(View v) {
											intent = new Intent(LookAfter_Property.this,
													Webview_H5Index_Activity.class);
											intent.putExtra("fromActivity",
													Webview_H5Index_Activity.ChaKanJiaoLv);
											intent.putExtra("carePeopleId", carePeopleId);
											intent.putExtra("oper_type", "1");
											intent.putExtra("createTime", property_Bean.getData().getInfo().getHealth().getCreateTime());
											startActivity(intent);
										}
									});
								}else if (property_Bean.getData().getInfo().getAnxiety()==null
										&& property_Bean.getData().getInfo().getDepression()==null) {
									showToast(context, "暂无数据");
								}
								
							}else{	
								showToast(context, resultJson.getString("msg"));
		    				}
						}catch(JSONException e){
							e.printStackTrace();
							showToast(context, e.toString());
						}
					}
				});	
	}
	
	private void updateList() {
		// Reads item 0 only; the caller has already checked that the list is not empty.
		tv_content.setText(lookAfter_propertyContent_bean.getData().getInfo().get(0).getContent());
		tv_name.setText(lookAfter_propertyContent_bean.getData().getInfo().get(0).getNickName());
		tv_time.setText(lookAfter_propertyContent_bean.getData().getInfo().get(0).getCreateTime());
		// tv_time and tv_nurse_time both get the same createTime of the first comment.
		tv_nurse_time.setText(lookAfter_propertyContent_bean.getData().getInfo().get(0).getCreateTime());
		 //加载网络图片
    	ImagLoader imgLoader=new ImagLoader(context, R.drawable.default_head_icon);
    	// The image address is IMAGE_HOST joined directly with the comment's logo path, with no
    	// separator added.
    	imgLoader.showPic(MyInterface.IMAGE_HOST+lookAfter_propertyContent_bean.getData().getInfo().get(0).getLogoPath(), iv_head);
		
		//健康资产护理点评
		ll_nurse.setOnClickListener(new View.OnClickListener() {
			private Intent intent;
			@Override
			public void onClick(View v) {
				// Opens the combined evaluation page with no oper_type, passing the first
				// comment's createTime read from the bean when clicked.
				intent = new Intent(LookAfter_Property.this,
						Webview_H5Index_Activity.class);
				intent.putExtra("fromActivity",
						Webview_H5Index_Activity.ZongHePingJia);
				intent.putExtra("carePeopleId", carePeopleId);
				intent.putExtra("createTime", lookAfter_propertyContent_bean.getData().getInfo().get(0).getCreateTime());
				startActivity(intent);
			}
		});
	}

	private void updateViews() {
		
	}
	
}
