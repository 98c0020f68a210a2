package com.velsalor.app.webview.webviewclient;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsalor.app.common.config.Config;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class WebViewClientEmb extends WebViewClient {
    private Webview_H5Index_Activity activity;
    private MyCameraUtilWebView myCameraUtil;

    public WebViewClientEmb(Webview_H5Index_Activity activity,
            MyCameraUtilWebView myCameraUtil) {
        this.activity = activity;
        this.myCameraUtil = myCameraUtil;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("khj://")) {
            // If the URL has no '?', indexOf returns -1, so substring starts at 0 and the whole
            // URL is parsed as parameters.
            String params = url.substring(url.indexOf("?") + 1, url.length());
            String[] paramArray = params.split("&");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < paramArray.length; i++) {
                String keyvalue = paramArray[i];
                // Pieces that split into one part or into four or more parts are skipped, and a
                // repeated key overwrites the earlier value.
                String[] pa = keyvalue.split("=");
                if (pa.length == 2) {
                    map.put(pa[0], pa[1]);
                } else if (pa.length == 3) {
                    // value itself contained a single '=', join it back
                    map.put(pa[0], pa[1] + "=" + pa[2]);
                }
            }
            String action = map.get("action");
            if (action != null) {
                if (action.equals("uploadimage")) {
                    initUploadImage(map);
                }
            }
            // Both branches return true, so the WebView never navigates on its own and
            // custom-scheme URLs are consumed without being loaded.
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }

    private void initUploadImage(HashMap<String, String> map) {
        if (DataUtil.isnotnull(map.get("compresswidth"))) {
            try {
                // A non-numeric value leaves the helper's previous width in place, because the
                // exception is swallowed and the fields persist between calls.
                myCameraUtil.compresswidth = Integer.parseInt(map
                        .get("compresswidth"));
            } catch (Exception e) {}
        }

        if (DataUtil.isnotnull(map.get("compressheight"))) {
            try {
                myCameraUtil.compressheight = Integer.parseInt(map
                        .get("compressheight"));
            } catch (Exception e) {}
        }

        // With imagepath "../x", the joined path resolves to the base's parent, fails the
        // containment test, and the dialog falls back to the base directory.
        if (DataUtil.isnotnull(map.get("imagepath"))
                && isInsideBase(Config.fileInPhone, Config.fileInPhone + map.get("imagepath"))) {
            myCameraUtil.ShowPickDialog(activity,Config.fileInPhone + map.get("imagepath"));
        } else {
            myCameraUtil.ShowPickDialog(activity,Config.fileInPhone);
        }
    }

    private static boolean isInsideBase(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // Appending the separator keeps a sibling such as "/data/app2" from matching the base
            // "/data/app".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the base.
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    // 在页面加载结束时调用。
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
