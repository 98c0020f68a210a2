/*
 * Hosts server pages in a JavaScript-enabled WebView and lets those pages upload a photo back to
 * the server. The int extra "fromActivity" picks, in initUrl, which endpoint is loaded, which
 * string extras become query parameters and which title is shown. WebViewClientEmb shares the
 * camera helper with this activity and starts the camera or picture request. onActivityResult then
 * reads the chosen image path from that helper, and uploadImage compresses and posts the file.
 * Every upload outcome is reported to the page by calling its uploadimagesuccess(flag, path,
 * message) function.
 */
package com.velsalor.app.webview.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.common.views.progresswebview.ProgressWebView;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.FileUtils;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.common.util.ScaleImageSizeUtilWebView;
import com.velsalor.app.vc.activity.BaseActivity;
import com.velsalor.app.webview.webviewclient.WebViewClientEmb;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONObject;

public class Webview_H5Index_Activity extends BaseActivity {
	/**
	 * These values are matched against the "fromActivity" extra in initUrl; a caller must pass one
	 * of them for a page to load.
	 */
	public static final int FromHeZhuoXieYi = 1;
	public static final int FromXiTongXiangQing = 2;
	public static final int FromDingDanXiangQing = 3;
	public static final int FromWoDeJianLi = 4;
	public static final int ZongHePingJia = 17;
	public static final int TiJianBaoGao = 18;
	public static final int ChaKanJiaoLv = 16;
	private ProgressWebView mWebView;
	private TextView tv_topTitle;
	/**
	 * This one instance is passed to WebViewClientEmb and read again in onActivityResult, so
	 * imagetemp and the compress sizes it holds carry across the two calls.
	 */
	private MyCameraUtilWebView myCameraUtil = new MyCameraUtilWebView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_index);
		
		// initViews must run before initUrl because initUrl loads into mWebView.
		initTitle();
		initViews();
		initUrl();
	}

	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("");
	}


	private void initViews() {

		mWebView = (ProgressWebView) findViewById(R.id.webview_index);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client receives this activity and the shared camera helper, so it can start the
		// activity-result requests handled below.
		mWebView.setWebViewClient(new WebViewClientEmb(this,myCameraUtil));
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				MyLog.i("test", "onKey=="+mWebView.getUrl());
				// On a back-key press with page history, the activity finishes with result code 11
				// rather than going back a page. With no history, false is returned and the
				// activity's normal back handling runs. Key releases and other actions also return
				// false.
				if(event.getAction() == KeyEvent.ACTION_DOWN){//只处理按下事件  
					if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是后退键  
						if (mWebView.canGoBack()) {//并且网页可以后退
							setResult(11);
							finish();
							return true; 
						} else {//不可后退
							return false;
						}
					}
				}else{//其他动作交由系统处理 
					return false;	
				}
				return false;
			}
		});
	}



	private void initUrl() {
		// A missing extra yields -1, which shows an error toast and closes the screen.
		int fromActivity = getIntent().getIntExtra("fromActivity", -1);

		switch (fromActivity) {
		case -1:
			showToast(this, "加载错误");
			finishMySelf(this);
			break;
		case FromHeZhuoXieYi:

			mWebView.loadUrl(MyInterface.CommonInterface + "?title=服务协议-护师");
			tv_topTitle.setText("合作协议");

			break;
		case FromWoDeJianLi:

			tv_topTitle.setText("简历详情");
			// The resume page is always opened with oper_type=edit for the current user's id.
			mWebView.loadUrl(MyInterface.FindUserResume + "?id="+ MyApplication.myApplication.getCurrentUser().getId()+"&oper_type=edit");
			break;
		case FromXiTongXiangQing:
			
			String xitongid = getIntent().getStringExtra("id");
			MyLog.i("test", "http://203.0.113.10:8999/khj/sysMessage/messageDetail.do?id="+xitongid);
			// A missing id shows an error toast and finishes instead of loading a URL with an
			// empty id.
			if (DataUtil.isnotnull(xitongid)) {
				mWebView.loadUrl(MyInterface.MessageDetail + "?id="+xitongid);
				tv_topTitle.setText("详情");
			}else {
				showToast(context, "数据有误");
				finishMySelf(this);
			}

			break;
		case FromDingDanXiangQing:

			String dingdanid = getIntent().getStringExtra("id");
			tv_topTitle.setText("订单详情");
			if (DataUtil.isnotnull(dingdanid)) {
				mWebView.loadUrl(MyInterface.OrderMainDetail + "?type=2&id="+dingdanid);

			}else {
				showToast(context, "数据有误");
				finishMySelf(this);
			}

			break;
			
		case ZongHePingJia:
			
			String carePeopleId = getIntent().getStringExtra("carePeopleId");
			String createTime2 = getIntent().getStringExtra("createTime");
			tv_topTitle.setText("护理评价");
			MyLog.i("test", "http://203.0.113.10:8999/khj/healthassets/viewComprehensive.action?carePeopleId="+carePeopleId+"&createTime="+createTime2);
			// With createTime the URL carries that time; without it, isedit=edit is sent instead.
			// Both forms append the current user's id as employeeId.
			if (DataUtil.isnotnull(carePeopleId)) {
				if (DataUtil.isnotnull(createTime2)) {
					mWebView.loadUrl(MyInterface.Content_Nurse + "?carePeopleId="+carePeopleId+"&createTime="+createTime2+"&employeeId="+MyApplication.myApplication.getCurrentUser().getId());
				}else {
					mWebView.loadUrl(MyInterface.Content_Nurse + "?carePeopleId="+carePeopleId+"&isedit=edit&employeeId="+MyApplication.myApplication.getCurrentUser().getId());
				}
			}else {
				showToast(context, "数据有误");
				finishMySelf(this);
			}
			
			break;
			
case TiJianBaoGao:
			
			String userId = getIntent().getStringExtra("userId");
			String createTime = getIntent().getStringExtra("createTime");
			String isedit = getIntent().getStringExtra("Look");
			MyLog.i("test", "http://203.0.113.10:8999/khj/examination/viewExamination.action?userID="+userId);
			// Three URL forms are possible. With createTime and "Look" present, the page is loaded
			// with isedit=edit; with createTime only, it is loaded for viewing; with no
			// createTime, it is loaded with isedit=edit and the add title.
			if (DataUtil.isnotnull(userId)) {
				if (DataUtil.isnotnull(createTime)) {
					if (DataUtil.isnotnull(isedit)) {
						tv_topTitle.setText("编辑体检报告");
						mWebView.loadUrl(MyInterface.Health_Test_add + "?userId="+userId+"&createTime="+createTime+"&isedit=edit");
					}else {
						tv_topTitle.setText("查看体检报告");
						mWebView.loadUrl(MyInterface.Health_Test_add + "?userId="+userId+"&createTime="+createTime);
					}
				}else {
					tv_topTitle.setText("添加体检报告");
					mWebView.loadUrl(MyInterface.Health_Test_add + "?userId="+userId+"&isedit=edit");
				}
			}else {
				showToast(context, "数据有误");
				finishMySelf(this);
			}
			
			break;
			
		case ChaKanJiaoLv:
			
			String carePeopleId2 = getIntent().getStringExtra("carePeopleId");
			String createTime3 = getIntent().getStringExtra("createTime");
			String oper_type = getIntent().getStringExtra("oper_type");
			
			// oper_type "1", "2" or "3" picks the title; any other value leaves the empty title
			// set in initTitle.
			if (oper_type.equals("2")) {
				tv_topTitle.setText("焦虑自评量表");
			}else if (oper_type.equals("3")) {
				tv_topTitle.setText("抑郁自评量表");
			}else if (oper_type.equals("1")) {
				tv_topTitle.setText("健康量表");
			}
			MyLog.i("test", "http://203.0.113.10:8999/khj/healthassets/showPages.action?oper_type="+oper_type+"&carePeopleId="+carePeopleId2+"&createTime="+createTime3);
			if (DataUtil.isnotnull(carePeopleId2)) {
				if (DataUtil.isnotnull(createTime3)) {
					mWebView.loadUrl(MyInterface.Look_Worry + "?oper_type="+oper_type+"&carePeopleId="+carePeopleId2+"&createTime="+createTime3);
				}else {
					mWebView.loadUrl(MyInterface.Look_Worry + "?oper_type="+oper_type+"&carePeopleId="+carePeopleId2+"&isedit=edit");
				}
			}else {
				showToast(context, "数据有误");
				finishMySelf(this);
			}
			
			break;
			
		// An unlisted code loads nothing and leaves the screen open with an empty title.
		default:
			break;
		}

	}

	
	/**
	 * 加载本地的html文件
	 */
	private void goUrl() {

		String htmlText = DataUtil.getFromAssets(this,"index.html");
		mWebView.loadData(htmlText, "text/html","utf-8");
	}

	
	@Override
	public void onTitleLeft(View v) {
		// The title-bar back button follows the same rule as the back key: with history it
		// finishes with result 11, otherwise it takes the base activity's action.
		if (mWebView.canGoBack()) {
			setResult(11);
			finish();
		} else {
			super.onTitleLeft(v);
		}
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.i("test","resultCode  =  "+resultCode);
		MyLog.i("test","requestCode  =  "+requestCode);
		// The Camera and Picture requests are handled alike. The helper resolves the image path,
		// and the upload starts only when that path and imagetemp are both non-empty; otherwise
		// the page is told at once with flag '0' and message 'patherror'.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case MyCameraUtilWebView.Camera:

				
				
				String imagePath = myCameraUtil.getImagePath(this, requestCode, resultCode, data);
				if (DataUtil.isnotnull(imagePath)&&DataUtil.isnotnull(myCameraUtil.imagetemp)&&this!=null) {
					uploadImage(imagePath,myCameraUtil.imagetemp,myCameraUtil.compresswidth,myCameraUtil.compressheight);
				}else {
					mWebView.loadUrl("javascript:uploadimagesuccess('0','','patherror')");
				}
				
				break;
			case MyCameraUtilWebView.Picture:
				
				String imagePath2 = myCameraUtil.getImagePath(this, requestCode, resultCode, data);
				if (DataUtil.isnotnull(imagePath2)&&DataUtil.isnotnull(myCameraUtil.imagetemp)&&this!=null) {
					uploadImage(imagePath2, myCameraUtil.imagetemp,myCameraUtil.compresswidth,myCameraUtil.compressheight);
				}else {
					mWebView.loadUrl("javascript:uploadimagesuccess('0','','patherror')");
				}
				
				break;
			default:
				

				break;
			}

		}else if(resultCode == RESULT_CANCELED){
			
			
			String imagePath = myCameraUtil.getImagePath(this, requestCode, resultCode, data);


			Cursor cursor = null;
			try {
				// If the file exists at the resolved path, a media-scanner broadcast is sent for
				// it so the system media index picks up the file.
				if (FileUtils.exists(imagePath)) {

					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(imagePath));
					intent.setData(uri);
					context.sendBroadcast(intent);
				} else {

					Uri mImageCaptureUri = data.getData();
					ContentResolver mContentResolver = context.getContentResolver();
					cursor = mContentResolver.query(
							mImageCaptureUri,
							new String[]{MediaStore.Images.ImageColumns.DATA},
							null, null, null);
					if (cursor.moveToFirst()) 
					{
						cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					}
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		
		}
	}
	
	
	/**
	 * Called from onActivityResult once a path and a temporary target are known. The dialog opened
	 * by showDlg is closed in both callbacks before the page is notified.
	 */
	public void uploadImage(String imagepath,String imagetemp,int compresswidth,int compressheight) {

		showDlg();
		RequestParams params = new RequestParams();
		// The image is first compressed into imagetemp at the given width and height, and the
		// resulting file is sent as the multipart "file" field.
		params.addBodyParameter("file", new File(ScaleImageSizeUtilWebView.compressBitmap(this,imagepath, imagetemp,compresswidth,compressheight,false)), "multipart/form-data");

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, MyInterface.FILE_UPLOAD_BY_BYTE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDlg();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());

					String status = jsonObject.getString("status");
					// Status is compared as a string, so "10001" succeeds and anything else is
					// treated as a failure.
					if (status.equals("10001")) {
						JSONObject data = jsonObject.getJSONObject("data");
						showToast(Webview_H5Index_Activity.this , "上传成功");
						// The server path goes through jsString before being placed inside the
						// single-quoted JavaScript argument, so quotes or spaces in it cannot end
						// the string literal.
						mWebView.loadUrl("javascript:uploadimagesuccess('1','"+jsString(data.getString("path"))+"','Success')");
					}else{
						String msg = jsonObject.getString("msg");
						showToast(Webview_H5Index_Activity.this , msg);
						mWebView.loadUrl("javascript:uploadimagesuccess('0','','"+jsString(msg)+"')");
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast(Webview_H5Index_Activity.this , e.toString());
					mWebView.loadUrl("javascript:uploadimagesuccess('0','','"+jsString(e.toString())+"')");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				showToast(Webview_H5Index_Activity.this , "头像上传失败");
				mWebView.loadUrl("javascript:uploadimagesuccess('0','','"+jsString(msg.toString())+"')");
			}
		});

	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '/' || c == '_' || c == '-' || c == ':') {
				sb.append(c);
			} else {
				// A char is at most 0xFFFF, so the hex is one to four digits, and the loop pads it
				// with zeros to four. For example, a space is 20 and becomes 0020.
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	
	

	@Override
	protected void onStop() {
		super.onStop();
		
		MyLog.i("test","onStop--------------");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.i("test","onDestroy--------------");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MyLog.i("test","onPause--------------");
	}
}
