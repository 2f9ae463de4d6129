/*
 * Tops up the account balance. onClick checks the amount typed in, and createOrder posts a signed
 * order request that carries the data extra. When the server answers with status 1, startPay hands
 * the returned transaction to the IAppPay SDK. A successful payment triggers queryBalance, which
 * stores the new balance in preferences and in BaseApplication and redraws the label. These calls
 * use NetManager with a full URL rather than mClient.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.security.MD5Wrapper;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.DataChangeLongTime;
import cn.com.ixrelia.common.utils.IAppPaySDKConfig;
import cn.com.ixrelia.common.utils.NetManager;
import cn.com.ixrelia.common.utils.SuccessInfoBean;
import cn.com.ixrelia.common.utils.URLUtilts;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import com.google.gson.Gson;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IPayResultCallback;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.URLEncoder;

/**
 * 充值：向服务器下单，交给爱贝支付，支付后刷新余额。参数 data 为要购买的 商品id-次数
 */
public class UserRechargeActivity extends BaseActivity {

	/**
	 * A full address made of BASE_URL plus the endpoint path that other screens pass to mClient.
	 */
	private static final String API_URL = AsyncHttpClient.BASE_URL + "api/gdsapi.php?";

	private TextView rechargeBalanceTv;
	private EditText rechargeMoneyEt;
	private Button rechargeCommitBt;
	private TextView rechargeRecordTv;
	/**
	 * Forwarded unchanged in the order request; null when no data extra is given.
	 */
	private String data;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_recharge;
	}

	@Override
	protected void getIntentBundle() {
		data = getIntent().getStringExtra("data");
	}

	@Override
	protected void initViews() {
		rechargeBalanceTv = (TextView) findViewById(R.id.recharge_balance_tv);
		rechargeMoneyEt = (EditText) findViewById(R.id.recharge_money_et);
		rechargeCommitBt = (Button) findViewById(R.id.recharge_commit_bt);
		rechargeRecordTv = (TextView) findViewById(R.id.recharge_record_tv);
	}

	@Override
	protected void initEvents() {
		rechargeCommitBt.setOnClickListener(this);
		rechargeRecordTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mHeaderTv.setText("充值");
		showBalance();
	}

	private void showBalance() {
		// Reads the application's cached balance, so the label changes only after setUsermonry, as
		// queryBalance does.
		rechargeBalanceTv.setText("账户余额：" + CcFormatStr.formatMoney(mApplication.getUsermonry()) + "微淘币");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge_commit_bt:
				String money = rechargeMoneyEt.getText().toString().trim();
				// Accepts 1 to 999999 with no leading zero: "50" passes, while "0", "050" and
				// "1000000" are rejected. Six digits at most, so parseInt cannot overflow.
				if (!money.matches("[1-9]\\d{0,5}")) {
					CcAlertUtils.showToast(mActivity, "请输入充值金额");
				} else {
					createOrder(Integer.parseInt(money));
				}
				break;
			case R.id.recharge_record_tv:
				startActivity(RechargeRecordActivity.class);
				break;
		}
	}

	/** 下单，成功后调起支付 */
	private void createOrder(int money) {
		String uid = mApplication.getUid();
		String time = DataChangeLongTime.longTime() + "";
		String sign;
		try {
			// The values are joined with no separators and APPV_KEY last; for example, uid "12",
			// amount 50 and time T hash the string "1250" + T + the key. The same uid, amount and
			// time are sent in the request.
			sign = MD5Wrapper.string2MD5(uid + money + time + IAppPaySDKConfig.APPV_KEY);
		} catch (Exception e) {
			sign = "";
		}
		// Each callback below dismisses it.
		showLoadingView();
		NetManager.sendPost(API_URL, URLUtilts.app_Pay("app_pay", uid, money, IAppPaySDKConfig.WARES_ID_1 + "", time, data, sign),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						dismissLoadingView();
						// The order reply is JSON read with Gson, while queryBalance parses its
						// reply with UserXml.
						SuccessInfoBean bean = new Gson().fromJson(result, SuccessInfoBean.class);
						// Only status "1" carries a transaction to pay; any other status shows the
						// server message.
						if ("1".equals(bean.status)) {
							startPay(bean.data);
						} else {
							CcAlertUtils.showWarnDialog(mActivity, bean.msg);
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						dismissLoadingView();
						CcAlertUtils.showToast(mActivity, "网络连接失败，请检查网络");
					}
				});
	}

	private void startPay(SuccessInfoBean.Data order) {
		String transdata;
		try {
			// Only notifyurl is URL-encoded, so any & or = inside it cannot split transdata;
			// transid and appid are inserted as they come.
			transdata = "transid=" + order.transid + "&appid=" + order.config.appid
					+ "&notifyurl=" + URLEncoder.encode(order.config.notifyurl, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		IAppPay.startPay(mActivity, transdata, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				if (resultCode == IAppPay.PAY_SUCCESS) {
					CcAlertUtils.showToast(mActivity, "充值成功");
					// The balance is fetched from the server rather than computed locally from the
					// amount paid.
					queryBalance();
				} else {
					CcAlertUtils.showWarnDialog(mActivity, "支付失败：" + resultInfo);
				}
			}
		});
	}

	/** 刷新余额 */
	private void queryBalance() {
		NetManager.sendPost(API_URL, URLUtilts.query_money("user_moneysee", mApplication.getUid()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						UserBalanceEntity balance = UserXml.resolveGetUserBalance(result);
						// For any other status, nothing is shown and the label keeps the old
						// balance.
						if ("1".equals(balance.getStatus() + "")) {
							String money = CcFormatStr.formatMoney(balance.getData());
							// Saved under the key that BaseApplication.onCreate reads, so the new
							// balance also survives a restart.
							CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string", money);
							mApplication.setUsermonry(money);
							showBalance();
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						CcAlertUtils.showToast(mActivity, "网络连接失败，请检查网络");
					}
				});
	}
}
