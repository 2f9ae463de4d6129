/*
 * Shows and edits the signed-in user's profile: an editable name, phone, mailbox and avatar, read
 * from the application object and shared preferences. Focusing the name field shows the header's
 * right button, and tapping it posts the trimmed name through userUpdataName. Tapping the avatar
 * opens the image picker under reqCode_Head, and onActivityResult passes the first chosen file to
 * userUpdataImg. That method uploads the file, then fetches the user data again to get the new
 * image address. Leaving or saving returns RESULT_OK with "res" set to true.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserDatumEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.io.File;

/**
 * 个人信息页面
 */
public class PersonageDatumActivity extends BaseActivity {

    private EditText userPersonageDatumNameTv;

    private TextView userPersonageDatumMailboxTv;

    private TextView userPersonageDatumPhoneTv;
    //头像
    private ImageView userPersonageDatumHeadIv;
    /**
     * Request code that ties the picker launch in onClick to the check in onActivityResult.
     */
    private static final int reqCode_Head = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personage_datum;
    }

    @Override
    protected void initViews() {
        userPersonageDatumNameTv = (EditText) findViewById(R.id.user_personage_datum_name_tv);
        userPersonageDatumPhoneTv = (TextView) findViewById(R.id.user_personage_datum_phone_tv);
        userPersonageDatumMailboxTv = (TextView) findViewById(R.id.user_personage_datum_mailbox_tv);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText("个人资料");
    }

    @Override
    protected void initData() {
        userPersonageDatumMailboxTv.setOnClickListener(this);
        mHeaderBtn.setOnClickListener(this);
        // The avatar view is looked up here, before showHead, because showHead draws into it.
        userPersonageDatumHeadIv = (ImageView) findViewById(R.id.user_personage_datum_head_iv);
        userPersonageDatumHeadIv.setOnClickListener(this);
        showHead();
        userPersonageDatumNameTv.setText(mApplication.getUserName());
        userPersonageDatumPhoneTv.setText(mApplication.getPhoneNumber());
        // An empty default means a missing key falls into the "bind" branch below: red prompt text
        // instead of an address.
        String mailbox = CcSharedPreUtils.getInstance(mActivity).getString("user_mailbox", "");
        if (CcFormatStr.isNull(mailbox)) {
            userPersonageDatumMailboxTv.setText("绑定");
            userPersonageDatumMailboxTv.setTextColor(getResources().getColor(R.color.cc_font_red));
            userPersonageDatumMailboxTv.setOnClickListener(this);
        } else {
            userPersonageDatumMailboxTv.setText(mailbox);
            userPersonageDatumMailboxTv.setTextColor(getResources().getColor(R.color.cc_font_black));
        }
        // The header button shows only while the name field has focus, so the save action is
        // offered only while editing.
        userPersonageDatumNameTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHeaderBtn.setText("确定");
                    mHeaderBtn.setVisibility(View.VISIBLE);
                } else {
                    mHeaderBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_personage_datum_mailbox_tv://邮箱管理
                startActivity(PersonageBoundMailboxActivity.class);
                break;
            case R.id.user_personage_datum_head_iv://换头像
                Bundle bundle = new Bundle();
                bundle.putInt("maxCount", 1);
                // maxCount 1 asks the picker for a single image, and only entry 0 of the result is
                // used anyway.
                startActivity(SelectImgsActivity.class, bundle, reqCode_Head);
                break;
            // Header back button: finishes with the same RESULT_OK / "res" = true result as a
            // successful save.
            case R.id.page_left_btn:
                Intent mancHeaderGobackBt = new Intent();
                mancHeaderGobackBt.putExtra("res", true);
                setResult(Activity.RESULT_OK, mancHeaderGobackBt);
                finish();
                break;
            // Header right button: a name that is blank after trimming is refused with a toast and
            // never sent.
            case R.id.page_right_btn:
                final String name = userPersonageDatumNameTv.getText().toString().trim();
                if (CcFormatStr.isNotNull(name)) {
                    userUpdataName(name);
                } else {
                    CcAlertUtils.showToast(mActivity, "姓名不能为空");
                }
                break;
        }
    }

    /**
     * Sends the new name for getUid(). On success the screen closes. On failure it stays open
     * and shows the server message in a warning dialog.
     */
    private void userUpdataName(final String name) {
        // The loading view is shown in onStart and dismissed in onFinish, so it covers the whole
        // request.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceUpdataName(mApplication.getUid(),
                name), new XmlHttpResponseHandler(mActivity) {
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
                // Status is compared as a string so a number or a string both work: 1 becomes "1"
                // and matches, while a null status becomes "null" and is treated as failure.
                BaseEntity rspEntity = UserXml.resolveSignInConsult(response);
                if ("1".equals("" + rspEntity.getStatus())) {
                    CcAlertUtils.showToast(PersonageDatumActivity.this, rspEntity.getMsg());
                    // The name is written to preferences, the application object and the field, so
                    // later screens see the new value.
                    CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_Name_string", name);
                    mApplication.setUserName(name);
                    userPersonageDatumNameTv.setText(mApplication.getUserName());
                    Intent mancHeaderGobackBt = new Intent();
                    mancHeaderGobackBt.putExtra("res", true);
                    setResult(Activity.RESULT_OK, mancHeaderGobackBt);
                    finish();
                } else {
                    CcAlertUtils.showWarnDialog(PersonageDatumActivity.this, rspEntity.getMsg());
                }
            }
        });
    }

    /**
     * Loads the avatar from the application's cached URL when CcFormatStr.isNotNull accepts it.
     * Otherwise the view keeps its layout image.
     */
    private void showHead() {
        if (CcFormatStr.isNotNull(mApplication.getUserPic())) {
            imageLoader.displayImage(mApplication.getUserPic(), userPersonageDatumHeadIv, ImageLoaderConfig.personIconDisplayImageOptions());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every condition must hold before anything is uploaded: request code 20, a result intent,
        // and a non-null, non-empty "files" list.
        if (requestCode == reqCode_Head && data != null && data.getStringArrayListExtra("files") != null
                && !data.getStringArrayListExtra("files").isEmpty()) {
            // 选中的是 file:// 地址
            userUpdataImg(new File(Uri.parse(data.getStringArrayListExtra("files").get(0)).getPath()));
        }
    }

    /**
     * 上传头像，成功后重新读取用户资料中的头像地址
     */
    private void userUpdataImg(File head) {
        // Uploads the chosen image for the current uid. The server message is shown as a toast
        // whether or not the status is "1".
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceUpdataImg(mApplication.getUid(), head),
                new XmlHttpResponseHandler(mActivity) {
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
                BaseEntity rspEntity = UserXml.resolveSignInConsult(response);
                CcAlertUtils.showToast(PersonageDatumActivity.this, rspEntity.getMsg());
                if ("1".equals("" + rspEntity.getStatus())) {
                    // Follow-up fetch, made only after a successful upload. This handler has no
                    // onStart or onFinish, so no loading view covers it.
                    mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetUserDatum(mApplication.getUid()),
                            new XmlHttpResponseHandler(mActivity) {
                        @Override
                        public void onSuccess(String response) {
                            UserDatumEntity datum = UserXml.resolveGetUserDatum(response);
                            // A non-"1" status here leaves the cached avatar and the view
                            // unchanged.
                            if ("1".equals("" + datum.getStatus())) {
                                // The address is saved under "user_pic_string" and in the
                                // application object, then showHead redraws from that value.
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_pic_string", datum.getData().getUser_img());
                                mApplication.setUserPic(datum.getData().getUser_img());
                                showHead();
                            }
                        }
                    });
                }
            }
        });
    }
}
