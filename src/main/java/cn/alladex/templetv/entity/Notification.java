/*
 * Holds one notification from the server, carried as Parcelable in fragment arguments and as
 * Serializable inside lists. The private Parcel constructor and writeToParcel must read and write
 * the fields in the same order.
 */
package cn.alladex.templetv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 通知 (ActivityNewsWithEmptyContent 条目)
 * 
 * Parcelable for the fragment arguments, Serializable because NotificationTop holds a list of it.
 */
public class Notification implements Parcelable, Serializable {

	private int ID;
	private int AppID;
	private String Title;
	private String Date;
	private String Img;
	private String Brief;
	private List<String> ImgList;

	/**
	 * This empty constructor creates instances outside a Parcel, since the Parcel constructor is
	 * private.
	 */
	public Notification() {

	}

	private Notification(Parcel in) {
		ID = in.readInt();
		AppID = in.readInt();
		Title = in.readString();
		Date = in.readString();
		Img = in.readString();
		Brief = in.readString();
		// Pairs with writeStringList, so a null ImgList comes back as null.
		ImgList = in.createStringArrayList();
	}

	public int getID() {
		return ID;
	}

	public int getAppID() {
		return AppID;
	}

	public String getTitle() {
		return Title;
	}

	public String getDate() {
		return Date;
	}

	public String getImg() {
		return Img;
	}

	public String getBrief() {
		return Brief;
	}

	public List<String> getImgList() {
		return ImgList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeInt(AppID);
		dest.writeString(Title);
		dest.writeString(Date);
		dest.writeString(Img);
		dest.writeString(Brief);
		// The list is written last, so it must also stay last in the reading constructor.
		dest.writeStringList(ImgList);
	}

	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
		@Override
		public Notification createFromParcel(Parcel in) {
			return new Notification(in);
		}

		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};
}
