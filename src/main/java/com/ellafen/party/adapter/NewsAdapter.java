/*
 * Binds CataLogItem rows to list_item_news views, caching each row's child views in a ViewHolder
 * tag. Every row shows the title, a summary passed through BaseTools.getSubString with line breaks
 * removed, and the date label from BaseTools.getStandardDate. The logo image is shown only when
 * LOGO is non-empty. Each row also compares its own date label with the next row's to decide
 * whether to show the cutImv separator.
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
import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.utils.BaseTools;
import com.ellafen.party.utils.ImageLoadManager;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context ctx;
	private List<CataLogItem> listCata;
	private ImageLoadManager mImageLoadManager;

	public NewsAdapter(Context context, List<CataLogItem> listCataItem) {
		ctx = context;
		listCata = listCataItem;
		mImageLoadManager = ImageLoadManager.getInstance(ctx);
	}

	public void setListCata(List<CataLogItem> listCata) {
		this.listCata = listCata;
	}

	@Override
	public int getCount() {
		return listCata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the actual CataLogItem at the position, while getItemId returns 0 for every row.
		return listCata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(ctx, R.layout.list_item_news, null);
			holder = new ViewHolder();
			holder.ivNews = (ImageView) convertView.findViewById(R.id.imageview_news);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textview_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.textview_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.textview_date); 
			holder.cutImv=(ImageView)convertView.findViewById(R.id.list_item_news_cut_imv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(listCata.get(position).getTITLE());
		// replaceAll drops the newline characters from the shortened summary so it is shown as one
		// run of text.
		holder.tvContent.setText(BaseTools.getSubString(listCata.get(position).getSUMMARY(), 23, "...").replaceAll("\n", ""));
		String time=BaseTools.getStandardDate(listCata.get(position).getPUBLISHDATE());
		holder.tvDate.setText(time);
		
		// Show the separator after the last item dated "today"
		if(position+1<=listCata.size()-1){
			// This is reached only when a next row exists. For example, with the labels today,
			// today, other, position 0 hides cutImv and position 1 shows it. Position 2 is the
			// last row, so it goes to the outer else and hides the separator.
			String nextTime=BaseTools.getStandardDate(listCata.get(position+1).getPUBLISHDATE());
			if(time.equals("今天") && !nextTime.equals("今天")){
				holder.cutImv.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.list_item_news_line_view).setVisibility(View.GONE);
			}else{
				holder.cutImv.setVisibility(View.GONE);
			}
		}else{
			holder.cutImv.setVisibility(View.GONE);
		}
		
		// Visibility is set in both branches because a recycled row can carry the previous row's
		// state.
		if(!TextUtils.isEmpty(listCata.get(position).getLOGO())){
			holder.ivNews.setVisibility(View.VISIBLE);
			mImageLoadManager.display(listCata.get(position).getLOGO(), holder.ivNews);
		} else {
			holder.ivNews.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivNews;
		TextView  tvTitle;
		TextView  tvContent;
		TextView  tvDate;
		ImageView cutImv;
	}
}
