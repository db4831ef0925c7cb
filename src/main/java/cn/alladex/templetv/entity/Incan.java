package cn.alladex.templetv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 道歌实体类(本地列表)，由服务器 MantraInfo 返回的 JSON 和 Incan/Data/<Title>.txt 解析而来，字段名即 JSON 的键。
 * 列表以 Parcelable 放入 Intent，播放界面以 Serializable 取出，所以两者都实现。
 */
public class Incan implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	private String Title;
	private String Singer;
	private String Media;			//音频文件名
	private String Content;			//介绍
	private String Incantation;		//道歌文字，行以 \r\n 分隔

	public int getId() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getSinger() {
		return Singer;
	}
	public String getMedia() {
		return Media;
	}
	public String getContent() {
		return Content;
	}
	public String getIncantation() {
		return Incantation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Title);
		dest.writeString(Singer);
		dest.writeString(Media);
		dest.writeString(Content);
		dest.writeString(Incantation);
	}

	public static final Parcelable.Creator<Incan> CREATOR = new Parcelable.Creator<Incan>() {

		@Override
		public Incan createFromParcel(Parcel source) {
			Incan incan = new Incan();
			incan.ID = source.readInt();
			incan.Title = source.readString();
			incan.Singer = source.readString();
			incan.Media = source.readString();
			incan.Content = source.readString();
			incan.Incantation = source.readString();
			return incan;
		}

		@Override
		public Incan[] newArray(int size) {
			return new Incan[size];
		}
	};
}
