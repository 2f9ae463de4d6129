package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.security.Base64;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ILog;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The class is registered as the click listener for every slot, every cancel icon, the add icon
 * and the send button, so all of those taps are routed through onClick.
 */
public class ShowOrderSendActivity extends BaseActivity {

    private TextView showOderParticularsGoodsNameTv;
    private TextView showOderParticularsParticipationCountTv;
    private TextView showOderParticularsGoodLuckCountTv;
    private TextView showOderParticularsGoodEndTimeTv;
    private EditText showSendMsgTv;
    private Button showSendConfirmBt;
    private EditText showSendTitleTv;
    private Button showSendMsgConfirmBt;
    private ImageView showSendShowOneImg;
    private ImageView showSendShowTwoImg;
    private ImageView showSendShowThreeImg;
    private ImageView showSendShowFourImg;
    private ImageView showSendShowFiveImg;
    private ImageView iv_cancel1;
    private ImageView iv_cancel2;
    private ImageView iv_cancel3;
    private ImageView iv_cancel4;
    private ImageView iv_cancel5;
    private ImageView showSendAddImg;
    private Button showSendConfirmSendBt;
    /**
     * Record being posted about. It stays null if the extra is missing; then the labels keep their
     * layout text and sending is refused.
     */
    private WiningRecordEntity.DataEntity dataEntity;
    /**
     * Request code for SelectImgsActivity, used when adding pictures. Its result carries either a
     * "files" list or a single camera "file" path.
     */
    private final int reqCode_NextProcess_Change_addImgs = 17;
    /**
     * Request code for ImagePagerActivity, opened on a filled slot with deletion enabled. Its
     * result replaces the whole list.
     */
    private final int reqCode_NextProcess_Change_showImgs = 18;

    @Override
    protected void getIntentBundle() {
        // getSerializableExtra returns null when the extra is absent, and both initData and the
        // send branch check for that.
        dataEntity = (WiningRecordEntity.DataEntity) getIntent().getSerializableExtra("showorder");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_order_send;
    }

    @Override
    protected void initViews() {

        showOderParticularsGoodsNameTv = (TextView) findViewById(R.id.show_oder_particulars_goods_name_tv);
        showOderParticularsParticipationCountTv = (TextView) findViewById(R.id.show_oder_particulars_participation_count_tv);
        showOderParticularsGoodLuckCountTv = (TextView) findViewById(R.id.show_oder_particulars_good_luck_count_tv);
        showOderParticularsGoodEndTimeTv = (TextView) findViewById(R.id.show_oder_particulars_good_end_time_tv);
        showSendMsgTv = (EditText) findViewById(R.id.show_send_msg_tv);
        showSendConfirmBt = (Button) findViewById(R.id.show_send__confirm_bt);
        showSendTitleTv = (EditText) findViewById(R.id.show_send_title_tv);
        showSendMsgConfirmBt = (Button) findViewById(R.id.show_send_msg_confirm_bt);
        // The five slots are paired by position with cancel1 to cancel5: slot N shows files[N-1],
        // and its cancel icon removes that index.
        showSendShowOneImg = (ImageView) findViewById(R.id.show_send_show_one_img);
        showSendShowTwoImg = (ImageView) findViewById(R.id.show_send_show_two_img);
        showSendShowThreeImg = (ImageView) findViewById(R.id.show_send_show_three_img);
        showSendShowFourImg = (ImageView) findViewById(R.id.show_send_show_four_img);
        showSendShowFiveImg = (ImageView) findViewById(R.id.show_send_show_five_img);
        iv_cancel1 = (ImageView) findViewById(R.id.cancel1);
        iv_cancel2 = (ImageView) findViewById(R.id.cancel2);
        iv_cancel3 = (ImageView) findViewById(R.id.cancel3);
        iv_cancel4 = (ImageView) findViewById(R.id.cancel4);
        iv_cancel5 = (ImageView) findViewById(R.id.cancel5);
        showSendAddImg = (ImageView) findViewById(R.id.show_send_add_img);
        showSendConfirmSendBt = (Button) findViewById(R.id.show_send_confirm_send_bt);
    }

