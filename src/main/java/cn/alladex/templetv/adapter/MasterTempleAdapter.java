/*
 * Supplies ViewPager pages, one per MasterTemple entry, each showing a name, a title, a main
 * image, three width-scaled images and three brief text lines. When a position lies past the end
 * of viewItems, a view is inflated, given a ViewHolder tag and appended; otherwise the view stored
 * at that index is reused and rebound. destroyItem only detaches the stored view. Images load
 * through the shared BitmapUtil1 instance, and the scaled width comes from getImageViewWidth,
 * which uses the static screen width captured in the constructor.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.MasterTemple;
import cn.alladex.templetv.util.BitmapUtil1;
import cn.alladex.templetv.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class MasterTempleAdapter extends PagerAdapter
{

	/**
	 * Backing data; getCount treats a null list as an empty pager.
	 */
	private List<MasterTemple> masterTemples;

	/**
	 * Views created so far, looked up by page position in both instantiateItem and destroyItem.
	 */
	private List<View> viewItems;

	private Context context;
	private ImageCache ic;

	private static final String IMG_URL = "http://op.templeserver.example/Images/Apps/";

	private static final String URL = "http://wx.templeserver.example/xzbb.aspx?Type=Android&ID=";
	
	private BitmapUtil1 bitmapUtil;
	
	/**
	 * Copied from AppTempleTV on every construction; being static, all instances share the last
	 * values written, and getImageViewWidth reads sWidth.
	 */
	public static int sWidth;
	public static int sHeight;
	
	public MasterTempleAdapter(List<MasterTemple> masterTemples, Context context)
	{
		this.context = context;
		this.masterTemples = masterTemples;
		viewItems = new ArrayList<View>();
		ic = new ImageCache();
		sWidth = (int) AppTempleTV.WIDTH;
		sHeight = (int) AppTempleTV.HEIGHT;
		bitmapUtil = BitmapUtil1.getInstance(context);
	}

	@Override
	public int getCount()
	{
		return masterTemples != null ? masterTemples.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only detaches the view from the pager; it stays in viewItems so the page can be rebound
		// without inflating again.
		container.removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// A fresh holder is created each call but is replaced by the stored tag when a cached view
		// is reused.
		ViewHolder holder = new ViewHolder();
		View view;
		// True when no view is cached yet for this index; with an empty list size - 1 is -1, so
		// position 0 inflates.
		if(position > viewItems.size() - 1)
		{
			view = View.inflate(context, R.layout.master_item, null);
			holder.tvMasterName = (TextView) view.findViewById(R.id.tvMasterName);
			holder.ivMaster = (ImageView) view.findViewById(R.id.ivMaster);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvContent1 = (TextView) view.findViewById(R.id.tvContent1);
			holder.tvContent2 = (TextView) view.findViewById(R.id.tvContent2);
			holder.tvContent3 = (TextView) view.findViewById(R.id.tvContent3);
			holder.ivImg1 = (ImageView) view.findViewById(R.id.ivImg1);
			holder.ivImg2 = (ImageView) view.findViewById(R.id.ivImg2);
			holder.ivImg3 = (ImageView) view.findViewById(R.id.ivImg3);
			viewItems.add(view);
			view.setTag(holder);
		}
		else 
		{
			view = viewItems.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// The main image loads unscaled, while the next three load scaled to getImageViewWidth;
		// get(0) to get(2) require getImgListTV to hold at least three entries.
		bitmapUtil.loadBitmap(IMG_URL + masterTemples.get(position).getImgTV1(), holder.ivMaster);
		bitmapUtil.loadBitmapScale(IMG_URL + masterTemples.get(position).getImgListTV().get(0), holder.ivImg1, getImageViewWidth());
		bitmapUtil.loadBitmapScale(IMG_URL + masterTemples.get(position).getImgListTV().get(1), holder.ivImg2, getImageViewWidth());
		bitmapUtil.loadBitmapScale(IMG_URL + masterTemples.get(position).getImgListTV().get(2), holder.ivImg3, getImageViewWidth());
		holder.tvMasterName.setText(masterTemples.get(position).getMasterName());
		holder.tvMasterName.setTypeface(AppTempleTV.typeFace);
		// The title view shows the master name as well.
		holder.tvTitle.setText(masterTemples.get(position).getMasterName());
		holder.tvTitle.setTypeface(AppTempleTV.typeFace);
		List<String> contents = masterTemples.get(position).getMasterBriefList();
		// An empty brief list leaves the three content lines untouched; otherwise entries 0, 1 and
		// 2 go to the three lines in order.
		if(contents.size() != 0)
		{
			holder.tvContent1.setTypeface(AppTempleTV.typeFace);
			holder.tvContent2.setTypeface(AppTempleTV.typeFace);
			holder.tvContent3.setTypeface(AppTempleTV.typeFace);
			holder.tvContent1.setText(contents.get(0).toString());
			holder.tvContent2.setText(contents.get(1).toString());
			holder.tvContent3.setText(contents.get(2).toString());
		}
		container.addView(view);
		return view;
	}
	
	private class ViewHolder
	{
		TextView tvMasterName;
		ImageView ivMaster;
		TextView tvTitle;
		TextView tvContent1;
		TextView tvContent2;
		TextView tvContent3;
		ImageView ivImg1;
		ImageView ivImg2;
		ImageView ivImg3;
	}
	
	/**
	 * Screen width less the horizontal margin, four sevenths of that, less padding on both sides.
	 * Example: sWidth 1920, margin 32, padding 16 gives 1888 / 7 = 269 after integer division,
	 * then 269 * 4 - 32 = 1044.
	 */
	private int getImageViewWidth(){
		int activityMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		int layoutPadding = context.getResources().getDimensionPixelSize(R.dimen.layout_padding) * 2;
		int ivWidth = (sWidth - activityMargin) / 7 * 4 - layoutPadding;
		return ivWidth;
	}
	
	private void setImageViewHeight(Bitmap img1, Bitmap img2, Bitmap img3, ViewHolder holder){
		float scale1 = img1.getWidth() * 1.0f / img1.getHeight();
		float scale2 = img2.getWidth() * 1.0f / img2.getHeight();
		float scale3 = img3.getWidth() * 1.0f / img3.getHeight();
		int ivWidth = getImageViewWidth();
		float ivHeight1 = ivWidth / scale1;
		float ivHeight2 = ivWidth / scale2;
		float ivHeight3 = ivWidth / scale3;
		holder.ivImg1.getLayoutParams().height = (int)ivHeight1;
		holder.ivImg2.getLayoutParams().height = (int)ivHeight2;
		holder.ivImg3.getLayoutParams().height = (int)ivHeight3;
	}
}
