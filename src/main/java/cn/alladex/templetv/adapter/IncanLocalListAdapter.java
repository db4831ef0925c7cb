/*
 * Supplies list rows for local items, each showing the item's title and singer. Rows are reused
 * through convertView, and both text views are looked up again on every getView call.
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

public class IncanLocalListAdapter extends BaseAdapter{

	/**
	 * The list must not be null, because getCount calls size() on it directly.
	 */
	private List<Incan> mList;
	private Context mContext;
	
	public IncanLocalListAdapter(List<Incan> mList, Context mContext){
		
		this.mList = mList;
		this.mContext = mContext;
		
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every getItem call prints the item's title to standard output before returning it.
		System.out.println(mList.get(position).getTitle());
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// Typeface is applied only when a row is inflated; a convertView passed in gets this
		// position's text.
		if(convertView == null){
			itemView = View.inflate(mContext, R.layout.incan_local_item, null);
			
			TextView tvName = (TextView)itemView.findViewById(R.id.tvName);
			TextView tvMasterName = (TextView)itemView.findViewById(R.id.tvMasterName);
			tvName.setTypeface(AppTempleTV.typeFace);
			tvMasterName.setTypeface(AppTempleTV.typeFace);
		}else
			itemView = convertView;
		((TextView)itemView.findViewById(R.id.tvName)).setText(mList.get(position).getTitle());
		((TextView)itemView.findViewById(R.id.tvMasterName)).setText(mList.get(position).getSinger());
		return itemView;
	}

}
