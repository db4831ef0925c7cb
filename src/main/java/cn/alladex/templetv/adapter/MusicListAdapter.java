/*
 * Adapts a replaceable list of MusicListModel rows to a list view, one name per row, where
 * notifyData swaps in a new list and redraws.
 */
package cn.alladex.templetv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alladex.templetv.R;
import cn.alladex.templetv.model.MusicListModel;

import java.util.List;

/**
 * 歌单分类、歌单列表：每行显示一个名称（Name，没有则 MGName，再没有则 Title）
 */
public class MusicListAdapter extends BaseAdapter {

	private List<MusicListModel> list;

	public MusicListAdapter(List<MusicListModel> list) {
		this.list = list;
	}

	public void notifyData(List<MusicListModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before any data arrives, shows as an empty list.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, so only the first visible rows are inflated.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.music_list_item, null);
		}
		MusicListModel model = list.get(position);
		// The name falls back from Name to MGName to Title, so a row with only Title set shows its
		// Title.
		String name = model.Name != null ? model.Name : model.MGName != null ? model.MGName : model.Title;
		((TextView) convertView.findViewById(R.id.tvName)).setText(name);
		return convertView;
	}
}