    @Override
    protected void initEvents() {
        showSendShowOneImg.setOnClickListener(this);
        showSendShowTwoImg.setOnClickListener(this);
        showSendShowThreeImg.setOnClickListener(this);
        showSendShowFourImg.setOnClickListener(this);
        showSendShowFiveImg.setOnClickListener(this);
        iv_cancel1.setOnClickListener(this);
        iv_cancel2.setOnClickListener(this);
        iv_cancel3.setOnClickListener(this);
        iv_cancel4.setOnClickListener(this);
        iv_cancel5.setOnClickListener(this);
        showSendAddImg.setOnClickListener(this);
        showSendConfirmSendBt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (dataEntity != null) {
            showOderParticularsGoodsNameTv.setText(dataEntity.getTitle());
            // The buy count is joined with an empty string so that setText receives text rather
            // than an int, which it would treat as a resource id.
            showOderParticularsParticipationCountTv.setText(dataEntity.getBuy_times() + "");
            showOderParticularsGoodLuckCountTv.setText(dataEntity.getQ_user_code());
            showOderParticularsGoodEndTimeTv.setText(dataEntity.getQ_end_time());
        }
    }

    @Override
    public void onClick(View v) {
        // List size at tap time. Slot indexes at or beyond it are empty and act as add buttons.
        int picCount = files.size();
        Bundle bundle = new Bundle();
        // A filled slot opens the viewer, where the picture can be deleted.
        int slot = Arrays.asList(showSendShowOneImg, showSendShowTwoImg, showSendShowThreeImg, showSendShowFourImg, showSendShowFiveImg).indexOf(v);
        if (slot >= 0 && slot < picCount) {
            // The viewer gets a copy of the paths, the start index and a delete flag; its
            // deletions come back under the showImgs request code.
            Intent intent = new Intent(mActivity, ImagePagerActivity.class);
            intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new ArrayList<>(files));
            intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, slot);
            intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_DEL, true);
            startActivityForResult(intent, reqCode_NextProcess_Change_showImgs);
            return;
        }
        switch (v.getId()) {
            case R.id.show_send_msg_confirm_bt:
                getImgsString();
                break;
            case R.id.show_send_show_one_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                // maxCount is the room left: with 2 pictures the picker is told 3, and with none
                // it is told 5.
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    // At five pictures the picker is not opened, and a toast says at most five
                    // photos may be chosen.
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.cancel1:

                // initImsg makes a cancel icon visible only for a filled slot, so cancel1 removes
                // index 0. The later paths shift down one and the redraw moves them into the lower
                // slots: removing index 0 of [a, b, c] leaves b and c in slots one and two.
                files.remove(0);
                initImsg();
                break;
            case R.id.show_send_show_two_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.cancel2:
                files.remove(1);
                initImsg();
                break;
            case R.id.show_send_show_three_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.cancel3:
                files.remove(2);
                initImsg();
                break;
            case R.id.show_send_show_four_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.cancel4:
                files.remove(3);
                initImsg();
                break;
            case R.id.show_send_show_five_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.cancel5:
                files.remove(4);
                initImsg();
                break;
            case R.id.show_send_add_img:
                if (picCount < 1) {
                    picCount = 0;
                }
                bundle.putInt("maxCount", 5 - picCount);
                if (picCount < 5) {
                    startActivity(SelectImgsActivity.class, bundle, reqCode_NextProcess_Change_addImgs);
                } else {
                    CcAlertUtils.showToast(mActivity, "您最多只能选择5张照片");
                }
                break;
            case R.id.show_send_confirm_send_bt:
                // The record id is the goods_id sent to the server, so a missing record blocks
                // sending before any field is read.
                if (dataEntity == null) {
                    CcAlertUtils.showToast(mActivity, "晒单商品获取失败");
                    return;
                }
                String title = showSendTitleTv.getText().toString();
                String content = showSendMsgTv.getText().toString();
                String goods_id = dataEntity.getId();
                // The title is checked before the content, so each tap shows at most one of the
                // two empty-field toasts.
                if (CcFormatStr.isNull(title)) {
                    CcAlertUtils.showToast(mActivity, "主题不能为空");
                    return;
                }
                if (CcFormatStr.isNull(content)) {
                    CcAlertUtils.showToast(mActivity, "内容不能为空");
                    return;
                }

                // Each path is logged with a trailing dash. Pictures are optional, and an empty
                // list still posts.
                for (String s : files) {
                    ILog.e(s + "-");
                }

                // The path list is passed exactly as it is held in files.
                LoadData(title, content, goods_id, files);
                break;
        }
    }

    /**
     * Posts the title, content, record id and picture list to api/gdsapi.php, with the request
     * parameters built by ProjectGetParams from the current uid. The loading view covers the
     * request from onStart to onFinish.
     */
    public void LoadData(String title, String content, String goods_id, final ArrayList<String> avater) {

        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceMySendShowOrder(mApplication.getUid(),title,content,goods_id,avater), new XmlHttpResponseHandler(mActivity) {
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
                // The reply is parsed into a BaseEntity. Its status is compared as text after
                // joining it with an empty string, so any status that prints as 1 counts as
                // success.
                BaseEntity resEntity = UserXml.resolveSignInConsult(response);
                if ("1".equals("" + resEntity.getStatus())) {
                    CcAlertUtils.showToast(mActivity, resEntity.getMsg());
                    // On success the caller gets RESULT_OK with res set to true and this screen
                    // closes. Any other status keeps the screen open and shows the server message
                    // in a warning dialog.
                    Intent data = new Intent();
                    data.putExtra("res", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                }
            }
        });
    }

    //异步处理图片线程
    private void getImgsString() {
        // Message 1 is sent before the branch, so the loading dialog shows on both paths; message
        // 2 closes it once the work is done.
        handler.sendEmptyMessage(1);
        if (files != null && files.size() > 0) {
            // Decoding and repeated JPEG compression run off the main thread, and the result goes
            // back through the handler, which runs on the main thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Encoded pictures are joined with "|" between them and none after the last,
                    // so three pictures give "A|B|C".
                    StringBuilder sharePic = new StringBuilder();
                    for (int i = 0; i < files.size(); i++) {
                        sharePic.append(getImageBinary(files.get(i)));
                        if (i < files.size() - 1) {
                            sharePic.append("|");
                        }
                    }

                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = sharePic.toString();
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            // With no pictures, message 2 is sent at once with an empty string.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    /**
     * Ordered picture URIs, where slot N shows index N-1. It is changed on the main thread by
     * clicks, initImsg and activity results, and read by the worker in getImgsString.
     */
    private ArrayList<String> files = new ArrayList<>();

    private String getImageBinary(String pathString) {
        if (pathString.startsWith("file://")) {
            // The scheme prefix is cut off so BitmapFactory and ExifInterface get a plain
            // filesystem path.
            pathString = pathString.substring(("file://").length(), pathString.length());
            Bitmap bitmap;
            try {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight,
                // so the sample size can be chosen before any pixels are loaded.
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathString, newOpts);
                newOpts.inJustDecodeBounds = false;
                int w = newOpts.outWidth;
                int h = newOpts.outHeight;
                float hh = 800f;
                float ww = 480f;
                int be = 1;
                // The sample size divides the long side by its limit, 480 for landscape or 800 for
                // portrait, and truncates. 1920x1080 gives 1920/480 = 4, and 1080x1920 gives
                // 1920/800 = 2.4, so 2. Square images, and images within their limit, keep 1.
                if (w > h && w > ww) {
                    be = (int) (newOpts.outWidth / ww);
                } else if (w < h && h > hh) {
                    be = (int) (newOpts.outHeight / hh);
                }
                if (be <= 0)
                    be = 1;
                newOpts.inSampleSize = be;
                bitmap = BitmapFactory.decodeFile(pathString, newOpts);

                File file = new File(pathString);
                if (file.exists()) {
                    // EXIF orientation defaults to normal when the tag is absent, which leaves the
                    // matrix as identity.
                    ExifInterface exif = new ExifInterface(pathString);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    Matrix m = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            m.setRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            m.setRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            m.setRotate(270);
                            break;
                        default:
                            // nothing to do
                            break;
                    }
                    // createBitmap applies the rotation, so for 90 or 270 degrees the result has
                    // width and height swapped.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality starts at 100. The loop below compresses again from the rotated
                    // bitmap each time, not from the previous JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    int options = 100;
                    // Because of integer division the loop keeps going at 257,024 bytes or more
                    // and stops once the output is smaller. Its first pass compresses at quality
                    // 100 again, then at 90, 80 and so on.
                    while (baos.toByteArray().length / 1024 > 250) { // 循环判断如果压缩后图片是否大于250kb,大于继续压缩
                        baos.reset();// 重置baos即清空baos
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                        options -= 10;
                    }
                    // The compressed bytes go to the project's Base64 helper, and the text it
                    // returns is the result.
                    return Base64.encodeLines(baos.toByteArray());
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and its cases run on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    CcAlertUtils.showLoadingDialog(mActivity);
                    break;
                case 2:
                    CcAlertUtils.dismissLoadingDialog();
                    break;
                // Message 3 follows a camera capture. The path in obj is already in files, so only
                // a redraw is needed.
                case 3:
                    if (msg.obj != null) {
                        initImsg();
                    }
                    break;
            }
        }
    };

    /**
     * For sizes one to five, the slots below the size show their picture and get a visible cancel
     * icon, while the remaining slots show the tupiankuang placeholder and hide their cancel icon.
     */
    private void initImsg() {

        if (files != null) {

            switch (files.size()) {

                case 1:
                    showSendShowOneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(0), showSendShowOneImg);
                    iv_cancel1.setVisibility(View.VISIBLE);
                    iv_cancel2.setVisibility(View.INVISIBLE);
                    iv_cancel3.setVisibility(View.INVISIBLE);
                    iv_cancel4.setVisibility(View.INVISIBLE);
                    iv_cancel5.setVisibility(View.INVISIBLE);
                    showSendShowTwoImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowTwoImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowThreeImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFourImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFiveImg.setImageResource(R.mipmap.tupiankuang);
                    break;

                case 2:
                    showSendShowOneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(0), showSendShowOneImg);
                    showSendShowTwoImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(1), showSendShowTwoImg);
                    iv_cancel1.setVisibility(View.VISIBLE);
                    iv_cancel2.setVisibility(View.VISIBLE);
                    iv_cancel3.setVisibility(View.INVISIBLE);
                    iv_cancel4.setVisibility(View.INVISIBLE);
                    iv_cancel5.setVisibility(View.INVISIBLE);
                    showSendShowThreeImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFourImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFiveImg.setImageResource(R.mipmap.tupiankuang);
                    break;
                case 3:
                    showSendShowOneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(0), showSendShowOneImg);
                    showSendShowTwoImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(1), showSendShowTwoImg);
                    showSendShowThreeImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(2), showSendShowThreeImg);
                    iv_cancel1.setVisibility(View.VISIBLE);
                    iv_cancel2.setVisibility(View.VISIBLE);
                    iv_cancel3.setVisibility(View.VISIBLE);
                    iv_cancel4.setVisibility(View.INVISIBLE);
                    iv_cancel5.setVisibility(View.INVISIBLE);
                    showSendShowFourImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFiveImg.setImageResource(R.mipmap.tupiankuang);

                    break;
                case 4:
                    showSendShowOneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(0), showSendShowOneImg);
                    showSendShowTwoImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(1), showSendShowTwoImg);
                    showSendShowThreeImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(2), showSendShowThreeImg);
                    showSendShowFourImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(3), showSendShowFourImg);
                    iv_cancel1.setVisibility(View.VISIBLE);
                    iv_cancel2.setVisibility(View.VISIBLE);
                    iv_cancel3.setVisibility(View.VISIBLE);
                    iv_cancel4.setVisibility(View.VISIBLE);
                    iv_cancel5.setVisibility(View.INVISIBLE);
                    showSendShowFiveImg.setImageResource(R.mipmap.tupiankuang);
                    break;
                case 5:
                    showSendShowOneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(0), showSendShowOneImg);
                    showSendShowTwoImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(1), showSendShowTwoImg);
                    showSendShowThreeImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(2), showSendShowThreeImg);
                    showSendShowFourImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(3), showSendShowFourImg);
                    showSendShowFiveImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(files.get(4), showSendShowFiveImg);
                    iv_cancel1.setVisibility(View.VISIBLE);
                    iv_cancel2.setVisibility(View.VISIBLE);
                    iv_cancel3.setVisibility(View.VISIBLE);
                    iv_cancel4.setVisibility(View.VISIBLE);
                    iv_cancel5.setVisibility(View.VISIBLE);
                    break;
                // A size of zero, or of more than five, lands here. The list is emptied, so an
                // over-full list loses all its pictures, and every slot goes back to the
                // placeholder.
                default:
                    files.clear();
                    iv_cancel1.setVisibility(View.INVISIBLE);
                    showSendShowOneImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowTwoImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowThreeImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFourImg.setImageResource(R.mipmap.tupiankuang);
                    showSendShowFiveImg.setImageResource(R.mipmap.tupiankuang);
                    break;


            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A viewer result replaces the list wholesale when a "files" list comes back. The slots
        // are redrawn even when nothing was returned.
        if (requestCode == reqCode_NextProcess_Change_showImgs) {//点删除修改图片，调多选中单选的回调
            if (data != null && data.getStringArrayListExtra("files") != null) {
                files.clear();
                files.addAll(data.getStringArrayListExtra("files"));
            }
            initImsg();
        } else if (data != null) {
            // An add result appends to the list: a "files" list from the picker, or a single
            // "file" path from the camera.
            if (requestCode == reqCode_NextProcess_Change_addImgs) {//点击添加图片，调拍照或选择图片回调

                if (data.getStringArrayListExtra("files") != null) {
                    files.addAll(data.getStringArrayListExtra("files"));
                    initImsg();
                } else if (data.getStringExtra("file") != null) {//拍照
                    files.add(data.getStringExtra("file"));
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = data.getStringExtra("file");
                    // handleMessage is called directly rather than through sendMessage, so the
                    // redraw happens at once inside this callback.
                    handler.handleMessage(message);
                }
            }
        }
        // The superclass callback runs after this screen has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
