/*
 * Builds GET request URLs for album, song and favourite-song queries on the remote service and
 * passes each to HttpUtils.get along with the caller's handler. Results therefore arrive through
 * that handler, not as return values. Every URL is SERVICE, then a page path, then an appt query
 * that names the action.
 */
package cn.alladex.templetv.dao;

import cn.alladex.templetv.api.ApiHttpResponseHandler;
import cn.alladex.templetv.api.HttpUtils;
import cn.alladex.templetv.util.LogUtils;

public class MusicListDialogFragDao {

	/**
	 * Shared by both page paths, so changing it redirects every request in this class.
	 */
	public static final String SERVICE = "http://api.musicservice.example/Service";
	
	// 请求所有专辑列表
	public static final String SUMBIT = "/SumbitMsg.aspx?";
	public void getAlbumGenreNews(ApiHttpResponseHandler handle) {
		String URL = SERVICE + SUMBIT
				+ "appt=AlbumGenreNews&PageSize=-1";
		HttpUtils.get(null, null, URL, handle);
	}
	
	// 请求某专辑歌曲列表
	
	public void getAlbumMusicList(String MGID, ApiHttpResponseHandler handle) {
		// Arguments are concatenated as given. For example, MGID "7" yields SERVICE +
		// "/SumbitMsg.aspx?appt=AlbumNews&MGID=7&PageSize=100&PageIndex=1", which requests only
		// the first page of 100.
		String URL = SERVICE + SUMBIT
				+ "appt=AlbumNews&MGID=" + MGID+"&PageSize=100&PageIndex=1";
		LogUtils.i("URL-->" + URL);
		HttpUtils.get(null, null, URL, handle);
	}
	
	// 请求专辑歌曲内容
	public void getMusicList(String ID, int userID,int PageIndex,ApiHttpResponseHandler handle) {
		// PageIndex is passed through unchanged, so paging is up to the caller, and userID is sent
		// as UID.
		String URL = SERVICE + SUMBIT
				+ "appt=AlbumMusicList&ID="+ID+"&UID=" + userID+"&PageSize=10000&PageIndex=" + PageIndex;
		LogUtils.i("URL-->" + URL);
		HttpUtils.get(null, null, URL, handle);
	}
	
	
	// 请求我的收藏歌曲列表 
		public static final String COMMONSUBMIT = "/CommonSubmitMsg.aspx?";
		public void getCollectMusicList(int userID, ApiHttpResponseHandler handle) {
			// Favourite calls use the COMMONSUBMIT path instead of SUMBIT, and all three send
			// ObjectType=4.
			String URL = SERVICE + COMMONSUBMIT
					+ "appt=LoveList&ObjectType=4&UID=" + userID+"&PageSize=-1";
			LogUtils.i("URL-->" + URL);
			HttpUtils.get(null, null, URL, handle);
		}
		
		
		//我的共享——添加到收藏
		
		public void addCollectMusic(int userID,String ObjectID,ApiHttpResponseHandler handle) {
			String URL = SERVICE + COMMONSUBMIT
					+ "appt=AddLove&UID=" + userID+"&ObjectID="+ObjectID+"&ObjectType=4";
			LogUtils.i("URL-->" + URL);
			HttpUtils.get(null, null, URL, handle);
		}
		
		//我的共享——取消收藏
			public void CancelCollectMusic(int userID,String ObjectID,ApiHttpResponseHandler handle) {
			String URL = SERVICE + COMMONSUBMIT
					+ "appt=CancelLove&UID=" + userID+"&ObjectID="+ObjectID+"&ObjectType=4";
			LogUtils.i("URL-->" + URL);
			HttpUtils.get(null, null, URL, handle);
		}
}
