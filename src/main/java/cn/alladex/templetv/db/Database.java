/*
 * Keeps one static SQLiteDatabase handle for the dafaTV.db file under the app data directory. It
 * opens the handle lazily and reopens it whenever a caller finds it closed. Table creation and
 * inserts go through getDataBase, and insert closes the handle afterwards, so the next call
 * reopens it.
 */
package cn.alladex.templetv.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.alladex.templetv.AppTempleTV;

import java.io.File;

public class Database {

	private static SQLiteDatabase db;
	
	
	private static boolean openDB( ){
		boolean isOpen ;
		try {
			//数据库目录不存在时先创建
			String path = AppTempleTV.getInstance().getFilesDir().getParent()+"/databases/dafaTV.db";
			// The parent directory is created first so that opening the file at that path can
			// succeed.
			File f = AppTempleTV.getInstance().getDatabasePath(path).getParentFile();
			if (!f.exists()) {
				f.mkdirs();
			}
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			isOpen = true;
		} catch (Exception e) {
			e.printStackTrace();
			isOpen = false;
		}
		return isOpen;
	}
	
	public static SQLiteDatabase getDataBase(){
		if(db==null){
			openDB();
		}
		// Covers a handle that close() has shut, for example after an insert.
		if(!db.isOpen()){
			openDB();
		}
		return db;
	}
	
	/***
	 * 创建数据表
	 * @param tablename	表名
	 * @param tab_cols	表字段名
	 * @return
	 */
	public static boolean creatTable(String tablename,String tab_cols){
		boolean isCreate ;
		// The name and columns are pasted into the SQL as given. Because of "if not exists", a
		// later call with the same name does nothing, even when its columns differ.
		String sql_table = "create table if not exists "+tablename+" ("+tab_cols+")";
		try {
			getDataBase().execSQL(sql_table);
			isCreate = true;
		} catch (Exception e) {
			isCreate = false;
		}
		return isCreate;
	}
	
	/***
	 * 添加数据到数据库
	 * @param tablename
	 * @param values
	 * @param col
	 * @return
	 */
	 public static boolean insert(String tablename,ContentValues values,String col){
	        boolean resul = false;  
	        try {  
	        	long rowId = getDataBase().insert(tablename, null, values);
	        	// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
	        	// success.
	        	if(rowId>0)resul = true;
	            return resul;  
	        } catch (Exception e) {  
	            return false; 
	        } finally{  
	        	// Runs on success and on failure alike.
	        	close();
	        }  
	    }
	 
	 public static void close(){
		if(getDataBase().isOpen()){
			getDataBase().close();
		}
	 }
	 
}
