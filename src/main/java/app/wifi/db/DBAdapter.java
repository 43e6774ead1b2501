/*
 * Wraps a SQLite database with two tables: a speed-test log (w_table) and a priority table
 * (w_priorty_table). Callers build a DBAdapter, call open() to get a writable connection, and only
 * then use the query, insert or update methods, since those all go through db. Each query returns
 * a Cursor already moved to its first row, and the caller must close it. close() closes the helper
 * and with it the connection.
 */
package app.wifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {
	
	 	public static final String KEY_ID = "id";
	    public static final String KEY_TIMESTAMP="time";
	    public static final String KEY_PING = "ping";
	    public static final String KEY_DOWNLOAD = "download";
	    public static final String KEY_UPLOAD	="upload";
	    public static final String KEY_COMMENT	="comment";
	    public static final String KEY_SSID		="ssid";
	    public static final String DUSAGE		="datausage";
	    
	    public static final String DBASE_NAME="DB_GAMELOGIC_WIFI";
	    public static final String DBASE_TABLE="w_table";
	    public static final String DBASE_TABLE_2="w_priorty_table";
	    public static final int DBASE_VERSION=1;
	    
	    /**
	     * w_table has the columns id, time, ping, download, upload and comment, all text except
	     * id. w_priorty_table has id and ssid.
	     */
	    private static final String DBASE_CREATE="create table " +
	    		DBASE_TABLE + "(id integer primary key autoincrement," +
	    		"time text not null," +"ping text not null,"+"download text not null," +
	    		"upload text not null,"+"comment text not null"+");";
	    private static final String DBASE_CREATE_2="create table " +
	    		DBASE_TABLE_2 + "(id integer primary key autoincrement," + "ssid text);";

	    private final Context context;
	    
	    private DatabaseHelper DBHelper;
	    private SQLiteDatabase db;
	    
	    public DBAdapter(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	        
	    /**
	     * On first use, getWritableDatabase runs onCreate, which creates both tables but adds no
	     * rows.
	     */
	    public static class DatabaseHelper extends SQLiteOpenHelper 
	    {
	        public DatabaseHelper(Context context){
	            super(context, DBASE_NAME, null, DBASE_VERSION);
	        }
	
	        @Override
	        public void onCreate(SQLiteDatabase db){
	            db.execSQL(DBASE_CREATE);
	            db.execSQL(DBASE_CREATE_2);
	        }
	
	        /**
	         * This is empty, so raising DBASE_VERSION leaves the schema unchanged. Any schema
	         * change needs its steps written here.
	         */
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	        {
	        	
	        }
	    }    
	    //---opens the database---
	    public DBAdapter open() throws SQLException 
	    {
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }
	
	    //---closes the database---    
	    public void close() 
	    {
	        DBHelper.close();
	    }
	    
	    //---retrieves all the rows---
	    public Cursor GetAllTableDetail(){
	    	// No order is given, so rows come back in whatever order SQLite returns. On an empty
	    	// table, moveToFirst returns false and the cursor has no current row.
	    	Cursor mCursor=db.query(DBASE_TABLE, null,
	                null, null, null, null,	null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	    
	    //---insert a speed test record into the database ---
	    public void insertTableDB(String ping,String time,String download,String upload,String comment)
	    {
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_TIMESTAMP, time);
	        initialValues.put(KEY_PING, ping);
	        initialValues.put(KEY_DOWNLOAD,download);
	        initialValues.put(KEY_UPLOAD,upload);
	        initialValues.put(KEY_COMMENT,comment);
	        
	        // insert returns -1 on failure. The read-back query then matches no row, and its
	        // cursor is closed without the row being returned.
	        long insertId=db.insert(DBASE_TABLE, null, initialValues);
	        
	         Cursor c = db.query(DBASE_TABLE, new String[] {
	        		KEY_TIMESTAMP,KEY_PING,KEY_DOWNLOAD,KEY_UPLOAD,KEY_COMMENT
	        	}, KEY_ID + " = " + insertId, null, null, null, null);
	        	c.moveToFirst();
	        	c.close();
		      
	    }
	    
	    //---retrieves ping speed detail---
	    public  Cursor GetPingSpeedDetails(){
	    	Cursor mCursor=db.query(DBASE_TABLE, new String[] { 
	                KEY_TIMESTAMP,KEY_PING },
	                null,
	                null, null, null,
	                null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	    //---retrieves download speed detail---
	    public  Cursor GetDownloadSpeedDetails(){
	    	Cursor mCursor=db.query(DBASE_TABLE, new String[] { 
	                KEY_TIMESTAMP,KEY_DOWNLOAD },
	                null,
	                null, null, null,
	                null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	  //---retrieves upload speed detail---
	    public  Cursor GetUploadSpeedDetails(){
	    	Cursor mCursor=db.query(DBASE_TABLE, new String[] { 
	                KEY_TIMESTAMP,KEY_UPLOAD },
	                null,
	                null, null, null,
	                null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	    //---retrieves time stamp detail---
	    public  Cursor GetTimeStampDetails(){
	    	Cursor mCursor=db.query(DBASE_TABLE, new String[] { 
	                KEY_TIMESTAMP },
	                null,
	                null, null, null,
	                null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	
	    
	    public  Cursor GetHistoryFromLog(String timestamp){
	    	// The timestamp is bound to the ? placeholder rather than pasted into the SQL. Only
	    	// exact string matches count, and several rows can share one time.
	    	Cursor mCursor=db.query(DBASE_TABLE, new String[] { 
	                KEY_PING,KEY_DOWNLOAD,KEY_UPLOAD },
	                KEY_TIMESTAMP + "=?",
	                new String[] { timestamp }, null, null,
	                null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
	    //method to update Priority table
	    
	    public boolean updatePriorityDataBase(String ssid){
			ContentValues args = new ContentValues();
			// Only the row with id 1 is rewritten. onCreate inserts no rows, so until a row with
			// id 1 exists, zero rows change and the method returns false.
			args.put(KEY_ID,1);
			args.put(KEY_SSID,ssid);
			return db.update(DBASE_TABLE_2, args, KEY_ID +"="+1, null) >0;
		}
	    

}
