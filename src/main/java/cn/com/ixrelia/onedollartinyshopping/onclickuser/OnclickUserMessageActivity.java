/*
 * Shows one user's profile page. On creation it builds a tab pager of fragments, stores the uid
 * passed in the Intent in the "userid" preferences, and posts a request for that user's data. The
 * success callback parses the body with UserXml.getUserMessage into the userMessage field and
 * sends message 1 to the handler. The handler fills the nickname, score and experience labels,
 * loads the avatar and hides the progress bar. The selected tab index is saved and restored across
 * instance-state changes.
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.bean.UserMessage;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.tablayou.MyTabItem;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.tablayou.SimpleFragmentPagerAdapter;
import cn.com.ixrelia.onedollartinyshopping.util.ImageViewUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 点击用户信息显示
 */
public class OnclickUserMessageActivity extends AppCompatActivity {
    /**
     * Bundle key under which the selected tab index is saved and read back.
     */
    private static final String POSITION = "position";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    protected AsyncHttpClient mClient;
    String uid;
    private TextView user_phone;
    private TextView user_branch;
    private TextView user_experience;
    private ImageViewUtil head;
    private UserMessage userMessage;
    private ProgressBar pb;
    private ImageView returnbt;
    /**
     * loadType values for LoadData. Only LOAD_REFRESH changes anything there, by resetting pageNum
     * to 1.
     */
    final private int LOAD_REFRESH = 0;
    final private int LOAD_MORE = 1;
    private int pageNum = 1;
    private ListView tinyShopGv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_onclick_user_message);
        initView();
    }

    MyTabItem[] tabs;// 自定义的Tab图标和文字组成

    public void initView() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps fragments within three pages of the current one alive, so moving between tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        // The tab count comes from setupWithViewPager above, which creates one tab per adapter
        // page. So this array and loop must run after that call.
        tabs = new MyTabItem[tabLayout.getTabCount()];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabs[i] = new MyTabItem(this);
            tab.setCustomView(tabs[i].getTabView(i));// 这个才是绑定关键所在
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The uid is later written with commit(), which blocks until it is on disk, so a later
        // read of "uid" from this file sees it.
        sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        editor = sp.edit();
        mClient = new AsyncHttpClient();
        // uid comes from the launching Intent. An empty string skips the preferences write, but
        // the request below still sends it.
        uid = getIntent().getStringExtra("uid");
        if (!uid.equals("")) {
            editor.putString("uid", uid).commit();
        }
        // Gives userMessage a value before any response. onSuccess replaces it with the parsed
        // object, or with null if parsing failed.
        userMessage = new UserMessage();
        // The request is sent before the TextViews below are looked up. This works because the
        // handler only processes message 1 on the main looper after onCreate has returned, so the
        // views are assigned by then.
        LoadData(LOAD_REFRESH);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_branch = (TextView) findViewById(R.id.user_branch);
        user_experience = (TextView) findViewById(R.id.user_experience);
        head = (ImageViewUtil) findViewById(R.id.onclick_imageView_head);
        pb = (ProgressBar) findViewById(R.id.onclickLoning);
        returnbt = (ImageView) findViewById(R.id.onclick_left_btn);
        returnbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper.
     * handleMessage therefore runs there, which is what allows it to touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by onSuccess once userMessage holds the parsed response. Other message
                // codes fall through and are ignored.
                case 1:
                    user_phone.setText("呢    称：" + userMessage.getData().getUsername());
                    user_branch.setText("福    分：" + userMessage.getData().getScore());
                    user_experience.setText("经验值：" + userMessage.getData().getJingyan());
                    // The avatar is only requested when a URL is present; otherwise head keeps
                    // whatever it already shows.
                    if (!TextUtils.isEmpty(userMessage.getData().getUser_img())) {
                        ImageLoader.getInstance().displayImage(userMessage.getData().getUser_img(), head, ImageLoaderConfig.personIconDisplayImageOptions());
                    }
                    pb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity returns to the same tab; onRestoreInstanceState reads
        // it back under the same key.
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so viewPager and its adapter already exist when the saved index is
        // applied.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    /**
     * 获取信息
     *
     * @param loadType
     */
    public void LoadData(final int loadType) {
        if (loadType == LOAD_REFRESH) {
            pageNum = 1;
        }
        // The request parameters are built by ProjectGetParams.spliceUserMessage from uid alone,
        // so the page shows whichever user the Intent named.
        mClient.post(OnclickUserMessageActivity.this, "api/gdsapi.php?",
                ProjectGetParams.spliceUserMessage(uid),
                new XmlHttpResponseHandler(OnclickUserMessageActivity.this) {
                    public void onStart() {
                        Log.e("onStart", "刚进来执行，还没访问onStart");
                    }

                    public void onFinish() {
                        Log.e("onFinish", "执行onFinish");
                    }

                    // On failure only the progress bar is hidden; the labels keep their layout
                    // text. The base handler's onFailure still runs afterwards.
                    public void onFailure(String respCode, String respDesc) {
                        Log.e("加载完毕onFailure", "访问返回数据执行onFailure");
                        pb.setVisibility(View.GONE);
                        super.onFailure(respCode, respDesc);
                    }

                    public void onSuccess(String response) {

                        Log.e("response", response + "-------名称");
                        // Parsing happens here in the callback, before the message is sent, so
                        // handleMessage reads the already-assigned userMessage.
                        userMessage = UserXml.getUserMessage(response);
                        handler.sendEmptyMessage(1);
                        Log.e("response", userMessage.getData().getUsername() + "-------名称");
                        if ("1".equals("" + userMessage.getStatus())) {

                        }
                    }
                });
    }
}
