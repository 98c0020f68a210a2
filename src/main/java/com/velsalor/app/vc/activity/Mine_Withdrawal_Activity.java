/*
 * Runs the withdrawal screen. It shows the current user's wallet balance and lets the user pick
 * one of two payout methods with a pair of check boxes that behave like radio buttons. When the
 * user confirms, it checks the amount and the payment password, then posts the request. The
 * `method` field is written by the check box listeners and read when the request is built. On a
 * success status the cached wallet balance is lowered locally by the withdrawn amount, result code
 * 12 is set and the screen closes.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_mine_withdrawal)
public class Mine_Withdrawal_Activity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;
	@ViewInject(R.id.tv_max)
	TextView tv_max;
	@ViewInject(R.id.et_money)
	EditText et_money;
	@ViewInject(R.id.et_payPwd)
	EditText et_payPwd;
	@ViewInject(R.id.cb_alipay)
	CheckBox cb_alipay;
	@ViewInject(R.id.cb_bank)
	CheckBox cb_bank;

	/**
	 * Only the two check box listeners change this value (to 1 or 2), and it is sent as the
	 * "method" body parameter. The default of 1 is used if neither box is tapped.
	 */
	private int method = 1;// 方法 1.支付宝 2.银行卡提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle();
		initView();
	}

	private void initView() {
		// Each listener clears the other box and forces its own box checked. Tapping a box that is
		// already checked leaves it checked, so one method always stays selected.
		cb_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_bank.isChecked()) {
					cb_bank.setChecked(false);
				}
				cb_alipay.setChecked(true);
				method = 1;
			}
		});
		cb_bank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_alipay.isChecked()) {
					cb_alipay.setChecked(false);
				}
				cb_bank.setChecked(true);
				method = 2;
			}
		});

		// The wallet string is shown exactly as stored on the current user, with no number
		// formatting.
		tv_max.setText("¥ " + MyApplication.myApplication.getCurrentUser().getWallet() + "元");
	}

	private void initTitle() {
		tv_topTitle.setText("提现");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:// 确认提现
			if (TextUtils.isEmpty(et_money.getText().toString())) {
				showToast(context, "请输入提现金额");
			} else {
				double money;
				try {
					money = Double.parseDouble(et_money.getText().toString());
				} catch (NumberFormatException e) {
					// Text that does not parse, such as a lone ".", becomes 0, and the zero check
					// below then rejects it.
					money = 0;// 只输入了小数点
				}
				double wallet = Double.parseDouble(MyApplication.myApplication.getCurrentUser().getWallet());
				BigDecimal beichushu = new BigDecimal(wallet);
				BigDecimal chushu = new BigDecimal(10000*10000);
				beichushu.divide(chushu , new MathContext(4));
				// An amount equal to the balance passes. For example, with a wallet of 50.00, an
				// input of 50 goes on to the password check.
				if (money == 0 || money > wallet) {
					showToast(context, "提现金额不能为0且不能大于可提金额");
				} else {
					// The password is trimmed, so input made only of spaces counts as empty.
					String payPwd = et_payPwd.getText().toString().trim();
					if (payPwd.equals("")) {
						showToast(context, "请输入支付密码");
					} else {
						withdrawal(money, payPwd);
					}
				}
			}

			break;
		}
	}

	/**
	 * 提现
	 */
	private void withdrawal(final Double money, String payPwd) {
		// The amount is sent as the Double's string form (12.5 gives "12.5"). The password is
		// passed through DataUtil.md5 rather than sent as typed.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId());
		params.addBodyParameter("amount", money + "");
		params.addBodyParameter("method", method + "");
		params.addBodyParameter("payPwd", DataUtil.md5(payPwd));

		HttpUtils http = new HttpUtils();
		// The progress dialog opened here is closed at the start of both callbacks, before any
		// parsing is done.
		showDlg();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.URL_WITHDRAWAL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDlg();
				MyLog.i("json", responseInfo.result.toString());
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(responseInfo.result.toString());
					// Status 10001 is the only value that updates the balance and closes the
					// screen; any other status shows the server's "msg".
					if (Integer.valueOf(resultJson.getString("status")) == 10001) {
						double wallet = Double.parseDouble(MyApplication.myApplication.getCurrentUser().getWallet());
						double remaining = wallet-money;
						BigDecimal beichushu = new BigDecimal(remaining);
						BigDecimal chushu = new BigDecimal(10000*10000);
						beichushu.divide(chushu , new MathContext(4));
						// Both doubles go through BigDecimal.valueOf, and the result is rounded to
						// 2 places HALF_UP. For example, 100.00 minus 33.335 gives 66.665, which
						// is stored as "66.67". toPlainString keeps exponent notation out of the
						// stored string.
						MyApplication.myApplication.getCurrentUser().setWallet(BigDecimal.valueOf(wallet).subtract(BigDecimal.valueOf(money)).setScale(2, RoundingMode.HALF_UP).toPlainString());
						showToast(context, "提现已提交，等待审核");
						// Result code 12 tells the launching screen that a withdrawal was
						// submitted, so it can refresh.
						setResult(12);
						finish();
					} else {
						showToast(context, resultJson.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response shows the exception text in a toast, and the screen
					// stays open.
					showToast(context, e.toString());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				showToast(context, "连接服务器失败,请检查你的网络");
			}
		});
	}
}
