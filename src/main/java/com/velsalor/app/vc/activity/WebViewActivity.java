/*
 * Shows a web page inside the app. It reads the "title" and "url" extras from the launching
 * intent, puts the title in the header and loads the URL into a ProgressWebView. If the intent has
 * no extras, neither the title nor the page is set.
 */
package com.velsalor.app.vc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.common.views.progresswebview.ProgressWebView;
import com.velsalor.app.R;

/**
 * webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	private ProgressWebView webview;
	private TextView tv_topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initTitles and initView, because they look up their views
		// with findViewById.
		setContentView(R.layout.activity_webview);

		initTitles();
		initView();
	}

	/**
	 * 标题
	 */
	private void initTitles() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);

		if (getIntent().getExtras() != null) {
			// 设置标题
			tv_topTitle.setText(getIntent().getExtras().getString("title"));
		}

	}

	private void initView() {
		webview = (ProgressWebView) findViewById(R.id.webview);
		if (getIntent().getExtras() != null) {
			// 获得URL
			String url = getIntent().getExtras().getString("url");
			webview.loadUrl(url);
		}
	}

}
