/*
 * Keeps per-user search history in a local SQLite table, with one row per user id and search type
 * and each list stored as a JSON array string. getManager lazily builds one shared instance, and
 * its constructor opens a writable database through the nested helper. getSearchHistory and
 * saveSearchHistory then read and write through that shared handle. release closes the handle and
 * clears the instance, so the next getManager call opens the database again. The helper creates
 * the table on first open, and drops and recreates it when the file on disk has a newer schema
 * version than DB_VERSION.
 */
package cn.edu.pellazo.lcell.reading.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索词条数据库
 */

public class HistoryDBManager {

    /**
     * 历史搜索类型
     */
    public static final int SEARCH_TYPE_HOME =1;
    /**
     * These type values go into the search_type column; the column defaults to 1, which equals
     * SEARCH_TYPE_HOME.
     */
    public static final int SEARCH_TYPE_GROUP =2;
    public static final int SEARCH_TYPE_LIBRARY =3;


    /**
     * The shared instance; release sets it back to null so getManager will build a new one.
     */
    private static HistoryDBManager mHistoryDBManager;
    private SQLiteDatabase mDataBase;
    private DBHelper mDBHelper;

    private HistoryDBManager(){
        openDB();
    }

    /**
     * 获取历史搜索词条数据库 管理者
     * @return 管理者
     */
    public static HistoryDBManager getManager(){
        // The check runs once without the lock for the common path and again inside it, so two
        // threads racing on first use create only one manager.
        if (mHistoryDBManager == null){
            synchronized (HistoryDBManager.class){
                if (mHistoryDBManager == null){
                    mHistoryDBManager = new HistoryDBManager();
                }
            }
        }
        return mHistoryDBManager;
    }

    /**
     * Runs only from the constructor, so each manager opens the database once and keeps that
     * handle until release.
     */
    private void openDB(){
        mDBHelper =new DBHelper(ApplicationUtil.getAppContext());
        // 获取可读可写 Database
        mDataBase =mDBHelper.getWritableDatabase();
    }

    /**
     * Closes the helper and the database and clears the shared instance. A manager reference kept
     * by a caller after this has a null database; its calls then fall into the caught exception,
     * so reads return an empty list and writes are dropped.
     */
    public void release(){
        if (mDBHelper !=null){
            mDBHelper.close();
        }
        if (mDataBase !=null){
            mDataBase.close();
        }
        mDBHelper =null;
        mDataBase =null;
        mHistoryDBManager =null;
    }

    /**
     * 返回历史搜索词条,  从数据库读取
     */
    public ArrayList<String> getSearchHistory(String userId,int searchType){
        // Starts empty, so an absent row, a null or empty stored string, or any exception all
        // return an empty list rather than null.
        ArrayList<String> searchedList =new ArrayList<>();
        try {
            // User id and type are bound as arguments. Only the first matching row is read,
            // because saveSearchHistory updates an existing row rather than adding another.
            Cursor result =mDataBase
                    .query(DBHelper.SEARCH_TABLE,new String[]{HistoryColumn.USER_ID,HistoryColumn.SEARCH_HISTORY},HistoryColumn.USER_ID+"=? and "+HistoryColumn.SEARCH_TYPE+" =?",new String[]{userId,String.valueOf(searchType)},null,null,null);
            if (result.moveToFirst()){
                String searchHistoryStr =result.getString(result.getColumnIndex(HistoryColumn.SEARCH_HISTORY));
                if (!TextUtils.isEmpty(searchHistoryStr)){
                    // Reverses the JSON written by saveSearchHistory; for example, the stored text
                    // ["a","b"] comes back as a two-element list.
                    searchedList =new Gson().fromJson(searchHistoryStr,new TypeToken<List<String>>(){}.getType());
                }
            }
            result.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchedList;
    }

    /**
     * 保存历史搜索到数据库
     * @param searchHistories 搜索历史数据
     */
    public void saveSearchHistory(ArrayList<String> searchHistories,String userId,int searchType){
        try {
            // The whole list is serialized on every save and replaces the previous value; its
            // order and length are whatever the caller passes in.
            String searchHistory = new Gson().toJson(searchHistories);
            ContentValues values =new ContentValues();
            values.put(HistoryColumn.SEARCH_HISTORY,searchHistory);
            // update returns the number of rows it changed. A result of 0 means no row exists yet
            // for this user and type, so the key columns are added to the same values and a new
            // row is inserted.
            int update =mDataBase.update(DBHelper.SEARCH_TABLE,values,HistoryColumn.USER_ID+"=? and "+HistoryColumn.SEARCH_TYPE+" =?",new String[]{userId,String.valueOf(searchType)});
            if (update ==0){
                values.put(HistoryColumn.USER_ID,userId);
                values.put(HistoryColumn.SEARCH_TYPE,searchType);
                long insert =mDataBase.insert(DBHelper.SEARCH_TABLE,null,values);
                Log.e("YueYeYa","saveSearchHistory result:"+insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Column names used in the queries; they must match the column names in the CREATE TABLE text
     * below.
     */
    class HistoryColumn {
        public final static String ID ="ID";
        public final static String USER_ID ="user_id";
        public final static String SEARCH_TYPE ="search_type";
        public final static String SEARCH_HISTORY ="search_history";
    }



    /**
     * Opens history.db at schema version 1 and owns the table definition used by the outer
     * manager.
     */
    static class DBHelper extends SQLiteOpenHelper {
        public final static int DB_VERSION =1;
        public final static String DB_NAME ="history.db";
        public final static String SEARCH_TABLE ="search_table";

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createSearchTable(db,SEARCH_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        private void createSearchTable(SQLiteDatabase db,String tableName){
            // IF NOT EXISTS lets this statement run against a database that already has the table,
            // as on the downgrade path.
            String CREATE_SEARCH_TABLE= "CREATE TABLE IF NOT EXISTS "+tableName+
                    " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, search_history TEXT ," +
                    "user_id TEXT ,"
                    +"search_type INTEGER DEFAULT 1 )";
            db.execSQL(CREATE_SEARCH_TABLE);
            Log.e("down","1.创建表");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On a downgrade the table is dropped and recreated, so all stored history is lost.
            db.execSQL("drop table if exists "+SEARCH_TABLE);
            createSearchTable(db,SEARCH_TABLE);
        }
    }

}
