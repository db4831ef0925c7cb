package cn.alladex.templetv.entity;

import java.io.Serializable;

/**
 * 壁纸：PositionChartRandom 返回的 {"Img":"文件名"}，图片在 PositionChart 目录下
 */
public class Attitude implements Serializable {

	private String Img;

	public String getImg() {
		return Img;
	}
}
