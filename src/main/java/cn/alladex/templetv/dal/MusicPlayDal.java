/*
 * Reads and writes the musicListDB table of the dafanTV.db database through its own SqliteDataBase
 * helper opened at version 2. Each method opens a readable or writable database and stores it in
 * the shared db field, and close shuts whichever database that field last held, so close relies on
 * an earlier method having set it. getMusicList, getDbMusicList and insert close the database
 * themselves, while selector, selectMusicByParameter, update and delete leave it open. Tracks are
 * added with insertValue, listed as Music or MusicListModel objects, checked by column value and
 * removed by name.
 */
package cn.alladex.templetv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.alladex.templetv.db.SqliteDataBase;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.model.MusicDbModel;
import cn.alladex.templetv.model.MusicListModel;
import cn.alladex.templetv.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayDal {
    public static final String TABLENAME = "musicListDB";
    public static final String PK = "id";
    private SqliteDataBase dbHelper;  //数据库对象
	private SQLiteDatabase db;// 查询数据库对象
	private int DbVersion = 2; // 数据库版本
	
	public MusicPlayDal(Context con) {
		dbHelper = new SqliteDataBase(con, "dafanTV.db", DbVersion);
		LogUtils.i("数据库初始化完毕...");
	}
    
    public List<Music> getMusicList() 
    {       
        db = dbHelper.getReadableDatabase();
        Cursor cs = db.rawQuery("SELECT * FROM " + TABLENAME, null);
		List<Music> MusicList = new ArrayList<Music>();
		try 
		{
			while (cs.moveToNext()) 
			{// 循环的获得每个数据，并添加到MusicList中
				Music model = new Music();
				
				// getColumnIndex returns -1 for a missing column and the read then throws, so one
				// absent column makes the whole method return null instead of a partial list.
				model.ObjectID = cs.getString(cs.getColumnIndex(MusicDbModel.ObjectID));
				model.HasLove = cs.getString(cs.getColumnIndex(MusicDbModel.HasLove));
				model.Name = cs.getString(cs.getColumnIndex(MusicDbModel.Name));
				model.Singer = cs.getString(cs.getColumnIndex(MusicDbModel.Singer));
				model.Music = cs.getString(cs.getColumnIndex(MusicDbModel.Music));
				model.Lyric = cs.getString(cs.getColumnIndex(MusicDbModel.Lyric));
				model.CloudMusic = cs.getString(cs.getColumnIndex(MusicDbModel.CloudMusic));
				model.CloudLyric = cs.getString(cs.getColumnIndex(MusicDbModel.CloudLyric));
				model.MusicArtImg = cs.getString(cs.getColumnIndex(MusicDbModel.MusicArtImg));
				model.Date = cs.getString(cs.getColumnIndex(MusicDbModel.Date));
				// AppID is read as an int here but as a string in getDbMusicList.
				model.AppID = cs.getInt(cs.getColumnIndex(MusicDbModel.AppID));
			
				MusicList.add(model);
			}
			// An empty table yields an empty list, so a null result comes only from the catch
			// block.
			close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			close();
			LogUtils.i("获取上传数据库中的数据异常");
			return null;
		}
		LogUtils.i("返回的数据库的数据----->" + MusicList);
		return MusicList;
    }
    
    
    public List<MusicListModel> getDbMusicList() 
    {       
        db = dbHelper.getReadableDatabase();
        Cursor cs = db.rawQuery("SELECT * FROM " + TABLENAME, null);
		List<MusicListModel> MusicList = new ArrayList<MusicListModel>();
		try 
		{
			while (cs.moveToNext()) 
			{// 循环的获得每个数据，并添加到MusicList中
				MusicListModel model = new MusicListModel();
				model.Name = cs.getString(cs.getColumnIndex(MusicDbModel.Name));
				model.Singer = cs.getString(cs.getColumnIndex(MusicDbModel.Singer));
				model.Music = cs.getString(cs.getColumnIndex(MusicDbModel.Music));
				model.Lyric = cs.getString(cs.getColumnIndex(MusicDbModel.Lyric));
				model.CloudMusic = cs.getString(cs.getColumnIndex(MusicDbModel.CloudMusic));
				model.CloudLyric = cs.getString(cs.getColumnIndex(MusicDbModel.CloudLyric));
				// The stored MusicArtImg column fills the model's AlbumArtImg field.
				model.AlbumArtImg = cs.getString(cs.getColumnIndex(MusicDbModel.MusicArtImg));
				model.Date = cs.getString(cs.getColumnIndex(MusicDbModel.Date));
				model.AppID = cs.getString(cs.getColumnIndex(MusicDbModel.AppID));
			
				MusicList.add(model);
			}
			close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			close();
			LogUtils.i("获取上传数据库中的数据异常");
			return null;
		}
		LogUtils.i("返回的数据库的数据----->" + MusicList);
		return MusicList;
    }
    
    /**
     * 数据库查询
     * @param id
     */
    public void selector(String id){
    	db = dbHelper.getReadableDatabase();
    	// Reads only the first row with that id and just logs its Name and Test columns; nothing
    	// is returned.
    	Cursor cursor=db.rawQuery("select *from musicListDB where id=?", new String[]{id});
    	
    	if (cursor.moveToNext()) {
    		int index=cursor.getColumnIndex(MusicDbModel.Name);
    		String name=cursor.getString(index);
    		int  index2=cursor.getColumnIndex("Test");
    		String test=cursor.getString(index2);
    		LogUtils.i("查询的名字为:"+name);
    		LogUtils.i("查询的名字为:"+test);
    		
		}
    }
    
    
	/**
	 * The adapter calls this with the Name column and a track name to pick the collected icon; any
	 * matching row gives true.
	 */
	public Boolean selectMusicByParameter(String MusicParameter, String value) {
        db = dbHelper.getReadableDatabase();
		Cursor cs = db.rawQuery("SELECT * FROM " + TABLENAME + " WHERE " + MusicParameter + "= ?", new String[] { value });
		if (cs.moveToNext()) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * 删除数据库,他会完全从手机中删除数据库
     * @return
     */
	public boolean deleteDatabase(Context context){
		// Context.deleteDatabase removes the file and returns true only if it was deleted.
		return context.deleteDatabase("dafanTV.db");
	}
    
	
	/**
	 * 更新数据库
	 */
	public void update(String id,String test){
		db = dbHelper.getWritableDatabase();
		// Runs without reporting whether any row matched the id.
		db.execSQL("update musicListDB set Test=? where id =?", new Object[]{test, id});
	}
	
	
	/**
	 * 删除
	 * @param musicName
	 */
	public boolean delete(String musicName){
		boolean isDelSuccess =true;
		
		// A null or empty name returns false without touching the database.
		if(!TextUtils.isEmpty(musicName)){
			try {
				db = dbHelper.getWritableDatabase();
				// execSQL gives no affected-row count, so true means the statement ran, even when
				// no row had that name.
				db.execSQL("delete from musicListDB where Name=?",new Object[]{musicName});
			} catch (Exception e) {
				LogUtils.i("删除失败...");
				isDelSuccess=false;
			}
			
		}else {
			isDelSuccess=false;
		}
		
		return isDelSuccess;
		
	}
	
	
	
	/**
     * 数据库插入一条数据
     * 
     * @param currentMusic
     * @param userID
     * @return
     */
    public boolean insertValue(Music currentMusic,String userID) {
    	boolean isSuccess=false;
    	// A null track returns false without opening the database.
    	if(currentMusic!=null){	
	    	ContentValues items=new ContentValues();
	    	items.put(MusicDbModel.userID,userID);
			items.put(MusicDbModel.ObjectID,currentMusic.ObjectID);
			items.put(MusicDbModel.Name,currentMusic.Name);
			items.put(MusicDbModel.Singer,currentMusic.Singer);
			items.put(MusicDbModel.Music,currentMusic.Music);
			items.put(MusicDbModel.Lyric,currentMusic.Lyric);
			items.put(MusicDbModel.CloudMusic,currentMusic.CloudMusic);
			items.put(MusicDbModel.CloudLyric,currentMusic.CloudLyric);
			items.put(MusicDbModel.MusicArtImg,currentMusic.MusicArtImg);
			items.put(MusicDbModel.Date,currentMusic.Date);
			items.put(MusicDbModel.AppID,currentMusic.AppID);
			
			isSuccess=insert(TABLENAME,items,PK);
    	}
		return isSuccess;
    }
    
    /**
     * 数据库插入一条数据
     * @param items
     * @return
     */
	public boolean insertValue(ContentValues items) {
		return insert(TABLENAME,items,PK);
	}
    
   
	
	/**
	 * 插入数据库
	 * @param tablename 表名
	 * @param values 内容
	 * @param col 主键
	 * @return
	 */
	public boolean insert(String tablename,ContentValues values,String col ){
		db = dbHelper.getWritableDatabase();
		boolean flag = false;
		  try {
			  // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
			  // id counts as success.
			  if(db.insert(tablename, null, values)>0){
				  flag = true;
			  }
		 } catch (Exception e) {
			// The finally block still closes the database after this return.
			return false;
		} finally{
			close();
		}
		 return flag;
	}
	
	
	/**
	 * 关闭数据库
	 */
	public void close(){
		if(db.isOpen()){
		  db.close();
		}
	   }

}
