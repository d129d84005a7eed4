/*
 * Binds a list of ColumnItem rows to list_item_child_news views, reusing recycled rows through a
 * ViewHolder kept in each view's tag. Every row shows the title. A row whose LOGO is non-empty
 * also shows the loaded image, the summary passed through BaseTools.getSubString, and the date
 * label from BaseTools.getStandardDate. A row without a LOGO hides those three views and shows the
 * ivDian image instead.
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
import com.ellafen.party.bean.ColumnItem;
import com.ellafen.party.utils.BaseTools;
import com.ellafen.party.utils.ImageLoadManager;

import java.util.List;

public class ColumnChildAdapter extends BaseAdapter {
	private Context ctx;
	private List<ColumnItem> listColumn;
	private ImageLoadManager mImageLoadManager;

	public ColumnChildAdapter(Context context, List<ColumnItem> listColumnItem) {
		ctx = context;
		listColumn = listColumnItem;
		mImageLoadManager = ImageLoadManager.getInstance(ctx);
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller has to make
	 * that call before the list redraws with the new rows.
	 */
	public void setListColumn(List<ColumnItem> listColumn) {
		this.listColumn = listColumn;
	}

	@Override
	public int getCount() {
		return listColumn.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is then inflated once,
		// and its child views are looked up and cached in a ViewHolder tag, so later calls reuse
		// them without calling findViewById again.
		if (convertView == null) {
			convertView = LinearLayout.inflate(ctx, R.layout.list_item_child_news, null);
			holder = new ViewHolder();
			holder.ivNews = (ImageView) convertView.findViewById(R.id.imageview_news);
			holder.ivDian = (ImageView) convertView.findViewById(R.id.imageview_dian);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textview_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.textview_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.textview_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvTitle.setText(listColumn.get(position).getTITLE());
		// Both branches set every visibility because a recycled row may still hold the state of a
		// row of the other kind.
		if(!TextUtils.isEmpty(listColumn.get(position).getLOGO())){
			holder.ivNews.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.tvDate.setVisibility(View.VISIBLE);
			holder.ivDian.setVisibility(View.GONE);
			mImageLoadManager.display(listColumn.get(position).getLOGO(), holder.ivNews);
			holder.tvContent.setText(BaseTools.getSubString(listColumn.get(position).getSUMMARY(), 23, "..."));
			holder.tvDate.setText(BaseTools.getStandardDate(listColumn.get(position).getPUBLISHDATE()));
		} else {
			holder.ivNews.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.GONE);
			holder.tvDate.setVisibility(View.GONE);
			holder.ivDian.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHolder {
		ImageView ivNews;
		ImageView ivDian;
		TextView  tvTitle;
		TextView  tvContent;
		TextView  tvDate;
	}
}
