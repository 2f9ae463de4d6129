/*
 * Lets the user pay for the items passed in by intent, either from the account balance or by a
 * second option, then submits the order. getIntentBundle reads the total and the comma-joined id,
 * price and count lists into fields, and the init methods bind the widgets, keep the two payment
 * choices exclusive and show the total and the stored balance. The commit button checks the choice
 * and the balance, then either opens the recharge screen with id-count pairs or posts the order
 * through payCommit. A successful reply updates the stored balance and returns RESULT_OK with
 * "res" true. Static helpers build the comma lists and totals from cart entries.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.PayEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ShoppingCartEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 选择付款方式的界面
 *
 */

public class UserPayActivity extends BaseActivity {
     /**
      * Filled from the intent extras; money is later read with Integer.parseInt, and the three
      * goods_ fields hold comma-separated lists whose entries line up by position.
      */
     String money = "";
     String goods_id = "";
     String goods_price = "";
     String goods_times = "";
    private FrameLayout frameMain;
    private ArrayList<ShoppingCartEntity.DataEntity> mDataList;
    /**
     * 我的余额支付
     */
    private TextView payMyBalancePayTv, payYueMsgRt;

    private PercentLinearLayout payYueLl, payWeixinLl;
    /**
     * 微信
     */
    private RadioButton payWeixinRt, rechargePayZhifubaoRt, rechargePayYinlianRt, payYueRt;
    /**
     * 提交支付
     */
    private Button payCommitBt;
   private TextView payMyBalanceTv, payMyRedPacketTv;
    /**
     * 红包
     */
    private CheckBox payMyRedPacketCb;

    /**
     * Holds the parsed reply of the last payment submit; it is set only inside the success
     * callback.
     */
    private PayEntity rspEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void getIntentBundle() {
        // Each extra is null if the caller did not supply it, and getData and payCommit read these
        // fields without a null check.
        money = getIntent().getStringExtra("money");

        goods_id = getIntent().getStringExtra("goods_id");
        goods_price = getIntent().getStringExtra("goods_price");
        goods_times = getIntent().getStringExtra("goods_times");
    }

    @Override
    protected void initViews() {
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        payMyBalanceTv = (TextView) findViewById(R.id.pay_my_balance_tv);
        payMyRedPacketTv = (TextView) findViewById(R.id.pay_my_red_packet_tv);
        payMyRedPacketCb = (CheckBox) findViewById(R.id.pay_my_red_packet_cb);
        payYueLl = (PercentLinearLayout) findViewById(R.id.pay_yue_ll);

        payYueRt = (RadioButton) findViewById(R.id.pay_yue_rt);
        payYueMsgRt = (TextView) findViewById(R.id.pay_yue_msg_rt);
        payMyBalancePayTv = (TextView) findViewById(R.id.pay_my_balance_pay_tv);
        payWeixinLl = (PercentLinearLayout) findViewById(R.id.pay_weixin_ll);
        payWeixinRt = (RadioButton) findViewById(R.id.pay_weixin_rt);

        rechargePayZhifubaoRt = (RadioButton) findViewById(R.id.recharge_pay_zhifubao_rt);
        rechargePayYinlianRt = (RadioButton) findViewById(R.id.recharge_pay_yinlian_rt);
        payCommitBt = (Button) findViewById(R.id.pay_commit_bt);
    }

