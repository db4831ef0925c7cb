/*
 * Lists Music entries by name, one row each, reusing row views through a ViewHolder kept in each
 * row's tag. On every bind the row's text and its Music are refreshed, and the delete view is
 * given the holder so it can reach that Music.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Music;

import java.util.List;

public class LocalMusicAdapter extends BaseAdapter {
	Context mContext;
	List<Music> localMusic;
	
	public LocalMusicAdapter(Context context, List<Music> dataSet) {
		mContext = context;
	    localMusic = dataSet;
	}

	public int getCount() {
	    return localMusic != null ? localMusic.size() : 0;
	}
	
	public Music getItem(int position) {
	    return localMusic.get(position);
	}
	
	public long getItemId(int position) {
	    return position;
	}

	public View getView(int position, View v, ViewGroup viewGroup) {
		ViewHolder holder ;
		if(v == null){
			holder = new ViewHolder();
			v = View.inflate(mContext, R.layout.music_local_item, null);
			v.setTag(holder);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvControl = (TextView) v.findViewById(R.id.tvControl);
			holder.tvDelete = (TextView) v.findViewById(R.id.tvDelete);
		
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// Each bound row, new or reused, is made unfocusable.
		v.setFocusable(false);
		holder.tvName.setText(localMusic.get(position).getName());
		// A reused row may have shown another item, so the holder's Music is reset on every bind.
		holder.music = localMusic.get(position);
		holder.tvName.setTypeface(AppTempleTV.typeFace);
		// tvDelete carries the holder as its tag, so whoever reads that tag gets this row's
		// current Music.
		holder.tvDelete.setTag(holder);
		return v;
	}
	
	public class ViewHolder {
	       public TextView tvName;
	       public TextView tvControl;
	       public TextView tvDelete;
	       public Music music;
   }
}
