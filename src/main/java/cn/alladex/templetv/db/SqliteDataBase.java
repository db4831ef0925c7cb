/*
 * Opens a SQLiteOpenHelper database whose musicListDB table has columns matching the Music
 * entity's fields plus userID. It adds a Test column when upgrading by exactly one version.
 */
package cn.alladex.templetv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.alladex.templetv.util.LogUtils;

public class SqliteDataBase extends SQLiteOpenHelper {  
	
    public SqliteDataBase(Context context, String name, int version) {  
        super(context, name,null, version);  
    }  

	@Override   
    public void onCreate(SQLiteDatabase db) {  
        LogUtils.i("创建走起...");
        try {
			db.execSQL("create table if not exists musicListDB ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "HasLove Text NULL,"
					+ "userID Text NULL,"
					+ "ObjectID Text NULL,"
					+ "Name Text NULL,"
					+ "Singer Text NULL,"
					+ "Music Text NULL," 
					+ "Lyric Text NULL,"
					+"CloudMusic Text NULL,"
					+ "CloudLyric Text NULL,"
					+ "MusicArtImg Text NULL,"
					+"Date Text NULL,"
					+ "AppID INTEGER NULL)");
			// onUpgrade catches its own exceptions, so a failed alter is logged there and never
			// reaches the creation-failure log below.
			onUpgrade(db, 1, 2); // 新建的库同样带有版本2的Test列
			
			LogUtils.i("创建成功!");
		} catch (Exception e) {
			LogUtils.i("创建失败!");
		}
    }  
  
    @Override   
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
    	LogUtils.i("版本更新了");
    	
    	int versionDiff = newVersion - oldVersion;
    	LogUtils.i("版本差值"+versionDiff);
    	// Only a one-step jump runs the alter. Going from 1 to 2 gives a difference of 1 and adds
    	// Test, while going from 1 to 3 gives 2 and changes nothing.
    	if(versionDiff==1){
    		LogUtils.i("数据库版本更新了,操作在此.....");
			
			try {
				// A failure, such as the column already existing, is only logged, and the upgrade
				// still completes.
				db.execSQL("alter table musicListDB add column Test Text NULL");
				LogUtils.i("向数据库插入表成功.....");
				
			} catch (Exception e) {
				LogUtils.i("向数据库插入表失败....."+e);
			}
			
    	}
		
    }  
}
