/*
 * Shows one delivery address per row of adapter_logistics_set_item: the assembled address text,
 * phone, postcode, a label marking the default address, and a radio button for choosing the
 * default. Row actions go out through addAddressInterface. The delete text reports the row
 * position, and checking the radio button reports the entry's id. Until setAddAddressInterface is
 * called, a built-in listener that does nothing receives these calls, so taps made before then
 * have no effect.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsSetEntity;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {
	private ArrayList<LogisticsSetEntity.DataEntity> mListData;
	private Context context;
	/**
	 * Starts as the no-op listener created in the constructor. The row listeners read this field
	 * when tapped, not when bound, so a listener set later also serves rows already on screen.
	 */
	private addAddressInterface addAddressInterface;
	public void setAddAddressInterface(LogisticsAdapter.addAddressInterface addAddressInterface) {
		this.addAddressInterface = addAddressInterface;
	}

	public LogisticsAdapter(ArrayList mListData,Context context ) {
			this.mListData = mListData;
			this.context = context;
		addAddressInterface = new addAddressInterface() {
			@Override
			public void idDefault(String Id) {
			}

			@Override
			public void deleteAddress(int Id) {
			}
		};
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row is inflated on every call, whatever convertView holds. Listeners and checked
		// state set below therefore never carry over from another position.
		convertView = View.inflate(context, R.layout.adapter_logistics_set_item, null);
		holder = new ViewHolder();
		holder.cclogisticssetitemisdefaultaddresstv = (TextView) convertView.findViewById(R.id.cc_logistics_set_item_isdefault_address_tv);
		holder.cclogisticssetitemdelecttv = (TextView) convertView.findViewById(R.id.cc_logistics_set_item_delect_tv);
		holder.cclogisticssetitemisselectbr = (RadioButton) convertView.findViewById(R.id.cc_logistics_set_item_isselect_br);
		holder.cclogisticssetitemaddresstv = (TextView) convertView.findViewById(R.id.cc_logistics_set_item_address_tv);
		holder.cclogisticssetitemphonetv = (TextView) convertView.findViewById(R.id.cc_logistics_set_item_phone_tv);
		holder.cclogisticssetitempostcodetv = (TextView) convertView.findViewById(R.id.cc_logistics_set_item_postcode_tv);
		convertView.setTag(holder);
		holder.cclogisticssetitemdelecttv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the row position rather than the entry's id, so it matches the list as
				// it stood when this row was bound.
				addAddressInterface.deleteAddress(position);
			}
		});
		// Joins the non-empty values of getSheng, getShi, getXian, getJiedao and getShouhuoren, in
		// that order and with no separator. Null or empty parts are skipped, and if all are empty
		// the address line is blank.
		StringBuffer address = new StringBuffer();
		if (!TextUtils.isEmpty(mListData.get(position).getSheng())){
			address.append(mListData.get(position).getSheng());
		}
		if (!TextUtils.isEmpty(mListData.get(position).getShi())){
			address.append(mListData.get(position).getShi());
		}
		if (!TextUtils.isEmpty(mListData.get(position).getXian())){
			address.append(mListData.get(position).getXian());
		}
		if (!TextUtils.isEmpty(mListData.get(position).getJiedao())){
			address.append(mListData.get(position).getJiedao());
		}
		if (!TextUtils.isEmpty(mListData.get(position).getShouhuoren())){
			address.append(mListData.get(position).getShouhuoren());
		}
		holder.cclogisticssetitemaddresstv.setText(address);
		holder.cclogisticssetitemphonetv.setText("电话:"+mListData.get(position).getMobile());
		holder.cclogisticssetitempostcodetv.setText("邮编："+mListData.get(position).getZipcode());
		// A non-default entry is labelled with its zero-based position; for example, the third row
		// reads 收货地址2.
		if (mListData.get(position).getIs_default().equals("Y")){
			holder.cclogisticssetitemisdefaultaddresstv.setText("默认收货地址");
		}else{
			holder.cclogisticssetitemisdefaultaddresstv.setText("收货地址"+position);
		}
		// The radio state prefers getIs_default_address: Y checks it and N clears it. Any other
		// value, or one CcFormatStr.isNull reports as null, falls back to whether getIs_default is
		// Y. For example, is_default_address X with is_default Y shows checked.
		if (!CcFormatStr.isNull(mListData.get(position).getIs_default_address())) {
			if (mListData.get(position).getIs_default_address().equals("Y")) {
				holder.cclogisticssetitemisselectbr.setChecked(true);
			} else if (mListData.get(position).getIs_default_address().equals("N")) {
				holder.cclogisticssetitemisselectbr.setChecked(false);
			} else if (mListData.get(position).getIs_default().equals("Y")) {
				holder.cclogisticssetitemisselectbr.setChecked(true);
			} else {
				holder.cclogisticssetitemisselectbr.setChecked(false);
			}
		} else {
			if (mListData.get(position).getIs_default().equals("Y")) {
				holder.cclogisticssetitemisselectbr.setChecked(true);
			} else {
				holder.cclogisticssetitemisselectbr.setChecked(false);
			}
		}
		// The listener is attached after setChecked, so the state set while binding does not fire
		// idDefault. Only a change to checked is reported; unchecking calls nothing.
		holder.cclogisticssetitemisselectbr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					addAddressInterface.idDefault(mListData.get(position).getId());
				}
			}
		});
		return convertView;
	}
	public class ViewHolder {
		public TextView cclogisticssetitemisdefaultaddresstv;//默认收货地址
		public TextView cclogisticssetitemdelecttv;//TextView 收货地址删除
		public RadioButton cclogisticssetitemisselectbr;//RadioButton 收货地址默认选择
		public TextView cclogisticssetitemaddresstv;//TextView 收货的地址
		public TextView cclogisticssetitemphonetv;//TextView 收货地址的手机
		public TextView cclogisticssetitempostcodetv;//TextView 收货地址的邮编
	}

	/**
	 * Callbacks for row actions: idDefault receives the entry's id string, and deleteAddress
	 * receives the row position.
	 */
	public interface addAddressInterface {
		void idDefault(String Id);
		void deleteAddress(int position);
	}
}
