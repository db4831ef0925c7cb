/*
 * Supplies list rows for online items, each showing a title with a download label. The row's tag
 * is set to the title so that code holding the row view can read which item it shows.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Incan;

import java.util.List;

public class IncanOnlineListAdapter extends BaseAdapter{

	private List<Incan> oList;
	private Context mContext;
	
	public IncanOnlineListAdapter(List<Incan> oList, Context mContext){
		
		this.oList = oList;
		this.mContext = mContext;
		
	}
	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return oList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return oList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// The label is set only when a row is inflated; a convertView passed in gets this
		// position's text and tag.
		if(convertView == null){
			itemView = View.inflate(mContext, R.layout.incan_online_item, null);
			TextView tvName = (TextView)itemView.findViewById(R.id.tvName);
			TextView tvDownload = (TextView)itemView.findViewById(R.id.tvDownload);
			// The download label is made visible only when the row is first inflated; reused rows
			// keep whatever visibility they already have.
			tvDownload.setVisibility(View.VISIBLE);
			tvName.setTypeface(AppTempleTV.typeFace);
		}else
			itemView = convertView;
		((TextView)itemView.findViewById(R.id.tvName)).setText(oList.get(position).getTitle());
		// The tag is refreshed on every call, so a reused row always carries the title of its
		// current item.
		itemView.setTag(oList.get(position).getTitle());
		return itemView;
	}

}
