/*
 * Creates the musicListDB table through Database, with an autoincrement id and four nullable text
 * columns, and returns whether the statement ran.
 */
package cn.alladex.templetv.db;

public class InitDataBase {
	
	public static boolean createMusicDb(){
		boolean iscreate = Database.creatTable("musicListDB", 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"MusicName Text NULL," +
				"MusicCloudUrl Text NULL," + 
				"MusicDescription Text NULL,"+
				"MusicImgUrl Text NULL");
		return iscreate;
	}
}