    @Override
    protected void initEvents() {
        // Tapping a whole row only checks its button, and the change listeners below clear the
        // other button, so at most one payment choice stays checked.
        payYueLl.setOnClickListener(this);
        payWeixinLl.setOnClickListener(this);
        // Setting one button to checked unchecks the other, and that in turn fires the other
        // listener with isChecked false, which does nothing, so the calls do not loop.
        payYueRt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (payWeixinRt.isChecked()) {
                        payWeixinRt.setChecked(false);
                    }
                }
            }
        });
        payWeixinRt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (payYueRt.isChecked()) {
                        payYueRt.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Builds the "id-count" list sent to the recharge screen by pairing goods_id and goods_times
     * entries by index; both lists must have at least as many entries as goods_id.
     */
    private String getData(){
        StringBuilder sb = new StringBuilder("");
        String id = goods_id;
        String num = goods_times;
        // String.split drops trailing empty strings, so a trailing comma adds no empty pair.
        String[] ids = id.split(",");
        String[] nums = num.split(",");
        // Pairs are joined with commas: ids "3,5," and times "2,4," give "3-2,5-4".
        for (int i = 0; i < ids.length; i++) {
           sb.append(i > 0 ? "," : "").append(ids[i] + "-" + nums[i]);
        }
        return sb.toString();
    }

    @Override
    protected void initData() {
        // The commit button's listener is set here rather than in initEvents; it still routes to
        // onClick below.
        payCommitBt.setOnClickListener(this);
        payMyBalanceTv.setText(money + "微淘币");
        // The balance comes from the application object, so it shows whatever value was last
        // stored there, such as by a previous payment.
        payYueMsgRt.setText("余额支付（账户余额：" + CcFormatStr.formatMoney(mApplication.getUsermonry()) + "微淘币）");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_yue_ll:
                if (!payYueRt.isChecked()) {
                    payYueRt.setChecked(true);
                }
                break;
            //微信
            case R.id.pay_weixin_ll:
                if (!payWeixinRt.isChecked()) {
                    payWeixinRt.setChecked(true);
                }
                break;

            case R.id.pay_commit_bt:
                // With neither choice checked, the user gets a prompt and nothing is sent.
                if(!payYueRt.isChecked()&&!payWeixinRt.isChecked()){
                    CcAlertUtils.showToast(mActivity,"请选择一种支付方式");
                    return;
                }
                if(payYueRt.isChecked()){
                    //开始支付
                    if(Integer.parseInt(CcFormatStr.formatMoney(mApplication.getUsermonry()))<Integer.parseInt(money)){
                        CcAlertUtils.showToast(mActivity,"您的余额不足");
                        // The recharge screen gets the id-count pairs, for example "3-2,5-4",
                        // instead of the raw lists.
                        Intent intent = new Intent(this,UserRechargeActivity.class);
                        intent.putExtra("data",getData());
                        startActivity(intent);
                    }else{
                        payCommit();
                    }
                }else if(payWeixinRt.isChecked()){
                    // The second choice only shows a message, so no request is sent for it.
                    CcAlertUtils.showToast(mActivity, "测试版本暂时不支持微信支付");
                }
                break;
        }
    }

    /**
     * 支付提交
     */
    public void payCommit() {
        // The emptiness check comes before substring because substring(-1, 0) on an empty id would
        // throw; only one trailing comma is removed, so "3,5," becomes "3,5" while goods_price and
        // goods_times keep theirs.
        if (CcFormatStr.isNotNull(goods_id)) {
            //判断最后一个字符是否为“,”如果是将其截取掉
            if (goods_id.substring(goods_id.length() - 1, goods_id.length()).equals(",")) {
                goods_id = goods_id.substring(0, goods_id.length() - 1);
                Log.i("tan","goods_idlll:"+goods_id);
            }
        }
        // showLoadingView and dismissLoadingView bracket the request, and the reply is parsed only
        // in onSuccess.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.splicePaySubmit(mApplication.getUid(),money,goods_id,goods_price,goods_times), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                dismissLoadingView();
            }

            @Override
            public void onSuccess(String response) {

                rspEntity = UserXml.resolvePay(response);
                // Adding "" turns the status into text, so the check matches status 1 whether it
                // is held as a number or a string.
                if ("1".equals(rspEntity.getStatus() + "")) {
                    CcAlertUtils.showToast(mActivity, rspEntity.getMsg());
                    // The new balance is written both to shared preferences under
                    // "user_money_string" and to the application object, so later screens and this
                    // screen's balance check see the same value.
                    CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string", CcFormatStr.formatMoney(rspEntity.getMoney()));
                    mApplication.setUsermonry(CcFormatStr.formatMoney(rspEntity.getMoney()));
                    Intent data = new Intent();
                    data.putExtra("res",true);
                    // The caller can check the "res" extra to learn that payment succeeded before
                    // this screen closes.
                    setResult(RESULT_OK,data);
                    finish();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                }
            }
        });
    }

    /**
     * 拼接gdsId
     */
    public static String getGoodsId(ArrayList<ShoppingCartEntity.DataEntity>mDataList){//1,2,3,4,
        // Every id is followed by a comma, so two entries with ids 3 and 5 give "3,5,"; an empty
        // list gives "".
        StringBuilder stringBuilder=new StringBuilder("");
        for(ShoppingCartEntity.DataEntity dataEntity:mDataList){
            stringBuilder.append(dataEntity.getId()+",");
        }
        return stringBuilder.toString();
    }

    /**
     * 每件商品的单价
     */
    public static String getGoodsPrice(ArrayList<ShoppingCartEntity.DataEntity>mDataList){//1,1,1,
        // The entries are only counted; each adds a fixed "1,", so three entries give "1,1,1,".
        StringBuilder stringBuilder=new StringBuilder();
        for (ShoppingCartEntity.DataEntity entity:mDataList){
            stringBuilder.append("1,");
        }
        return stringBuilder.toString();
    }

    /**
     * 购买数量
     */
    public static String getGoodstimes(ArrayList<ShoppingCartEntity.DataEntity>mDataList){//2,3,4,5,
        // Appends each entry's purchase count with a trailing comma, for example counts 2 and 4
        // give "2,4,".
        StringBuilder stringBuilder=new StringBuilder();
        for (ShoppingCartEntity.DataEntity dataEntity:mDataList){
            stringBuilder.append(dataEntity.getShoppingNum()+",");
        }
        return stringBuilder.toString();
    }

    /**
     * Sums getShoppingNum over entries whose getShenyurenshu is not "0"; for counts 2 and 3 where
     * the second is "0", the result is 2.
     */
    public static int getTotalPrice(ArrayList<ShoppingCartEntity.DataEntity> mListData){
        int totalPrice = 0;
        for (int i=0;i<mListData.size();i++){
            ShoppingCartEntity.DataEntity bean = mListData.get(i);
            // Entries whose value is exactly "0" are skipped, and any other value, including an
            // empty one, is counted.
            if(bean.getShenyurenshu().equals("0")){
                //TODO 剩余份数为0的不支持结算
            }else{
                totalPrice +=bean.getShoppingNum();
            }
        }
        return totalPrice;
    }

    /**
     * Counts entries, not quantities, using the same "0" rule as getTotalPrice, so three entries
     * with one at "0" give 2.
     */
    private int getAllGoods( ArrayList<ShoppingCartEntity.DataEntity> mListData){
        int totalPrice = 0;
        for (int i=0;i<mListData.size();i++){
            ShoppingCartEntity.DataEntity bean = mListData.get(i);
            if(bean.getShenyurenshu().equals("0")){
                //TODO 剩余份数为0的不支持结算
            }else{
                totalPrice += 1;
            }
        }
        return totalPrice;
    }

    /**
     * 获得用户的余额
     */
    private void getUserBalance() {
        // Fetches the balance for the current uid and, when status is "1", stores the returned
        // data as-is, without formatMoney, under the same key and in the application object.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.
                spliceGetUserBalance(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                dismissLoadingView();
            }

            @Override
            public void onSuccess(String response) {
                UserBalanceEntity userBalanceEntity = UserXml.resolveGetUserBalance(response);
                if ("1".equals(userBalanceEntity.getStatus() + "")) {
                    CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string", userBalanceEntity.getData());
                    mApplication.setUsermonry(userBalanceEntity.getData());

                    // As in payCommit, a successful reply closes this screen with RESULT_OK and
                    // "res" set to true.
                    Intent data = new Intent();
                    data.putExtra("res",true);
                    setResult(RESULT_OK,data);
                    finish();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, userBalanceEntity.getMsg());
                }
            }
        });
    }
}
