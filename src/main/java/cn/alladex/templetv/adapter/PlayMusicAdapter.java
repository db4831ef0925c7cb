/*
 * Shows a list of Music items as rows from the music_local_item layout, each with the track name
 * and an icon for whether the track is collected. The list starts as the shared
 * MusicService.musicsLocal reference and is replaced by a non-null constructor argument or by
 * notifyData. For logged-in users the icon follows each item's HasLove field; otherwise it comes
 * from the local table through the MusicPlayDal that notifyData supplies.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;
import cn.alladex.templetv.dal.MusicPlayDal;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.model.MusicDbModel;

import java.util.List;

public class PlayMusicAdapter extends BaseAdapter {
	private Context mContext;
	private List<Music> mMusicList = MusicService.musicsLocal;


	/**
	 * Stays null until notifyData runs; while null, logged-out rows skip the lookup and the icon
	 * keeps whatever drawable the layout or a recycled row last gave it.
	 */
	private MusicPlayDal sqlDal;   // 音乐数据库访问类对象
	
	public PlayMusicAdapter(Context context, List<Music> listMusics) {
		mContext = context;
		
		if (listMusics != null) {
			mMusicList = listMusics;
		}
	}
	
	/**
	 * 刷新adatper
	 */
	public void notifyData(MusicPlayDal sqldal, List<Music> musics) {
		// A null list is accepted: getCount then reports 0, so the list asks getView for no rows.
		mMusicList = musics;
		this.sqlDal = sqldal;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMusicList != null ? mMusicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMusicList != null ? mMusicList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.music_local_item, null);
			convertView.setTag(holder);

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Music info = mMusicList.get(position);
		holder.tvName.setText(info.Name);
		holder.ivDelete.setVisibility(View.VISIBLE);

		//根据用户判断是否本地播放或者网络收藏播放
		if(AppTempleTV.isLogin(mContext)){
			// Only the exact string "1" counts as collected; null or any other value shows the
			// uncollected icon.
			if(info.HasLove!=null&&info.HasLove.equals("1")){
				holder.ivDelete.setImageResource(R.drawable.dafan_collect_redmini);
			}else{
				holder.ivDelete.setImageResource(R.drawable.dafantv_uncollect);
			}	
		}else{			
			if(sqlDal!=null){
				boolean collected=sqlDal.selectMusicByParameter(MusicDbModel.Name, info.Name);
				if(collected){
					holder.ivDelete.setImageResource(R.drawable.dafan_collect_redmini);
				}else{
					holder.ivDelete.setImageResource(R.drawable.dafantv_uncollect);
				}
			}
		}	
		return convertView;
	}
	
	private class ViewHolder {
		public TextView tvName;
		public ImageView ivDelete;
	}
}
