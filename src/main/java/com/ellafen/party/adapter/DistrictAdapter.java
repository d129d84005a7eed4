/*
 * Adapts a list of DistrictItem objects to list rows, reusing the people-list row layout with its
 * image and name views hidden so only the title shows.
 */
package com.ellafen.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellafen.party.activity.R;
import com.ellafen.party.bean.DistrictItem;

import java.util.List;

/**
 * 子栏目列表：每行一个栏目名称
 */
public class DistrictAdapter extends BaseAdapter {
	private Context ctx;
	private List<DistrictItem> listDistrict;

	public DistrictAdapter(Context context, List<DistrictItem> listItem) {
		ctx = context;
		listDistrict = listItem;
	}

	/**
	 * Swaps the backing list only, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setListDistrict(List<DistrictItem> listDistrict) {
		this.listDistrict = listDistrict;
	}

	@Override
	public int getCount() {
		return listDistrict.size();
	}

	@Override
	public Object getItem(int position) {
		return listDistrict.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The two views are hidden only at inflation because a recycled row keeps them GONE.
		if (convertView == null) {
			convertView = LinearLayout.inflate(ctx, R.layout.list_item_people, null);
			convertView.findViewById(R.id.imageview_head).setVisibility(View.GONE);
			convertView.findViewById(R.id.textview_name).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.textview_title))
				.setText(listDistrict.get(position).getNAME());
		return convertView;
	}
}
