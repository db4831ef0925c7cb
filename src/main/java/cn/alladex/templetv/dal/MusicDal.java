/*
 * Runs insert, update, delete and query statements on the musicListDB table through calls on the
 * static Database class, with no handle of its own. Write methods turn the affected-row count into
 * a boolean, and query methods return open cursors that the caller owns and must close.
 */
package cn.alladex.templetv.dal;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import cn.alladex.templetv.db.Database;

public class MusicDal {
	public static final String TABLENAME = "musicListDB";
	public static final String PK = "id";

	/**
	 * 插入
	 * 
	 * @param items
	 * @return
	 */
	public boolean insertValue(ContentValues items) {
		return Database.insert(TABLENAME, items, PK);
	}

	/**
	 * Returns true only when at least one row changed; a where clause matching nothing gives
	 * false, not an error.
	 */
	public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
		boolean result = false;
		long count = Database.getDataBase().update(TABLENAME, values, whereClause, whereArgs);
		if (count > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * 按照条件删除
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean delete(String whereClause, String[] whereArgs) {
		boolean result = false;
		long count = Database.getDataBase().delete(TABLENAME, whereClause, whereArgs);
		if (count > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 删除所用数据
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		boolean result = false;
		// On an already empty table the count is 0, so this returns false although nothing failed.
		long count = Database.getDataBase().delete(TABLENAME, null, null);
		if (count > 0) {
			result = true;
		}
		return result;
	}

	public Cursor selectById(Integer id) {
		// A null id throws NullPointerException at id.toString() before the query runs.
		Cursor cs = Database.getDataBase().rawQuery("SELECT * FROM " + TABLENAME + " WHERE " + PK + " = ?", new String[] { id.toString() });

		return cs;
	}
	
	/**
	 * 动态SQL语句
	 * 
	 * @param Parameter
	 * @return
	 */
	public Cursor selectByParameter(String Parameter, String value) {
		// Parameter is spliced in as a column name while value is bound; rows come back sorted by
		// SignTime descending, so the table needs that column.
		Cursor cs = Database.getDataBase().rawQuery("SELECT * FROM " + TABLENAME + " WHERE " + Parameter + " = ? order by SignTime desc", new String[] { value });
		return cs;
	}
	
	public Boolean selectMusicByParameter(String MusicParameter, String value) {

		// True when at least one row holds the given value in that column.
		Cursor cs = Database.getDataBase().rawQuery("SELECT * FROM " + TABLENAME + " WHERE " + MusicParameter + "= ?", new String[] { value });
		if(cs.moveToNext()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 查询返回未登陆之裘的签到信息
	 * 
	 * @param value
	 * @return
	 */
	public Cursor selectUploadData(String value) {
		// Returns rows with a non-empty leaveTime, or whose SignTime sorts before value, ordered
		// by SignTime descending.
		Cursor cs = Database.getDataBase().rawQuery("SELECT * FROM " + TABLENAME + " WHERE leaveTime<>'' or SignTime < ? order by SignTime desc", new String[] {value});
		Log.i("value", value);
		return cs;
	}

	public Cursor selectSignBeginData() {
		Cursor cs = Database.getDataBase().rawQuery("SELECT leaveTime FROM " + TABLENAME + " WHERE  SignTime < ? order by SignTime desc", null);
		return cs;

	}

	public Cursor select() {

		Cursor cs = Database.getDataBase().query(TABLENAME, null, null, null, null, null, null, null);
		return cs;
	}

	/**
	 * 查询所有签到信息
	 * 
	 * @return
	 */
	public Cursor selectAllData() {
		Cursor cs = Database.getDataBase().rawQuery("SELECT * FROM " + TABLENAME, null);
		return cs;
	}

	public Cursor selectOrderBy(String order) {
		// order becomes the ORDER BY clause; null leaves row order to SQLite.
		Cursor cs = Database.getDataBase().query(TABLENAME, null, null, null, null, null, order, null);
		return cs;
	}

	/**
	 * 关闭打开的内部数据库
	 */
	public void closeConnect() {
		Database.close();
	}

}
