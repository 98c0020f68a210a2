/*
 * Displays the current user's QR code image, loaded from IMAGE_HOST joined with the path stored on
 * the current user. The layout is set with setContentView, and the views are looked up with
 * findViewById in the order title, then image.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;

/**
 * 我的二维码
 */
public class Mine_MyCode_Activity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_code;
    private TextView tv_topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mycode);
        initTitle();
        initView();
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("我的二维码");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_code  = (ImageView) findViewById(R.id.iv_code);
        // Plain string concatenation, so the stored qrcode value is appended directly to
        // IMAGE_HOST; a logged-in current user is required.
        new ImagLoader(context).showPic(MyInterface.IMAGE_HOST + MyApplication.myApplication.getCurrentUser().getQrcode(), iv_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
