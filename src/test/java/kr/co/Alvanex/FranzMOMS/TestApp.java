package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: a fresh process, stored offices, the stand-in servers, waiting on the app. */
final class TestApp {

    private TestApp() {
    }

    /** A new process: the app's static state starts over. */
    static void freshStart() {
        ReflectionHelpers.setStaticField(VInstance.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(WebContentActivity.class, "_WebContentActivity", null);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** MainActivity started the way the launcher starts it. */
    static MainActivity launch() {
        return launcher().setup().get();
    }

    /** MainActivity built from the launcher's intent, for a test that drives its lifecycle further. */
    static ActivityController<MainActivity> launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Stores an office the way MainActivity stores a confirmed one. */
    static void storeOffice(String omsurl, String momsurl, String name, String dbname) {
        AppDB db = new AppDB(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("INSERT INTO ECS_CONFIG Values (?, ?, '', '', ?, ?)",
                new Object[] {omsurl, momsurl, name, dbname});
        db.close();
    }

    static String[] row(String sql, String... args) {
        AppDB db = new AppDB(RuntimeEnvironment.getApplication());
        Cursor c = db.getReadableDatabase().rawQuery(sql, args);
        String[] row = null;
        if (c.moveToFirst()) {
            row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getString(i);
            }
        }
        c.close();
        db.close();
        return row;
    }

    static int count(String table) {
        return Integer.parseInt(row("SELECT count(*) FROM " + table)[0]);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for SendServer's request: its progress dialog closes when the reply is handled. */
    static void awaitServer() {
        final Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    /** A stand-in server (stubs/), run with java on its source file until closed. */
    static AutoCloseable standIn(int port, String source, String... args) throws Exception {
        String[] command = new String[args.length + 2];
        command[0] = ProcessHandle.current().info().command().get();
        command[1] = source;
        System.arraycopy(args, 0, command, 2, args.length);
        final Process process = new ProcessBuilder(command).inheritIO().start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                assertTrue("stand-in did not start: " + source, process.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
        return () -> {
            process.destroy();
            process.waitFor();
        };
    }

    static AutoCloseable confirmServer() throws Exception {
        return standIn(80, "stubs/confirm-server/ConfirmServer.java", "80");
    }
}
