/*
 * Holds one daily-talk record parsed from the server, with getters only. It is both Parcelable and
 * Serializable so a list can go into an Intent as a parcelable list and be read back as a
 * serializable extra. writeToParcel and CREATOR must keep the same field order.
 */
package cn.alladex.templetv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 每日一说：服务器返回的一条记录（EveryDaySpeakingInfo），字段名与JSON键一致。
 * 列表以ParcelableArrayList传给播放页，播放页以getSerializableExtra读回。
 */
public class Everyday implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;
	private int ID;					//ID
	private String Name;			//标题
	private String Content;			//内容
	private String Date;			//日期 yyyy-MM-dd
	private String CoverImg;		//封面图片名
	private String Media;			//音频文件名
	private String CloudLink;		//视频链接
	public int getID()
	{
		return ID;
	}
	public String getName()
	{
		return Name;
	}
	public String getContent()
	{
		return Content;
	}
	public String getDate()
	{
		return Date;
	}
	public String getCoverImg()
	{
		return CoverImg;
	}
	public String getMedia()
	{
		return Media;
	}
	public String getCloudLink()
	{
		return CloudLink;
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A Parcel has no keys, so this order must match createFromParcel exactly. Swapping two
		// strings would silently swap their values.
		dest.writeInt(ID);
		dest.writeString(Name);
		dest.writeString(Content);
		dest.writeString(Date);
		dest.writeString(CoverImg);
		dest.writeString(Media);
		dest.writeString(CloudLink);
	}
	public static final Parcelable.Creator<Everyday> CREATOR = new Parcelable.Creator<Everyday>()
	{
		@Override
		public Everyday createFromParcel(Parcel source)
		{
			// Fields are assigned directly because the class has no setters.
			Everyday everyday = new Everyday();
			everyday.ID = source.readInt();
			everyday.Name = source.readString();
			everyday.Content = source.readString();
			everyday.Date = source.readString();
			everyday.CoverImg = source.readString();
			everyday.Media = source.readString();
			everyday.CloudLink = source.readString();
			return everyday;
		}
		@Override
		public Everyday[] newArray(int size)
		{
			return new Everyday[size];
		}
	};
}
