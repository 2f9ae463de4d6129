/*
 * A Fragment that shows ad images in a ViewPager with dot indicators, optional endless looping and
 * optional automatic advance. In cycle mode the caller passes views padded with a copy of the last
 * image at the front and a copy of the first at the end. When either copy is selected, the pager
 * jumps without animation to the matching real page, which makes the loop seamless. infos has one
 * entry per real image, so page p maps to info p-1 in cycle mode and to p otherwise. onCreateView
 * must run before setData or setIndicatorCenter, since both use the views it creates.
 */
package cn.com.ixrelia.common.view.slidar;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环模式下 views 为 [末张, 第1..n张, 首张]，infos 为 [第1..n张]
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * One dot per entry in infos, rebuilt by each setData call.
	 */
	private final List<ImageView> indicators = new ArrayList<>();
	/**
	 * The pages in pager order; in cycle mode they include the two padding copies.
	 */
	private List<ImageView> views = new ArrayList<>();
	private List<ADInfo> infos = new ArrayList<>();
	private ImageCycleViewListener listener;
	private boolean isCycle;
	private boolean isWheel;
	/**
	 * The auto-advance delay in milliseconds, 5000 by default.
	 */
	private int time = 5000;
	/**
	 * Created on the thread that builds the fragment, so the wheel steps run on that thread's
	 * looper.
	 */
	private final Handler handler = new Handler();

	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			// The isWheel check at run time ends the loop once wheeling is turned off, even if a
			// step was already queued.
			if (isWheel && viewPager != null && views.size() > 1) {
				// Moves one page forward; in cycle mode with 5 views, going from 3 to 4 selects
				// the padding copy, which then jumps back to 1.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		root.addView(indicatorLayout, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int max = views.size() - 1;
				// The jump needs at least three views; the selection caused by the jump updates
				// the dots, so this one returns without doing so.
				if (isCycle && max > 1 && (position == 0 || position == max)) {
					// Position 0 is the copy of the last image, so it goes to max-1; position max
					// is the copy of the first image, so it goes to 1.
					viewPager.setCurrentItem(position == 0 ? max - 1 : 1, false);
					return;
				}
				// In cycle mode page 1 is the first real image, so the dot index is position minus
				// one.
				showIndicator(isCycle ? position - 1 : position);
			}
		});
		return root;
	}

	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		indicatorLayout.removeAllViews();
		indicators.clear();
		// Dots are counted from infos, not views, so the padding pages add no dots.
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setPadding(4, 4, 4, 4);
			indicators.add(dot);
			indicatorLayout.addView(dot);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null && !CycleViewPager.this.infos.isEmpty()) {
						// Maps a page to its info: in cycle mode with 3 infos and 5 views, page 0
						// gives info 2, page 4 gives (3 % 3) = 0, and page 1 gives 0.
						int index = isCycle ? (position - 1 + CycleViewPager.this.infos.size()) % CycleViewPager.this.infos.size() : position;
						CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(index), position, v);
					}
				}
			});
		}
		// Each page is the caller's ImageView itself; pages are added to and removed from the
		// container as the pager needs them, with no views created here.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = CycleViewPager.this.views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Cycle mode with more than one view starts on page 1, the first real image.
		int first = isCycle && views.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		// The dots are set directly because a jump without animation at start-up may not produce a
		// page selection.
		showIndicator(0);
	}

	private void showIndicator(int selected) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == selected ? R.mipmap.pm_guide_round : R.mipmap.pm_guide_round_default);
		}
	}

	/** 是否自动轮播 */
	public void setWheel(boolean wheel) {
		// Any queued step is removed first so repeated calls never run two advance loops at once.
		isWheel = wheel;
		handler.removeCallbacks(this.wheel);
		if (wheel) {
			handler.postDelayed(this.wheel, time);
		}
	}

	/** 轮播间隔（毫秒） */
	public void setTime(int time) {
		// Only later posts use the new value; a step already queued keeps its old delay.
		this.time = time;
	}

	/**
	 * This changes the layout params that onCreateView created and then asks for a new layout.
	 */
	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.requestLayout();
	}

	@Override
	public void onDestroy() {
		// Stops automatic advance so no queued step touches the pager after the fragment is gone.
		handler.removeCallbacks(wheel);
		super.onDestroy();
	}
}
