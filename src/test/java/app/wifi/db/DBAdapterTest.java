/*
 * Checks DBAdapter against the app's SQLite database under Robolectric. One test writes the
 * speed-log table through insertTableDB and reads the row back by its time value; the other shows
 * that updatePriorityDataBase only changes a priority row that already exists.
 */
package app.wifi.db;

import static app.torribex.internetmanager.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	@Test
	public void speedResultsAreStoredAndReadByTime() {
		DBAdapter db = new DBAdapter(app()).open();
		db.insertTableDB("20", "5_3_2026_10_00_00", "4.5", "-1", "-1");
		// The returned cursor is already on the matching row, so no moveToFirst is needed; its
		// first three columns give back the ping, the download and a -1 field.
		Cursor row = db.GetHistoryFromLog("5_3_2026_10_00_00");
		assertEquals("20", row.getString(0));
		assertEquals("4.5", row.getString(1));
		assertEquals("-1", row.getString(2));
		row.close();
		db.close();
	}

	@Test
	public void priorityTableUpdatesItsFirstRowOnceItExists() {
		DBAdapter db = new DBAdapter(app()).open();
		// With the priority table empty the update reports false; after a row with id 1 is
		// inserted through a separate helper it reports true and replaces that row's ssid.
		assertFalse(db.updatePriorityDataBase("Home"));
		SQLiteDatabase sql = new DBAdapter.DatabaseHelper(app()).getWritableDatabase();
		sql.execSQL("insert into " + DBAdapter.DBASE_TABLE_2 + " (id, ssid) values (?, ?)", new Object[] { 1, "Old" });
		assertTrue(db.updatePriorityDataBase("Home"));
		Cursor row = sql.rawQuery("select ssid from " + DBAdapter.DBASE_TABLE_2 + " where id = ?", new String[] { "1" });
		row.moveToFirst();
		assertEquals("Home", row.getString(0));
		row.close();
		db.close();
	}
}
