/*
 * Binds question-and-answer entries to rows where tapping the question shows or hides its answer.
 * Rows are reused through a ViewHolder kept in the view tag, and each bind hides the answer again
 * and replaces the question's click listener.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.CommonProblemEntity;

import java.util.List;

public class CommonProblemAdapter extends BaseAdapter {

	private List<CommonProblemEntity.DataEntity> mListData;
	private Context context;

	public CommonProblemAdapter(List mListData, Context context) {
		this.mListData = mListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_common_problem_item, null);
			holder = new ViewHolder();
			holder.cccommonproblenproblentv = (TextView) convertView.findViewById(R.id.cc_common_problen_problen_tv);
			holder.cccommonproblenanswertv = (TextView) convertView.findViewById(R.id.cc_common_problen_answer_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cccommonproblenproblentv.setText(mListData.get(position).getTitle());
		holder.cccommonproblenanswertv.setText(mListData.get(position).getContent());
		// every row starts with its answer hidden, a recycled one too
		holder.cccommonproblenanswertv.setVisibility(View.GONE);
		// the shared holder field changes with every bound row, so keep this row's holder
		final ViewHolder itemHolder = holder;
		// setOnClickListener replaces any listener from an earlier bind, so a recycled row only
		// toggles for the entry bound last.
		holder.cccommonproblenproblentv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle runs only while the shown question text still equals the title at the
				// captured position; if the texts differ, the tap does nothing.
				if (itemHolder.cccommonproblenproblentv.getText().toString().equals(mListData.get(position).getTitle())) {
					// Flips between GONE and VISIBLE, so the first tap after a bind always shows
					// the answer.
					itemHolder.cccommonproblenanswertv.setVisibility(itemHolder.cccommonproblenanswertv.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
				}

			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView cccommonproblenproblentv;
		public TextView cccommonproblenanswertv;
	}

	ViewHolder holder;

}
