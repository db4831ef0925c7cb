/*
 * Backs a list of online music entries, showing each name and either a download label or the
 * progress of a running download. A row's state comes from the shared MusicDownloadThreadPool: a
 * thread registered in threadMap under the row's download address means a download is under way.
 * The same address is stored as the tag of llTag.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.constant.MusicDownloadThread;
import cn.alladex.templetv.constant.MusicDownloadThreadPool;
import cn.alladex.templetv.entity.Music;

import java.util.List;

/**
 * 
 * 圣乐天降  Adapter
 *         
 */
public class OnlineMusicAdapter extends BaseAdapter {

	List<Music> onlineMusic;
	
	Context mContext;
	
	public OnlineMusicAdapter(Context mContext,List<Music> onlineMusic)
	{
		this.mContext = mContext;
		this.onlineMusic = onlineMusic;
	}
	
	@Override
	public int getCount() {
		
		return onlineMusic!=null?onlineMusic.size():0;
	}

	@Override
	public Music getItem(int position) {
		
		return onlineMusic.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView  = View.inflate(parent.getContext(), R.layout.music_online_item, null);
			convertView.setTag(holder);
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.llTag);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvName.setTypeface(AppTempleTV.typeFace);
			holder.tvDownload = (TextView) convertView.findViewById(R.id.tvDownload);
			holder.tvProgress = (TextView) convertView.findViewById(R.id.tvProgress);
			holder.tvProgress.setTypeface(AppTempleTV.typeFace);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Music music = onlineMusic.get(position);
		holder.music = music;
		holder.tvName.setText(music.getName());
		
		// This key must match the one downloads are registered under in threadMap, or the row
		// never shows progress.
		String tag = "http://media.example/Music/"+music.getMusic();
		MusicDownloadThread thread = MusicDownloadThreadPool.getPool().threadMap.get(tag);
		if(thread!=null)
		{
			int proggress = thread.getProgress();
			holder.tvProgress.setVisibility(View.VISIBLE);
			// At 0 the progress text is left as it was; from 1 upward it reads, for example, 42%.
			if(proggress!=0)
				holder.tvProgress.setText(proggress+"%");
			holder.tvDownload.setVisibility(View.GONE);
		}else {
			holder.tvProgress.setVisibility(View.GONE);
			holder.tvDownload.setVisibility(View.VISIBLE);
		}
		// Reset on every bind, so a recycled row always carries the address of its current entry.
		holder.llTag.setTag(tag);
		return convertView;
	}

	
	/**
	 * The music field holds the entry bound to this row, set in getView.
	 */
	public class ViewHolder
	{
		public TextView tvName;
		
		public TextView tvDownload;
		
		public Music music;
		
		public TextView tvProgress;
		
		public LinearLayout llTag;
		public ViewHolder()
		{
			
		}
	}
	
}
