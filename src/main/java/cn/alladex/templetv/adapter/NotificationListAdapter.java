/*
 * Backs a notification list in which each row shows a title, a date and an image sized so that a
 * 249-pixel width keeps the bitmap's aspect ratio. getView reads the image from the Notification
 * cache folder when it exists; otherwise it shows a default drawable and starts an ImageThread to
 * download it. The download result goes, with the row's holder and image name, to ImageHandler.
 * ImageHandler starts a SaveThread to write the file if it is still absent, and applies the bitmap
 * only if the holder still shows that image name.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Notification;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.ImageLoader;

import java.util.List;

/**
 * 
 *         This used to 好讯通知 ListView Adapter
 * 
 */
public class NotificationListAdapter extends BaseAdapter {

	private List<Notification> notifications;

	private Context mContext;

	/**
	 * Created in the constructor, so its messages are handled on the Looper of the thread that
	 * built the adapter.
	 */
	private ImageHandler myHandler;

	public NotificationListAdapter(List<Notification> notifications,
			Context mContext) {
		this.notifications = notifications;
		this.mContext = mContext;
		this.myHandler = new ImageHandler();
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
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
			convertView = View.inflate(mContext, R.layout.notification_title_item, null);
			convertView.setTag(holder);
			holder.ivTitleImage = (ImageView) convertView.findViewById(R.id.ivTitleImage);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notification notification = notifications.get(position);
		// Records what the row currently shows; ImageHandler compares against it because a
		// recycled row may be bound to another notification before its download finishes.
		holder.notification = notification;
		holder.tvTitle.setText(notification.getTitle());
		holder.tvTime.setText(notification.getDate());
		// The cache lookup is by image name inside the Notification folder.
		boolean isExits = FileManager.exists(mContext,"Notification",notification.getImg());
		if (!isExits) {
			Bitmap bitmapDefault = BitmapUtil.getBitmap(mContext.getResources(),
					R.drawable.innerword_default);
			if (bitmapDefault != null) {
				// Example: a 498x300 bitmap gives scale 1.66, so the view height is 249 / 1.66 =
				// 150 pixels.
				float scale = bitmapDefault.getWidth() * 1.0f / bitmapDefault.getHeight();
				int width = 249;
				float height = width/scale;
				holder.ivTitleImage.getLayoutParams().height =(int)height;
				holder.ivTitleImage.setImageBitmap(bitmapDefault);
			}
			// Each getView call for an uncached image starts its own download thread.
			String url = "http://op.templeserver.example/Activity/" + notification.getImg();
			ImageThread imageThread = new ImageThread(url, holder,notification.getImg());
			imageThread.start();
		} else {

			Bitmap bitmap = FileManager.getDrawableFromFileCache(mContext,"Notification",notification.getImg());
			if (bitmap != null) {
				float scale = bitmap.getWidth() * 1.0f / bitmap.getHeight();
				int width = 249;
				float height = width/scale;
				holder.ivTitleImage.getLayoutParams().height =(int)height;
				holder.ivTitleImage.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	/**
	 * Parcelable so it can be put into the Bundle that ImageThread sends to ImageHandler.
	 */
	public class ViewHolder implements Parcelable{
		/**
		 * CORNER EVENT Image
		 */
		public ImageView ivTitleImage;

		/**
		 * Corner Event time
		 */
		public TextView tvTime;

		/**
		 * CORNER EVENT TITLE
		 */
		public TextView tvTitle;

		/**
		 * Notification last bound to this row in getView.
		 */
		public Notification notification;

		public ViewHolder() {

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeValue(ivTitleImage);
			dest.writeValue(tvTime);
			dest.writeValue(tvTitle);
			dest.writeValue(notification);
		}

	}

	private class ImageThread extends Thread {
		private ViewHolder holder;
		private String url;
		private String imgName;

		public ImageThread(String url, ViewHolder holder,String imgName) {
			this.url = url;
			this.holder = holder;
			this.imgName = imgName;
		}

		@Override
		public void run() {
			super.run();
			// Runs off the main thread; the bitmap, the holder and the image name are then sent
			// together to ImageHandler, which checks the bitmap for null.
			Bitmap bitmap = ImageLoader.getBitmap(url);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putParcelable("bitmap", bitmap);
			bundle.putParcelable("holder", holder);
			bundle.putString("imgName",imgName);
			msg.setData(bundle);
			myHandler.sendMessage(msg);
		}
	}

	private class ImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			Bitmap bitmap = (Bitmap) bundle.get("bitmap");
			ViewHolder holder = (ViewHolder) bundle.getParcelable("holder");
			String imgName = bundle.getString("imgName");
			// Checked again because another row's download of the same image may have saved it
			// already.
			boolean isExists = FileManager.exists(mContext,"Notification",imgName);
			if (!isExists) {
				SaveThread saveThread = new SaveThread(bitmap,imgName);
				saveThread.start();
			}
			// Applied only when the row still shows this image name; otherwise the row has been
			// rebound and the bitmap is not displayed, though it is still saved above.
			if (bitmap != null && imgName.equals(holder.notification.getImg())) {
				holder.ivTitleImage.setImageBitmap(bitmap);
				float scale = bitmap.getWidth() * 1.0f / bitmap.getHeight();
				int width = 249;
				float height = width/scale;
				holder.ivTitleImage.getLayoutParams().height =(int)height;
			}


		}
	}

	private class SaveThread extends Thread{
		private Bitmap bitmap;
		private String imgName;

		/**
		 * Holds the bitmap and its file name until run writes them to the cache, away from the
		 * handler thread.
		 */
		private SaveThread(Bitmap bitmap,String imgName) {
			this.bitmap = bitmap;
			this.imgName = imgName;
		}

		@Override
		public void run() {
			super.run();
			// A later getView for this image finds the saved file and reads it from the cache.
			FileManager.saveBitmap(mContext,bitmap,"Notification",imgName);
		}
	}

}
