package kr.co.Alvanex.FranzMOMS.Module;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * appDb 관리
 *
 */
public class AppDB extends SQLiteOpenHelper {

    // DB 관련 상수 정의
    private static final int DB_VERSION = 3;   // DB 버전
    /**
     * The database file name matches the ECS_CONFIG table name, but the two are separate and can
     * change independently.
     */
    private static final String DB_NAME = "ECS_CONFIG";   // ecs_config DB명

    /**
     * Replaced by the AppDB argument on every query method, so each query runs on whichever helper
     * the caller passes in.
     */
    private AppDB dbApp;    // DB 접근 변수

    // DB명, Cursor Factory 및 DB 버전이 입력된 경우 처리
    public AppDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // App DB 생성
    public AppDB(Context context) {
        // Opens ECS_CONFIG at DB_VERSION. Raising DB_VERSION makes onUpgrade run on existing
        // installs the next time the database is opened.
        this(context, DB_NAME, null, DB_VERSION);
    }

    // ECS_CONFIG(App설정), ECS_DEVICE(APP푸쉬ID) 테이블 생성
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. It builds the full version-3
        // schema, so fresh installs never go through onUpgrade.
        String createEcsConfigSQL = "CREATE TABLE ECS_CONFIG(ECSTXT1 Text, ECSTXT2 Text, ECSTXT3 Text, ECSTXT4 Text, ECSTXT5 Text, ECSTXT6 Text);";
        db.execSQL(createEcsConfigSQL);
        String createEcsDeviceSQL = "CREATE TABLE ECS_DEVICE(DEVICEID Text,PINGID Text, ETS1 Text, ETS2 Text);";
        db.execSQL(createEcsDeviceSQL);
    }

    // DB 업그레이드(DB버전변경시) : ECS_CONFIG(ECSTXT5, ECSTXT6)컬럼 추가, ECS_DEVICE테이블 추가
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query;
        Cursor c;

        // The version-2 block runs for any database older than version 2, so an upgrade from 1
        // straight to 3 also gains ECSTXT5 and ECSTXT6; the version-3 block runs on any upgrade to 3.
        if (oldVersion < 2) {    // 버전 2 이전 DB인 경우 실행
            // ECSTXT5 칼럼이 있는지 체크
            query = "SELECT sql FROM sqlite_master WHERE name='ECS_CONFIG' AND sql LIKE '%ECSTXT5%'";
            // sqlite_master stores each table's CREATE text. Matching ECSTXT5 in it shows whether
            // the column exists, so the ADD COLUMN below is never repeated.
            c = db.rawQuery(query, null);
            if (c.getCount() == 0) {
                // DB에 ECSTXT5, ECSTXT6 컬럼 추가
                db.execSQL("alter TABLE ECS_CONFIG ADD COLUMN ECSTXT5 Text");
                // Existing rows get '' instead of NULL, so readers see empty strings in the new
                // columns.
                db.execSQL("update  ECS_CONFIG set ECSTXT5 = ''");
                db.execSQL("alter TABLE ECS_CONFIG ADD COLUMN ECSTXT6 Text");
                db.execSQL("update  ECS_CONFIG set ECSTXT6 = ''");
            }
            c.close();
        }
        if (newVersion == 3) {
            // ECS_DEVICE 테이블추가
            String createEcsDeviceSQL = "CREATE TABLE ECS_DEVICE(DEVICEID Text, PINGID Text, ETS1 Text, ETS2 Text);";
            // onCreate already creates ECS_DEVICE, so this step applies only to databases created
            // before version 3.
            db.execSQL(createEcsDeviceSQL);
        }
    }

    // App 설정 Infomation
    public Cursor setAppDb(AppDB appDb) {

        this.dbApp = appDb;
        // The caller owns the returned cursor and must close it. Rows are sorted by ECSTXT2.
        String sql = "SELECT ECSTXT1, ECSTXT2, ECSTXT3, ECSTXT4, ECSTXT5, ECSTXT6 FROM ECS_CONFIG order by ECSTXT2 asc";

        Cursor cursor;
        SQLiteDatabase db = dbApp.getWritableDatabase();
        cursor = db.rawQuery(sql, null);

        return cursor;
    }

    // App Device Infomation
    public Cursor infoDevice(AppDB appDb) {

        this.dbApp = appDb;
        Cursor cursor;
        SQLiteDatabase db = dbApp.getWritableDatabase();

        String sql = "SELECT DEVICEID , PINGID, ETS1 , ETS2 FROM ECS_DEVICE";
        cursor = db.rawQuery(sql, null);

        return cursor;
    }

    /**
     * Returns the ECS_CONFIG rows whose ECSTXT2 equals dbname; an empty cursor means there is no
     * match. A null dbname is bound as the text "null".
     */
    public Cursor ischkAppDb(AppDB appDb, String dbname) {

        String sql = "SELECT ECSTXT1, ECSTXT2, ECSTXT3, ECSTXT4, ECSTXT5 FROM ECS_CONFIG where ECSTXT2=?";

        this.dbApp = appDb;
        Cursor cursor;
        SQLiteDatabase db = dbApp.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(dbname)});

        return cursor;
    }

    // App 설정 ECSTXT5,ECSTXT6 칼럼 추가
    public boolean txt5columnadd(AppDB appDb) {

        // Always true; the method has no failure result.
        boolean result = true;

        String query;
        Cursor c;
        SQLiteDatabase db = appDb.getWritableDatabase();

        // db에 ECSTXT5 칼럼이 없을 경우 txt5, txt6 추가
        query = "SELECT sql FROM sqlite_master WHERE name='ECS_CONFIG' AND sql LIKE '%ECSTXT5%'";
        // Same existence check as onUpgrade, so this can be called outside an upgrade without
        // adding the columns twice.
        c = db.rawQuery(query, null);
        if (c.getCount() == 0) {
            // db에 ECSTXT5, ECSTXT6 칼럼 추가
            db.execSQL("alter TABLE ECS_CONFIG ADD COLUMN ECSTXT5 Text");
            db.execSQL("update  ECS_CONFIG set ECSTXT5 = ''");
            db.execSQL("alter TABLE ECS_CONFIG ADD COLUMN ECSTXT6 Text");
            db.execSQL("update  ECS_CONFIG set ECSTXT6 = ''");
        }
        c.close();

        return result;

    }
    //end of fun 'txt5columnadd'
}
