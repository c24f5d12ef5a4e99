/*
 * Drives MainActivity's head-office confirmation against a local HTTP server, started once for the
 * class on port 80, and checks where start-up goes for each count of stored offices. Each test
 * clears static state and grants permissions. It then types a code, clicks confirm and waits for
 * SendServer's progress dialog to close, before checking toasts, ECS_CONFIG and ECS_DEVICE rows
 * and the next started activity. The server handle is shared static state: the unreachable-server
 * test closes it and has to start it again.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;

import kr.co.Alvanex.FranzMOMS.Module.SendServer;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Head-office confirmation against the confirmation stand-in, and where the app goes at start. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {

    private static AutoCloseable server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.confirmServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void newProcess() {
        // VInstance and WebContentActivity statics outlive a test in the same JVM, so they are
        // cleared before each one.
        TestApp.freshStart();
        TestApp.grantPermissions();
    }

    private static void confirm(MainActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.editText)).setText(code);
        activity.findViewById(R.id.btnconfirm).performClick();
        // The click only starts the request on another thread; without this wait the assertions
        // would run before the reply is handled.
        TestApp.awaitServer();
    }

    /** With one office stored, confirms another as ListViewActivity's add does (isReload "dg"). */
    private static MainActivity confirmAnother(String code) {
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "가나다상사", "ABCDB");
        // Without this flag a single stored office sends MainActivity straight to the web screen,
        // as oneStoredOfficeOpensItsPage… shows, so no confirmation could be typed.
        new VInstance().getInstance().setIsReload("dg");
        MainActivity activity = TestApp.launch();
        confirm(activity, code);
        return activity;
    }

    private static String loadedUrl(Intent intent) {
        WebContentActivity web = TestApp.open(WebContentActivity.class, intent);
        // Read from the WebView's shadow, which records the requested URL without fetching
        // anything.
        return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void firstConfirmationStoresOfficeAndOpensItsPage() {
        MainActivity activity = TestApp.launch();
        confirm(activity, "abc");

        assertEquals("[ 가나다상사 ] 인증 완료", ShadowToast.getTextOfLatestToast());
        // Columns in order: office URL, mobile URL, two empty columns, office name (ECSTXT5) and
        // database name (ECSTXT6). storeOffice writes the same order.
        assertArrayEquals(new String[] {"http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc",
                "", "", "가나다상사", "ABCDB"}, TestApp.row("SELECT * FROM ECS_CONFIG"));
        String[] device = TestApp.row("SELECT DEVICEID, PINGID FROM ECS_DEVICE");
        Intent web = TestApp.nextStarted(activity);
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        // The mobile URL gains fixed query parameters plus pingerid and deviceid. Those two come
        // from the ECS_DEVICE row because they are generated per install.
        assertEquals("http://m.orderportal.example/kr/abc?device=A&appcustnum=1&ver=50&pingerid=" + device[1]
                + "&deviceid=" + device[0], loadedUrl(web));
    }

    @Test
    public void unknownCodeShowsServerMessageAndStoresNothing() {
        MainActivity activity = TestApp.launch();
        confirm(activity, "nope");

        assertEquals("등록되지 않은 본사코드입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.count("ECS_CONFIG"));
    }

    @Test
    public void officeAlreadyStoredIsNotStoredAgain() {
        // "ABC" differs in case from the stored office's path, yet it is reported as already
        // stored, nothing is added and no screen starts.
        MainActivity activity = confirmAnother("ABC");

        assertEquals("이미 등록한 본사입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.count("ECS_CONFIG"));
        assertNull(TestApp.nextStarted(activity));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        MainActivity activity = TestApp.launch();
        // With the port closed the connection fails. finally restarts the server even if confirm
        // times out, so later tests in the class still have it.
        server.close();
        try {
            confirm(activity, "abc");
        } finally {
            server = TestApp.confirmServer();
        }

        assertEquals("인증 서버에 접속할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.count("ECS_CONFIG"));
    }

    @Test
    public void addingAnotherOfficeOpensTheOfficeGrid() {
        MainActivity activity = confirmAnother("qrs");

        assertEquals("[ 사아자유통 ] 인증 완료", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestApp.count("ECS_CONFIG"));
        assertEquals(LoginLIstViewActivity.class.getName(), TestApp.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void officeWithoutNameIsConfirmedAgainAtStart() {
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "", "");
        // The controller is kept so the lifecycle can be driven further. setup alone re-confirms
        // the office stored with blank name and database, which fills ECSTXT5 without adding a
        // row.
        ActivityController<MainActivity> start = TestApp.launcher().setup();
        MainActivity activity = start.get();
        TestApp.awaitServer();

        assertEquals("가나다상사", TestApp.row("SELECT ECSTXT5 FROM ECS_CONFIG")[0]);
        assertEquals(1, TestApp.count("ECS_CONFIG"));
        assertEquals(WebContentActivity.class.getName(), TestApp.nextStarted(activity).getComponent().getClassName());

        // Coming back to the foreground starts the web screen again, so routing runs on restart
        // too, not only on create.
        start.pause().stop().restart().start().resume();
        assertEquals(WebContentActivity.class.getName(), TestApp.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void requestWithoutParametersEndsWithAnError() {
        MainActivity activity = TestApp.launch();
        // A request with no parameters must still end in the error toast, and the awaitServer call
        // needs its progress dialog to close.
        new SendServer(activity, activity, new ArrayList<>(), true).execute(new VInstance().getInstance().getCon1());
        TestApp.awaitServer();

        assertEquals("본사 인증 오류", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneStoredOfficeOpensItsPageAndOldAddressIsStoredRewritten() {
        // The stored mobile URL is on another host. Start-up rewrites ECSTXT2 to the m.orderportal
        // form and puts that value in VInstance's Com2 before opening the web screen.
        TestApp.storeOffice("http://oms.orderportal.example/kr/xyz", "http://app.orderhub.example/kr/xyz", "라마바푸드", "XYZDB");
        MainActivity activity = TestApp.launch();

        assertEquals("http://m.orderportal.example/kr/xyz", TestApp.row("SELECT ECSTXT2 FROM ECS_CONFIG")[0]);
        Intent web = TestApp.nextStarted(activity);
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.orderportal.example/kr/xyz", new VInstance().getInstance().getCom2());
    }

    @Test
    public void severalStoredOfficesOpenTheOfficeGrid() {
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "가나다상사", "ABCDB");
        TestApp.storeOffice("http://oms.orderportal.example/kr/qrs", "http://m.orderportal.example/kr/qrs", "사아자유통", "QRSDB");
        MainActivity activity = TestApp.launch();

        assertEquals(LoginLIstViewActivity.class.getName(), TestApp.nextStarted(activity).getComponent().getClassName());
        // Several offices start exactly one activity, the grid.
        assertNull(TestApp.nextStarted(activity));
    }
}
