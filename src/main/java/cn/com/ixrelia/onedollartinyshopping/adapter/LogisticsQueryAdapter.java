/*
 * Binds shipment records to SimpleListAdapter rows with a thumbnail, the title, courier and
 * tracking number, the time and an action button. A tap on that button goes to the listener set
 * through setlogisticsQueryInterface. The callback carries no row data, so the listener cannot
 * tell from it which row was tapped.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.view.View;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsQueryEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 物流发放：商品、快递公司与单号、时间，“详情”交给界面处理
 */
public class LogisticsQueryAdapter extends SimpleListAdapter<LogisticsQueryEntity.DataEntity> {

	public interface logisticsQueryInterface {
		void clickDetial();
	}

	/**
	 * This stays null until the setter is called.
	 */
	private logisticsQueryInterface queryInterface;

	public LogisticsQueryAdapter(List<LogisticsQueryEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	public void setlogisticsQueryInterface(logisticsQueryInterface queryInterface) {
		this.queryInterface = queryInterface;
	}

	@Override
	protected void bindView(ViewHolder holder, LogisticsQueryEntity.DataEntity item, int position) {
		// The image and action views are made visible on every bind, so they show even in a
		// recycled row.
		holder.image.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(item.getThumb(), holder.image, ImageLoaderConfig.defaultDisplayImageOptions());
		holder.title.setText(item.getTitle());
		show(holder.desc, item.getCompany() + " " + item.getNumber());
		show(holder.time, item.getTime());
		holder.action.setVisibility(View.VISIBLE);
		holder.action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before a listener is set do nothing.
				if (queryInterface != null) {
					queryInterface.clickDetial();
				}
			}
		});
	}
}
