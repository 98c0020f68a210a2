/*
 * Shows the current user's wallet balance and routes to pay-password setup, withdrawal or the
 * finance detail list. Withdrawal depends on a pay password: with none set, the user is sent to
 * set one first. The balance comes from the in-memory current user, both on create and when
 * withdrawal returns, so it shows whatever that object holds at that moment.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的财务
 */
@ContentView(R.layout.activity_mine_myfinance)
public class Mine_MyFinance_Activity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_topTitle)
    TextView tv_topTitle;

    @ViewInject(R.id.tv_wallet)
    TextView tv_wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        tv_topTitle.setText("我的财务");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_wallet.setText(MyApplication.myApplication.getCurrentUser().getWallet()+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_setPayPwd:
                gotoActivity(Mine_SetPayPwd_Activity.class,null);
                break;
            case R.id.btn_withdrawal:
                // An empty or null payPwd counts as no password set, so withdrawal is sent to the
                // setup screen instead.
                if(TextUtils.isEmpty(MyApplication.myApplication.getCurrentUser().getPayPwd())){
                    gotoActivity(Mine_SetPayPwd_Activity.class,null);
                }else{
                    Intent intent = new Intent(this,Mine_Withdrawal_Activity.class);
                    // Started for a result so the balance can be redrawn on return; the request
                    // code passed is 12.
                    startActivityForResult(intent,12);
                }
                break;
            case R.id.btn_financeDetail:
                gotoActivity(Mine_FinanceDetail_Activity.class,null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so the label is refreshed only when the returning
        // screen sets result code 12.
        if(resultCode == 12){
            tv_wallet.setText(MyApplication.myApplication.getCurrentUser().getWallet()+"元");
        }
    }

}
