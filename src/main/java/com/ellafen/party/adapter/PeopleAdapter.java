/*
 * Binds PeopleItem rows to list_item_people views, caching the child views in a ViewHolder tag.
 * Every row puts the NAME into tvTitle. A row with a non-empty LOGO also shows the loaded head
 * image and repeats the NAME in tvName. A row without a LOGO hides both of those and shows ivDian
 * instead.
 */
package com.ellafen.party.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellafen.party.activity.R;
import com.ellafen.party.bean.PeopleItem;
import com.ellafen.party.utils.ImageLoadManager;

import java.util.List;

public class PeopleAdapter extends BaseAdapter {
	private Context ctx;
	private List<PeopleItem> listPeople;
	private ImageLoadManager mImageLoadManager;

	public PeopleAdapter(Context context, List<PeopleItem> listItem) {
		ctx = context;
		listPeople = listItem;
		mImageLoadManager = ImageLoadManager.getInstance(ctx);
	}

	/**
	 * Replaces the backing list only; the caller must call notifyDataSetChanged for the change to
	 * appear.
	 */
	public void setlistPeople(List<PeopleItem> listPeople) {
		this.listPeople=listPeople;
	}

	@Override
	public int getCount() {
		return listPeople.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PeopleItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(ctx, R.layout.list_item_people,
					null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView
					.findViewById(R.id.imageview_head);
			holder.ivDian = (ImageView) convertView
					.findViewById(R.id.imageview_dian);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.textview_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets all three visibilities, since a recycled row may come from the other
		// branch.
		if (!TextUtils.isEmpty(listPeople.get(position).getLOGO())) {
			holder.ivHead.setVisibility(View.VISIBLE);
			holder.tvName.setVisibility(View.VISIBLE);
			holder.ivDian.setVisibility(View.GONE);
			mImageLoadManager.display(listPeople.get(position).getLOGO(),
					holder.ivHead);
			holder.tvName.setText(listPeople.get(position).getNAME());
		} else {
			holder.ivHead.setVisibility(View.GONE);
			holder.tvName.setVisibility(View.GONE);
			holder.ivDian.setVisibility(View.VISIBLE);
		}
		// Runs after the branch, so the title is filled for rows both with and without a logo.
		holder.tvTitle.setText(listPeople.get(position).getNAME());
		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;
		ImageView ivDian;
		TextView tvTitle;
		TextView tvName;
	}
}
