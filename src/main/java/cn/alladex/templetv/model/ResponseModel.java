/*
 * Wraps the favourites response; getInfo returns the songs under the Info key.
 */
package cn.alladex.templetv.model;

import cn.alladex.templetv.entity.Music;

import java.util.List;

/**
 * 收藏列表（LoveList）的返回：{"Info":[歌曲...]}
 */
public class ResponseModel {

	private List<Music> Info;

	public List<Music> getInfo() {
		return Info;
	}
}
