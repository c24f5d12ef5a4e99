/*
 * Each test writes an ECS_CONFIG database directly at an older user version, closes it, then
 * reopens it through AppDB. The tests check that a stored office survives, that ECS_DEVICE becomes
 * queryable, that the version ends at 3, and that rows written before ECSTXT5 and ECSTXT6 existed
 * read them back as empty strings.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's database: the upgrades from versions 1 and 2 and the ECSTXT5/ECSTXT6 columns. */
@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    /**
     * The file goes to the path AppDB opens. mkdirs is needed because a fresh Robolectric app may
     * have no databases directory yet. setVersion stamps the user_version that an open helper
     * compares against. The caller must close the returned database before AppDB opens the same
     * file.
     */
    private static SQLiteDatabase oldDatabase(int version, String config) {
        Application app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("ECS_CONFIG").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ECS_CONFIG"), null);
        db.execSQL(config);
        db.setVersion(version);
        return db;
    }

    @Test
    public void versionTwoDatabaseKeepsOfficesAndGainsDeviceTable() {
        // A version 2 file already has all six ECSTXT columns but no ECS_DEVICE table. infoDevice
        // returning a zero-row cursor shows the table now exists.
        SQLiteDatabase old = oldDatabase(2, "CREATE TABLE ECS_CONFIG(ECSTXT1 Text, ECSTXT2 Text, ECSTXT3 Text, ECSTXT4 Text, ECSTXT5 Text, ECSTXT6 Text)");
        old.execSQL("INSERT INTO ECS_CONFIG VALUES ('oms', 'http://m.orderportal.example/kr/abc', '', '', '가나다상사', 'ABCDB')");
        old.close();

        AppDB appDb = new AppDB(RuntimeEnvironment.getApplication());
        Cursor offices = appDb.setAppDb(appDb);
        assertEquals(1, offices.getCount());
        offices.close();
        Cursor device = appDb.infoDevice(appDb);
        assertEquals(0, device.getCount());
        device.close();
        assertEquals(3, appDb.getReadableDatabase().getVersion());
    }

    @Test
    public void versionOneDatabaseGainsBlankColumns() {
        // Only four columns exist at version 1. Indexes 4 and 5 read below are ECSTXT5 and
        // ECSTXT6, expected as "" rather than null.
        SQLiteDatabase old = oldDatabase(1, "CREATE TABLE ECS_CONFIG(ECSTXT1 Text, ECSTXT2 Text, ECSTXT3 Text, ECSTXT4 Text)");
        old.execSQL("INSERT INTO ECS_CONFIG VALUES ('oms', 'http://m.orderportal.example/kr/abc', '', '')");
        old.close();

        AppDB appDb = new AppDB(RuntimeEnvironment.getApplication());
        Cursor offices = appDb.setAppDb(appDb);
        offices.moveToFirst();
        assertEquals("", offices.getString(4));
        assertEquals("", offices.getString(5));
        offices.close();
    }

    @Test
    public void txt5columnaddAddsBlankColumnsOnce() {
        // Stamped as version 3 with both tables but only four config columns, so txt5columnadd
        // alone has to add the missing two.
        SQLiteDatabase old = oldDatabase(3, "CREATE TABLE ECS_CONFIG(ECSTXT1 Text, ECSTXT2 Text, ECSTXT3 Text, ECSTXT4 Text)");
        old.execSQL("CREATE TABLE ECS_DEVICE(DEVICEID Text, PINGID Text, ETS1 Text, ETS2 Text)");
        old.execSQL("INSERT INTO ECS_CONFIG VALUES ('oms', 'http://m.orderportal.example/kr/abc', '', '')");
        old.close();

        AppDB appDb = new AppDB(RuntimeEnvironment.getApplication());
        // The second call must also return true once the columns exist, instead of failing on a
        // duplicate column.
        assertTrue(appDb.txt5columnadd(appDb));
        assertTrue(appDb.txt5columnadd(appDb));

        Cursor offices = appDb.setAppDb(appDb);
        assertEquals(6, offices.getColumnCount());
        offices.moveToFirst();
        assertEquals("", offices.getString(4));
        assertEquals("", offices.getString(5));
        offices.close();
    }
}
