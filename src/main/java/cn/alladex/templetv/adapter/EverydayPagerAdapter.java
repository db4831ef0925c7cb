/*
 * Builds ViewPager pages that each show one daily entry: its date, name, content text and a cover
 * image. Page views are inflated once per position and kept in viewItems for reuse;
 * instantiateItem fills the page, shows a shared placeholder, then gets the cover from the file
 * cache or from a download thread. Either way, the bitmap reaches the page through an ImageHandler
 * message. The handler saves downloaded covers, resizes them and records a soft reference keyed by
 * position, which destroyItem uses to recycle the bitmap. Tapping a cover that has a cloud link
 * opens the player, pauses the music service and logs an analytics event.
 */
package cn.alladex.templetv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.EverydayPlayerActivity;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Everyday;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.ImageLoader;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class EverydayPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private List<Everyday> everydays;
	private List<View> viewItems;
	private int width;
	private Bitmap audioBitmap;
	private Bitmap videoBitmap;
	/**
	 * Each flag is set only after a successful resize, so its placeholder is scaled at most once
	 * and later pages reuse the scaled copy.
	 */
	private boolean audioBitmapResized = false;
	private boolean videoBitmapResized = false;
	private static final String IMAGE_SMALL = "-small";
	/**
	 * Static but reassigned in the constructor, so a new adapter replaces the map for every
	 * instance; keys are page positions as decimal strings, for example "3".
	 */
	private static Map<String, SoftReference<Bitmap>> drawableMap;

	public EverydayPagerAdapter(Context context, List<Everyday> everydays,
			int width) {
		this.context = context;
		this.everydays = everydays;
		this.width = width;
		viewItems = new ArrayList<View>();
		audioBitmap = BitmapUtil.getBitmap(context.getResources(),
				R.drawable.everyday_audio_bg);
		videoBitmap = BitmapUtil.getBitmap(context.getResources(),
				R.drawable.everyday_video_bg);
		drawableMap = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	public int getCount() {
		return (everydays != null) ? everydays.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The ImageView tag holds the page position set in instantiateItem, so tag + "" builds the
		// same key that ImageHandler used when it stored the bitmap.
		View view = viewItems.get(position);
		ViewHolder holder = (ViewHolder)view.getTag();
		int tag = (Integer)holder.ivEveryday.getTag();
		SoftReference<Bitmap> srBitmap = drawableMap.get(tag + "");
		// If the soft reference was already cleared, nothing is recycled, but the entry is still
		// removed from the map.
		if(srBitmap != null){
			Bitmap bit = srBitmap.get();
			if (bit != null) {
				bit.recycle();
			}
			System.gc();
			drawableMap.remove(tag + "");
		}
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		ViewHolder holder;
		// A view is inflated only when the position is past the cached list; with two cached views
		// (size 2), position 2 gives 2 > 1, so a new view is inflated and appended.
		if (position > viewItems.size() - 1) {
			view = View.inflate(context, R.layout.everyday_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			holder = new ViewHolder();
			holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
			holder.tvYearMonth = (TextView) view.findViewById(R.id.tvYearMonth);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvName.setTypeface(AppTempleTV.typeFace);
			holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
			holder.tvContent.setTypeface(AppTempleTV.typeFace);
			holder.ivEveryday = (ImageView) view.findViewById(R.id.ivEveryday);
			holder.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
			view.setTag(holder);
			viewItems.add(view);
		} else {
			view = viewItems.get(position);
			holder = (ViewHolder) view.getTag();
		}
		Everyday everyday = everydays.get(position);
		String date = everyday.getDate();
		// The date is split on '-' into year, month and day parts, so it needs at least three
		// parts; the day goes in tvDay and "month, year" goes beneath it.
		if (date != null && !date.equals("")) {
			String[] dateItems = date.split("-");
			holder.tvDay.setText(dateItems[2]);
			holder.tvYearMonth.setText(dateItems[1] + ", " + dateItems[0]);
		}
		holder.tvName.setText(everyday.getName());
		holder.tvContent.setText(everyday.getContent());

		// everyday background bitmap
		String imgName = everyday.getCoverImg();
		// Removes the "-small" marker so the full-size image is used, for example "abc-small.jpg"
		// becomes "abc.jpg"; both the cache lookup and the URL use the stripped name.
		if (imgName.contains(IMAGE_SMALL))
			imgName = imgName.replace(IMAGE_SMALL, "");
		String url = "http://media.example/EveryDaySpeaking/" + imgName;
		holder.ivEveryday
				.setImageBitmap(getResizedVideoBitmap(videoBitmap, width * 1/2));
		// Entries without a cloud link get no click listener and a hidden play icon, so onClick
		// only runs for playable entries.
		if (TextUtils.isEmpty(everyday.getCloudLink())) {
			holder.ivEveryday.setOnClickListener(null);
			holder.ivPlay.setVisibility(View.GONE);
		} else {
			holder.ivEveryday.setOnClickListener(this);
		}

		// onClick and destroyItem both read this position back from the tag.
		holder.ivEveryday.setTag(position);
		
		ImageHandler handler = new ImageHandler(holder.ivEveryday, imgName, width * 1/2,
				position);
		// download the image unless it is already in the file cache
		if (!FileManager.exists(context, "Everyday", imgName)) {
			ImageThread thread = new ImageThread(handler, url);
			thread.start();
		}else{
			if(!imgName.isEmpty()){
				Bitmap bitmap = FileManager.getDrawableFromFileCache(context, "Everyday", imgName);
				if(bitmap != null){
					// A cached bitmap goes through the same handler as a download, so it is
					// resized and registered in drawableMap in the same way; the handler finds the
					// file exists and does not save it again.
					Message msg = new Message();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}
		}
		
		container.addView(view);
		return view;
	}

	private class ViewHolder {
		TextView tvContent;
		TextView tvName;
		TextView tvDay;
		TextView tvYearMonth;
		ImageView ivEveryday;
		ImageView ivPlay;
	}

	@Override
	public void onClick(View v) {
		int currentItem = (Integer) v.getTag();
		Intent intent = new Intent(context, EverydayPlayerActivity.class);
		intent.putExtra("playIndex", currentItem);
		// The raw cast requires the list passed to the constructor to be an ArrayList of
		// Parcelable entries; any other List type fails here with a ClassCastException.
		intent.putParcelableArrayListExtra("everydays",
				(ArrayList) everydays);
		context.startActivity(intent);
		
		// notify the music service
		Intent intentMusic = new Intent(
				Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		context.sendBroadcast(intentMusic);
		// analytics event
		HashMap<String, String> videoPlayInfo = new HashMap<String, String>(); 
		User user = AppTempleTV.getUser(context); 
		// u_id is added only when a user is signed in; e_id and e_name are always sent.
		if (user != null) 
			videoPlayInfo.put("u_id", user.getID() + ""); 
		videoPlayInfo.put("e_id", everydays.get(currentItem).getID() + ""); 
		videoPlayInfo.put("e_name", everydays.get(currentItem).getName()); 
		MobclickAgent.onEvent(context, "play_video", videoPlayInfo);
	}

	private class ImageHandler extends Handler {

		private ImageView imageView;
		private String imgName;
		private int width;
		private int position;

		public ImageHandler(ImageView imageView, String imgName, int width,
				int position) {
			this.imageView = imageView;
			this.imgName = imgName;
			this.width = width;
			this.position = position;
		}

		/**
		 * The handler is created in instantiateItem on the UI thread, so this method runs on that
		 * thread even when the message comes from ImageThread.
		 */
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			// The existence check stops covers loaded from the cache from being rewritten;
			// downloaded covers are saved at their original size on a separate thread before they
			// are resized.
			boolean isExist = FileManager.exists(context, "Everyday", imgName);
			if (!isExist) {
				SavePicThread thread = new SavePicThread(bitmap, imgName);
				thread.start();
			}
			bitmap = BitmapUtil.getWidthResizedBitmap(bitmap,
					width);
			SoftReference<Bitmap> bit = new SoftReference<Bitmap>(bitmap);
			// The key is the position as a string, which matches the key destroyItem looks up.
			drawableMap.put(position+"", bit);
			imageView.setImageBitmap(bitmap);
		}

	}

	private class ImageThread extends Thread {

		private String url;
		private ImageHandler handler;

		public ImageThread(ImageHandler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = ImageLoader.getBitmap(url);
			// A failed download sends no message, so the page keeps the placeholder.
			if (bitmap != null) {
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}

	}

	private Bitmap getResizedAudioBitmap(Bitmap audioBitmap, int width) {
		if (!audioBitmapResized) {
			try {
				audioBitmap = BitmapUtil.getWidthResizedBitmap(
						audioBitmap, width);
				this.audioBitmap = audioBitmap;
				audioBitmapResized = true;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return audioBitmap;
	}

	/**
	 * On the first call, this resizes the bitmap, stores it in the field and sets the flag; later
	 * calls skip resizing and return the argument unchanged. After an OutOfMemoryError the flag
	 * stays false, so the next call tries again and this call returns the unscaled bitmap.
	 */
	private Bitmap getResizedVideoBitmap(Bitmap videoBitmap, int width) {
		if (!videoBitmapResized) {
			try {
				videoBitmap = BitmapUtil.getWidthResizedBitmap(
						videoBitmap, width);
				this.videoBitmap = videoBitmap;
				videoBitmapResized = true;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return videoBitmap;
	}

	private class SavePicThread extends Thread {

		private Bitmap bitmap;
		private String imgName;

		public SavePicThread(Bitmap bitmap, String imgName) {
			this.bitmap = bitmap;
			this.imgName = imgName;
		}

		@Override
		public void run() {
			// Writes the bitmap into the "Everyday" cache directory off the UI thread, so the next
			// instantiateItem for this name takes the cache path.
			FileManager.saveBitmap(context, bitmap, "Everyday", imgName);
		}

	}

}
