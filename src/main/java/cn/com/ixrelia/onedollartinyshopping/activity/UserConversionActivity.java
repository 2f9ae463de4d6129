/*
 * Lets the user pick one of three fixed amounts to exchange and posts that request to the shop
 * API. On success it stores the returned score and chains a second request that refreshes the
 * stored user balance. initEvents makes this activity the click listener for every tappable view,
 * so every tap lands in the single onClick switch. One row toggles a message section and another
 * opens the exchange history screen. Leaving by the header button or the back key finishes with
 * RESULT_OK and a boolean extra "res" set to true.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ConversionEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

public class UserConversionActivity extends BaseActivity {
  private ImageView ccConversionConversionIm;
  private PercentLinearLayout ccConversionConversionLl;
  private ImageView ccConversionConversionRecordIm;
  private PercentLinearLayout ccConversionConversionRecordLl;
  private PercentLinearLayout ccConversionConversionRecordMsgLl;
  private TextView ccConversionFiftyBt;
  private TextView ccConversionOneHundredBt;
  private TextView ccConversionThirtyBt;
  /**
   * Holds the last parsed exchange reply; each successful response overwrites it, and it is read
   * only inside that response's handler.
   */
  private ConversionEntity rspEntity;

  @Override protected int getLayoutId() {
    return R.layout.activity_user_conversion;
  }

  @Override protected void initViews() {
    ccConversionConversionLl = (PercentLinearLayout) findViewById(R.id.cc_conversion_conversion_ll);
    ccConversionConversionIm = (ImageView) findViewById(R.id.cc_conversion_conversion_im);
    ccConversionConversionRecordMsgLl = (PercentLinearLayout) findViewById(
        R.id.cc_conversion_conversion_record_msg_ll);
    ccConversionThirtyBt = (TextView) findViewById(R.id.cc_conversion_thirty_bt);
    ccConversionFiftyBt = (TextView) findViewById(R.id.cc_conversion_fifty_bt);
    ccConversionOneHundredBt = (TextView) findViewById(R.id.cc_conversion_one_hundred_bt);
    ccConversionConversionRecordLl =
        (PercentLinearLayout) findViewById(R.id.cc_conversion_conversion_record_ll);
    ccConversionConversionRecordIm =
        (ImageView) findViewById(R.id.cc_conversion_conversion_record_im);
  }

  @Override protected void initEvents() {
    ccConversionConversionLl.setOnClickListener(this);
    ccConversionThirtyBt.setOnClickListener(this);
    ccConversionFiftyBt.setOnClickListener(this);
    ccConversionOneHundredBt.setOnClickListener(this);
    ccConversionConversionRecordLl.setOnClickListener(this);
  }

  @Override protected void initData() {
    mHeaderTv.setText("兑换");
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cc_conversion_conversion_ll:
        // Toggles the message section: GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes
        // GONE.
        ccConversionConversionRecordMsgLl.setVisibility(
            ccConversionConversionRecordMsgLl.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);
        break;
      case R.id.cc_conversion_thirty_bt:
        // Each amount button passes its own amount string to the same request, so adding a tier
        // needs a view, a listener in initEvents and a case here.
        mConversion("300");
        break;
      case R.id.cc_conversion_fifty_bt:
        mConversion("500");
        break;
      case R.id.cc_conversion_one_hundred_bt:
        mConversion("1000");
        break;
      case R.id.cc_conversion_conversion_record_ll:
        startActivity(UserConvertRecordActivity.class);
        break;
      case R.id.page_left_btn:
        // Builds the same result intent as onBackPressed, so the caller sees one result from both
        // exits.
        Intent intent = new Intent();
        intent.putExtra("res", true);
        setResult(RESULT_OK, intent);
        finish();
        break;
      default:

        break;
    }
  }

  /**
   * Posts the user id with the chosen amount; onStart shows the loading view and onFinish
   * dismisses it whatever the outcome.
   */
  private void mConversion(String data) {
    mClient.post(mActivity, "api/gdsapi.php?",
        ProjectGetParams.spliceConversion(mApplication.getUid(), data),
        new XmlHttpResponseHandler(mActivity) {

          @Override public void onStart() {
            showLoadingView();
          }

          @Override public void onFinish() {
            dismissLoadingView();
          }

          @Override public void onSuccess(String response) {
            rspEntity = UserXml.resolveConversion(response);
            // Appending an empty string turns any status value into text, so a status of 1 matches
            // while any other value, including null as "null", takes the warning branch.
            if ("1".equals(rspEntity.getStatus() + "")) {
              CcAlertUtils.showToast(mActivity, rspEntity.getMsg());
              // The same formatted score is written to shared preferences under "my_fufen" and to
              // the application-wide static, keeping the two copies equal.
              CcSharedPreUtils.getInstance(mActivity)
                  .saveKeyValue("my_fufen", CcFormatStr.formatMoney(rspEntity.getScore()));
              BaseApplication.setMyfufen(CcFormatStr.formatMoney(rspEntity.getScore()));
              // The balance request starts only after a successful exchange reply, so a failed
              // exchange leaves the stored score and balance untouched.
              getUserBalance();
            } else {
              CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
            }
          }
        });
  }

  /**
   * Fetches the balance for the user id; on status 1 it stores the formatted value in shared
   * preferences under "user_money_string" and on the application object, otherwise it shows the
   * server message in a warning dialog.
   */
  private void getUserBalance() {
    mClient.post(mActivity, "api/gdsapi.php?",
        ProjectGetParams.spliceGetUserBalance(mApplication.getUid()),
        new XmlHttpResponseHandler(mActivity) {
          public void onStart() {
            showLoadingView();
          }

          public void onFinish() {
            dismissLoadingView();
          }

          public void onSuccess(String response) {
            UserBalanceEntity resEntity = UserXml.resolveGetUserBalance(response);
            if ("1".equals(resEntity.getStatus() + "")) {
              CcSharedPreUtils.getInstance(mActivity)
                  .saveKeyValue("user_money_string",
                      CcFormatStr.formatMoney(resEntity.getData()));
              mApplication.setUsermonry(CcFormatStr.formatMoney(resEntity.getData()));
            } else {
              CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
            }
          }
        });
  }

  @Override public void onBackPressed() {
    Intent intent = new Intent();
    intent.putExtra("res", true);
    setResult(RESULT_OK, intent);
    finish();
  }
}
