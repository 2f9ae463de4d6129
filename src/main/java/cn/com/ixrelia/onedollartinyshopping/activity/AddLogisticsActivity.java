/*
 * Lets the user add a shipping address, or edit one passed in the intent's address extra, and
 * posts it to the server. The extra decides the mode: initData prefills the form when it is
 * present, and the commit click validates the fields before calling mUpdataAddress or mAddAddress.
 * Tapping the region field opens a three-wheel picker filled from local province, city and
 * district tables. Scroll listeners carry a new choice down to the lower wheels, and confirming
 * stores it in pickedRegion for the commit path. A status of 1 returns RESULT_OK with res set to
 * true and finishes.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.view.wheel.OnWheelScrollListener;
import cn.com.ixrelia.common.view.wheel.WheelView;
import cn.com.ixrelia.common.view.wheel.adapters.ArrayWheelAdapter;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.database.DBManager;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsSetEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.MyListItem;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class AddLogisticsActivity extends BaseActivity {

	private TextView ccAddAddressCommitTv;
	/**
	 * Form inputs for region, street, postcode, receiver and mobile. The picker fills the region
	 * field, and every field must be non-empty before a commit is sent.
	 */
	private EditText ccAddAddressRegionEd, ccAddAddressRowEd,
			ccAddAddressPostcodeEd, ccAddAddressPersonEd, ccAddAddressPhoneEd;
	/**
	 * Parsed reply of the last add or update request.
	 */
	private BaseEntity rspEntity;
	/**
	 * Address being edited, taken from the intent; null means the screen adds a new address.
	 */
	private LogisticsSetEntity.DataEntity address;

	/**
	 * Picker panel. A tap on the region field shows it, and the cancel or confirm button hides it.
	 */
	private LinearLayout llPcAddAddressSelect;
	private Button pickcitycancle, pickcityconfirm;
	private WheelView provice, city, area;

	/**
	 * Handle for the current region query; each getProvince, getCity and getArea call opens a
	 * fresh DBManager and closes it before returning.
	 */
	private SQLiteDatabase db;
	private DBManager dbm;
	/**
	 * Rows of the province, city and district tables. Each item keeps the display name and the
	 * row's code, which is the pcode the next level down is queried by.
	 */
	private List<MyListItem> provinceList = new ArrayList<MyListItem>();
	private List<MyListItem> cityList = new ArrayList<MyListItem>();
	private List<MyListItem> areaList = new ArrayList<MyListItem>();

	/**
	 * Names from the three lists at the same indices; the wheels show them and the picker confirm
	 * reads them by wheel index.
	 */
	private String[] provinceArray;
	private String[] cityArray;
	private String[] areaArray;
	/** the province, city and district last confirmed in the picker, as the region field shows them */
	private String[] pickedRegion;

	/**
	 * Wheel indices for which the city and district lists were last loaded. The scroll listeners
	 * compare against them so that a scroll ending on the same item reloads nothing.
	 */
	private int provinceCurrentItem = 0, cityCurrentItem = 0;

	private ProvinceCityAreaAdapter provinceAdapter, cityAdapter, areaAdapter;

	/**
	 * The same provice, city and area wheels, looked up again in initWheelView and used by the
	 * loaders and the confirm step.
	 */
	private WheelView provinceWheelView, cityWheelView, areaWheelView;

	@Override
	protected void getIntentBundle() {
		// Null when no address extra was given, which selects add mode.
		address = (LogisticsSetEntity.DataEntity) getIntent().getSerializableExtra("address");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_logistics;
	}

	@Override
	protected void initViews() {
		ccAddAddressRegionEd = (EditText) findViewById(R.id.cc_add_address_region_ed);
		ccAddAddressRowEd = (EditText) findViewById(R.id.cc_add_address_row_ed);
		ccAddAddressPostcodeEd = (EditText) findViewById(R.id.cc_add_address_postcode_ed);
		ccAddAddressPersonEd = (EditText) findViewById(R.id.cc_add_address_person_ed);
		ccAddAddressPhoneEd = (EditText) findViewById(R.id.cc_add_address_phone_ed);
		ccAddAddressCommitTv = (TextView) findViewById(R.id.cc_add_address_commit_tv);

		llPcAddAddressSelect = (LinearLayout) findViewById(R.id.ll_pc_add_address_select);
		pickcitycancle = (Button) findViewById(R.id.pickcitycancle);
		pickcityconfirm = (Button) findViewById(R.id.pickcityconfirm);
		provice = (WheelView) findViewById(R.id.provice);

		city = (WheelView) findViewById(R.id.city);
		area = (WheelView) findViewById(R.id.area);

	}

	@Override
	protected void initEvents() {
		ccAddAddressRegionEd.setOnClickListener(this);
		pickcitycancle.setOnClickListener(this);
		pickcityconfirm.setOnClickListener(this);
		ccAddAddressCommitTv.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Edit mode prefills every field and labels the commit button for an update; otherwise the
		// button gets the add label.
		if (address != null) {
			// Region text joins province, city and district without separators and skips empty
			// parts, so an empty city gives the province followed directly by the district.
			StringBuilder sb = new StringBuilder();

			if (CcFormatStr.isNotNull(address.getSheng())) {
				sb.append(address.getSheng());
			}
			if (CcFormatStr.isNotNull(address.getShi())) {
				sb.append(address.getShi());
			}
			if (CcFormatStr.isNotNull(address.getXian())) {
				sb.append(address.getXian());
			}
			ccAddAddressRegionEd.setText(sb);
			ccAddAddressRowEd.setText(address.getJiedao());
			ccAddAddressPostcodeEd.setText(address.getZipcode());
			ccAddAddressPhoneEd.setText(address.getMobile());
			ccAddAddressPersonEd.setText(address.getShouhuoren());
			ccAddAddressCommitTv.setText("确认修改");
		} else {
			ccAddAddressCommitTv.setText("确认添加");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 地区选择
		case R.id.cc_add_address_region_ed:
			// 关闭软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hides the keyboard, shows the picker and reloads all three wheels. That resets them
			// to the first province, its first city and that city's first district.
			imm.hideSoftInputFromWindow(ccAddAddressRegionEd.getWindowToken(),
					0);
			llPcAddAddressSelect.setVisibility(View.VISIBLE);
			initWheelView();
			break;
		// 确认修改/添加
		case R.id.cc_add_address_commit_tv:
			// Fields are checked in the order region, street, postcode, receiver, phone; the first
			// empty one shows a toast and stops the commit.
			String row = ccAddAddressRowEd.getText().toString();
			String person = ccAddAddressPersonEd.getText().toString();
			String postcode = ccAddAddressPostcodeEd.getText().toString();
			String phone = ccAddAddressPhoneEd.getText().toString();
			// Always empty here; passed to the add request as numberStr.
			String numberStr = "";
			String region = ccAddAddressRegionEd.getText().toString();
			if (CcFormatStr.isNull(region)) {
				CcAlertUtils.showToast(mActivity, "请选择所在地区");
				return;
			}
			if (CcFormatStr.isNull(row)) {
				CcAlertUtils.showToast(mActivity, "请输入街道地址");
				return;
			}
			if (CcFormatStr.isNull(postcode)) {
				CcAlertUtils.showToast(mActivity, "请输入邮政编码");
				return;
			}
			if (CcFormatStr.isNull(person)) {
				CcAlertUtils.showToast(mActivity, "请输入收货人");
				return;
			}
			if (CcFormatStr.isNull(phone)) {
				CcAlertUtils.showToast(mActivity, "请输入手机号码");
				return;
			}

			if (address != null) {// 为非空则修改地址，否则添加地址
				String addSheng, addShi, addXian;
				// Until a region is confirmed in the picker, an edit keeps the saved province, city
				// and district. After that, the confirmed region shown in the field is used.
				if (pickedRegion == null) {
					addSheng = address.getSheng();
					addShi = address.getShi();
					addXian = address.getXian();
				} else {
					addSheng = pickedRegion[0];
					addShi = pickedRegion[1];
					addXian = pickedRegion[2];
				}
				mUpdataAddress(address.getId(), row, person, phone,
						addSheng,addShi, addXian, postcode);

			} else {
				// Add mode takes the region only from the last picker confirmation.
				String addSheng = pickedRegion[0];
				String addShi = pickedRegion[1];
				String addXian = pickedRegion[2];
				mAddAddress(row, person, phone, numberStr, addSheng, addShi,
						addXian, postcode);

			}

			break;

		case R.id.pickcitycancle:
			// Cancel hides the picker and leaves both the region text and pickedRegion as they
			// were.
			llPcAddAddressSelect.setVisibility(View.GONE);
			ccAddAddressRegionEd.clearFocus();
			break;
		case R.id.pickcityconfirm:
			// Each wheel's current index picks its name from the array loaded with that wheel's
			// adapter, so the arrays and adapters must be replaced together.
			String sheng = provinceArray[provinceWheelView.getCurrentItem()];
			String shi = cityArray[cityWheelView.getCurrentItem()];
			String xian = areaArray[areaWheelView.getCurrentItem()];
			// Stored untrimmed; only the displayed text is trimmed.
			pickedRegion = new String[] { sheng, shi, xian };

			// When the province and city names are equal, the city is not repeated, so A, A and B
			// show as AB instead of AAB.
			if (sheng.equals(shi)) {
				ccAddAddressRegionEd.setText((sheng.trim()) + (xian.trim()));
			} else {
				ccAddAddressRegionEd.setText((sheng.trim()) + (shi.trim())
						+ (xian.trim()));
			}
			llPcAddAddressSelect.setVisibility(View.GONE);
			ccAddAddressRegionEd.clearFocus();
			break;

		}
	}

	/**
	 * 初始化省市区滚轮控件
	 */
	public void initWheelView() {
		// Loads in cascade: all provinces, then the cities of the province at index 0, then the
		// districts of that list's first city. This matches each wheel being reset to index 0.
		provinceWheelView = (WheelView) findViewById(R.id.provice);
		cityWheelView = (WheelView) findViewById(R.id.city);
		areaWheelView = (WheelView) findViewById(R.id.area);

		// 直接从数据库中获取省市区数据
		getProvince();// 获取省份信息
		getCity(provinceList.get(0).getPcode());// 从获取到的省份信息中获取第一个省的城市信息
		getArea(cityList.get(0).getPcode());

	}

	/**
	 * 添加地址
	 * 
	 * @param numberStr
	 */
	private void mAddAddress(String address, String person, String phone,
			String numberStr, String addSheng, String addShi, String addXian,
			String postcode) {

		// Posts the new address and the current user id to api/gdsapi.php, showing the loading
		// view from start to finish. Here address is the street text from the row field, not the
		// address field.
		mClient.post(
				mActivity,
				"api/gdsapi.php?",
				ProjectGetParams.spliceAddLogistics(mApplication.getUid(),
						address, person, phone, numberStr, addSheng, addShi,
						addXian, postcode), new XmlHttpResponseHandler(mActivity) {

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

						rspEntity = UserXml.resolveSignInConsult(response);
						// Appending the status to an empty string makes it text whatever its type,
						// so only a status printing as 1 counts as success. The server message is
						// toasted on success and shown in a warning dialog otherwise.
						if ("1".equals("" + rspEntity.getStatus())) {
							CcAlertUtils.showToast(mActivity,
									rspEntity.getMsg());
							// The caller receives RESULT_OK with res set to true before this
							// screen closes.
							Intent intent = new Intent();
							intent.putExtra("res", true);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							CcAlertUtils.showWarnDialog(mActivity,
									rspEntity.getMsg());
						}
					}
				});
	}

	/**
	 * 更新地址
	 * 
	 * @param postcode
	 */
	private void mUpdataAddress(String id, String address, String person,
			String phone, String addSheng, String addShi, String addXian,
			String postcode) {

		// Same request flow as mAddAddress, but it sends the record id of the edited address and
		// no numberStr.
		mClient.post(
				mActivity,
				"api/gdsapi.php?",
				ProjectGetParams.spliceUpdataLogistics(id,
						mApplication.getUid(), address, person, phone,
						addSheng, addShi, addXian, postcode),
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

						rspEntity = UserXml.resolveSignInConsult(response);
						// Success and failure are handled exactly as in mAddAddress.
						if ("1".equals("" + rspEntity.getStatus())) {
							CcAlertUtils.showToast(mActivity,
									rspEntity.getMsg());

							Intent intent = new Intent();
							intent.putExtra("res", true);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							CcAlertUtils.showWarnDialog(mActivity,
									rspEntity.getMsg());
						}
					}
				});

	}

	/**
	 * 获取省份信息
	 */
	private void getProvince() {
		// Loads every province row into provinceList, builds provinceArray from it and binds it to
		// the province wheel at index 0.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		// 查询省份
		try {
			String queryProvinceSql = "select * from province";
			Cursor cs = db.rawQuery(queryProvinceSql, null);// 将数据转换为游标
			cs.moveToFirst();// 移动到第一个
			// 清空集合中的数据
			provinceList.clear();
			// Reads rows until the cursor stands on the last one, then reads that last row after
			// the loop. With three rows, the loop reads rows 0 and 1 and the tail reads row 2.
			while (!cs.isLast()) {
				String code = cs.getString(cs.getColumnIndex("code"));
				// The third column holds the name as GBK-encoded bytes; code is read by column
				// name.
				byte[] blob = cs.getBlob(2);
				String name = new String(blob, "gbk");
				MyListItem item = new MyListItem();
				item.setName(name);
				item.setPcode(code);
				provinceList.add(item);
				cs.moveToNext();// 移动到下一个
			}
			// 最后一个省需要单独处理
			String code = cs.getString(cs.getColumnIndex("code"));
			byte[] blob = cs.getBlob(2);
			String name = new String(blob, "gbk");
			MyListItem item = new MyListItem();
			item.setName(name);
			item.setPcode(code);
			provinceList.add(item);

		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();

		// 初始省份信息
		provinceArray = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			provinceArray[i] = provinceList.get(i).getName();
		}

		// 使用自定义适配器，并在WheelView控件中应用它
		provinceAdapter = new ProvinceCityAreaAdapter(mActivity, provinceArray, 0);
		// Index 0 is selected and recorded, so the listener reloads cities only when a scroll ends
		// on a different province.
		provinceWheelView.setViewAdapter(provinceAdapter);
		provinceWheelView.setCurrentItem(0);// 设置默认省的位置
		provinceCurrentItem = 0;

		// 设置省份滚轮的滚动监听器，滚轮停止后更新城市和区域
		provinceWheelView.addScrollingListener(provinceScrollListener);

	}

	/**
	 * 获取城市信息
	 * 
	 * @param pcode
	 *            ：当前省份的编码
	 */
	private void getCity(String pcode) {
		// Loads the cities whose pcode equals the given province code, using the same row loop as
		// getProvince, and resets the city wheel to index 0.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		// 查询city信息
		try {

			String queryCitysql = "select * from city where pcode=?";
			Cursor cs = db.rawQuery(queryCitysql, new String[] { String.valueOf(pcode) });// 将数据转换为游标
			cs.moveToFirst();// 移动到第一个
			// 清空集合中的数据
			cityList.clear();
			while (!cs.isLast()) {
				String code = cs.getString(cs.getColumnIndex("code"));
				byte[] blob = cs.getBlob(2);
				String name = new String(blob, "gbk");
				MyListItem item = new MyListItem();
				item.setName(name);
				item.setPcode(code);
				cityList.add(item);
				cs.moveToNext();// 移动到下一个
			}
			// 最后一列城市需要单独处理
			String code = cs.getString(cs.getColumnIndex("code"));
			byte[] blob = cs.getBlob(2);
			String name = new String(blob, "gbk");
			MyListItem item = new MyListItem();
			item.setName(name);
			item.setPcode(code);
			cityList.add(item);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();

		// 初始化城市数组
		cityArray = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			cityArray[i] = cityList.get(i).getName();
		}

		// cityCurrentItem goes back to 0 with the wheel, so a later city scroll is compared
		// against the new list.
		cityAdapter = new ProvinceCityAreaAdapter(mActivity, cityArray, 0);
		cityWheelView.setViewAdapter(cityAdapter);
		cityWheelView.setCurrentItem(0);
		cityCurrentItem = 0;
		// 给城市滚轮添加滚动监听器，滚轮停止后更新区域
		cityWheelView.addScrollingListener(cityScrollListener);

	}

	/**
	 * 获取区域数据
	 * 
	 * @param pcode
	 *            ：当前城市的编码
	 */
	private void getArea(String pcode) {
		// Loads the districts whose pcode equals the given city code into the district wheel,
		// reset to index 0; a district change triggers nothing further.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		// 查询district信息
		try {
			String queryAreaSql = "select * from district where pcode=?";
			Cursor cs = db.rawQuery(queryAreaSql, new String[] { String.valueOf(pcode) });// 将数据转换为游标
			cs.moveToFirst();// 移动到第一个
			// 清空集合中的数据
			areaList.clear();
			while (!cs.isLast()) {
				String code = cs.getString(cs.getColumnIndex("code"));
				byte[] blob = cs.getBlob(2);
				String name = new String(blob, "gbk");

				MyListItem item = new MyListItem();
				item.setName(name);
				item.setPcode(code);
				areaList.add(item);
				cs.moveToNext();// 移动到下一个
			}
			// 最后一个区需要单独处理
			String code = cs.getString(cs.getColumnIndex("code"));
			byte[] blob = cs.getBlob(2);
			String name = new String(blob, "gbk");
			MyListItem item = new MyListItem();
			item.setName(name);
			item.setPcode(code);
			areaList.add(item);
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();

		// 初始区信息
		areaArray = new String[areaList.size()];
		for (int i = 0; i < areaList.size(); i++) {
			areaArray[i] = areaList.get(i).getName();
		}
		areaAdapter = new ProvinceCityAreaAdapter(mActivity, areaArray, 0);
		areaWheelView.setViewAdapter(areaAdapter);
		areaWheelView.setCurrentItem(0);
	}

	// 地址WheelView的适配器
	public class ProvinceCityAreaAdapter extends ArrayWheelAdapter<String> {
		private int currentItem;
		private int currentValue;

		/**
		 * Wheel adapter over a name array; the current argument is kept as currentValue.
		 */
		public ProvinceCityAreaAdapter(Context context, String[] items,
				int current) {
			// 执行父构造函数 ArrayWheelAdapter
			super(context, items);
			this.currentValue = current;
		}

		public void setCurrentValue(int v) {
			this.currentValue = v;
		}

		/**
		 * Applies the parent's text setup first, then switches each item to the sans-serif
		 * typeface.
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);// 执行父类的方法
			view.setTypeface(Typeface.SANS_SERIF);

		}

		/**
		 * Records the index of the latest item view requested, before the parent builds it.
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// 记录当前索引值
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	// 滚轮更改时触发的事件 省份
	OnWheelScrollListener provinceScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
		}

		// Runs when the wheel stops. A new province reloads its cities, then the districts of the
		// first city, because getCity has just reset the city wheel to index 0.
		public void onScrollingFinished(WheelView wheel) {
			if (provinceCurrentItem != wheel.getCurrentItem()) {
				provinceCurrentItem = wheel.getCurrentItem();// 得到当前省的索引值
				getCity(provinceList.get(provinceCurrentItem).getPcode());// 根据省索引值获得该省的城市信息
				getArea(cityList.get(0).getPcode());
			}
		}
	};

	// 滚动城市改变时触发的事件
	OnWheelScrollListener cityScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
		}

		// A new city reloads only the district wheel, from the code of the city now selected.
		public void onScrollingFinished(WheelView wheel) {
			if (cityCurrentItem != wheel.getCurrentItem()) {
				cityCurrentItem = wheel.getCurrentItem();// 得到当前城市的索引值
				getArea(cityList.get(cityCurrentItem).getPcode());// 根据城市索引值获得该市的区域信息
			}
		}
	};

}
