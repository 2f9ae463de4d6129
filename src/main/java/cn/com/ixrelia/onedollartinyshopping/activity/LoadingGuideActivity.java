/*
 * Runs a three-page swipeable guide with no title bar, using page views inflated once and kept in
 * an array that the adapter reuses. Selecting a page updates three indicator dots and swaps which
 * of two exit controls is visible. Either exit control saves false under "loading_guide" in the
 * shared-preferences helper, sets RESULT_OK and finishes the activity.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.onedollartinyshopping.R;

public class LoadingGuideActivity extends Activity {
    private ViewPager viewPager;
    private View[] mImageViews;
    private ImageView ivRound1, ivRound2, ivRound3, btnExit, ivExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; requesting it after content
        // is added throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loading_guide);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        ivRound1 = (ImageView) findViewById(R.id.iv_roud1);
        ivRound2 = (ImageView) findViewById(R.id.iv_roud2);
        ivRound3 = (ImageView) findViewById(R.id.iv_roud3);
        btnExit = (ImageView) findViewById(R.id.btn_exit);
        ivExit = (ImageView) findViewById(R.id.iv_exit);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click handler is identical to the one on ivExit below: it records the guide
                // as dismissed and returns RESULT_OK to a caller that started this activity for a
                // result.
                CcSharedPreUtils.getInstance(LoadingGuideActivity.this).saveKeyObjValue("loading_guide",false);
                LoadingGuideActivity.this.setResult(RESULT_OK);
                LoadingGuideActivity.this.finish();
            }
        });

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CcSharedPreUtils.getInstance(LoadingGuideActivity.this).saveKeyObjValue("loading_guide",false);
                LoadingGuideActivity.this.setResult(RESULT_OK);
                LoadingGuideActivity.this.finish();
            }
        });
        // The array size of 3 drives getCount, and setImageBackground handles only positions 0 to
        // 2, so adding a page means changing both places and adding another indicator dot.
        mImageViews = new View[3];
        // The pages are inflated once, with no parent, and the same view objects are added to and
        // removed from the pager for the life of the activity.
        mImageViews[0] = LayoutInflater.from(this).inflate(R.layout.adapter_loading_guide1, null);
        mImageViews[1] = LayoutInflater.from(this).inflate(R.layout.adapter_loading_guide2, null);
        mImageViews[2] = LayoutInflater.from(this).inflate(R.layout.adapter_loading_guide3, null);
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(0);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps a page position to the indicator and exit-control state. For example, position 2 shows
     * btnExit, hides ivExit and highlights only ivRound3. A position outside 0 to 2 matches no
     * case and changes nothing.
     */
    private void setImageBackground(int selectItems) {
        switch (selectItems) {
            case 0:
                btnExit.setVisibility(View.GONE);
                ivExit.setVisibility(View.VISIBLE);
                ivRound1.setImageResource(R.mipmap.pm_guide_round);
                ivRound2.setImageResource(R.mipmap.pm_guide_round_default);
                ivRound3.setImageResource(R.mipmap.pm_guide_round_default);
                break;
            case 1:
                btnExit.setVisibility(View.GONE);
                ivExit.setVisibility(View.VISIBLE);
                ivRound1.setImageResource(R.mipmap.pm_guide_round_default);
                ivRound2.setImageResource(R.mipmap.pm_guide_round);
                ivRound3.setImageResource(R.mipmap.pm_guide_round_default);
                break;
            case 2:
                btnExit.setVisibility(View.VISIBLE);
                ivExit.setVisibility(View.GONE);
                ivRound1.setImageResource(R.mipmap.pm_guide_round_default);
                ivRound2.setImageResource(R.mipmap.pm_guide_round_default);
                ivRound3.setImageResource(R.mipmap.pm_guide_round);
                break;
        }
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough to match a view to its key.
            return view == object;
        }

        /**
         * Removes the cached view without discarding it, so instantiateItem can add the same
         * object again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position]);
        }


        /**
         * Adds the cached view at child index 0 and returns that view as the key that
         * isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position], 0);
            return mImageViews[position];
        }
    }
}
