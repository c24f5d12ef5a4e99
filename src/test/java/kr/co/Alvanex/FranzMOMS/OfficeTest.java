/*
 * Covers the office screens over three offices stored before each test in a fixed order. These are
 * LoginLIstViewActivity's two-column grid, ListViewActivity's list with long-press delete and a
 * checkbox delete mode, the add action, and the exit dialog the back key opens on four screens.
 * assertOpened checks opening by reading the next started intent and the values left in VInstance.
 * Row positions in the tests index the insertion order, so the storeOffice calls and those
 * positions must change together.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.Alvanex.FranzMOMS.Module.CValue;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The office grid, the office list with its delete modes, and the back key's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    @Before
    public void threeOffices() {
        TestApp.freshStart();
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "가나다상사", "ABCDB");
        TestApp.storeOffice("http://oms.orderportal.example/kr/qrs", "http://m.orderportal.example/kr/qrs", "사아자유통", "QRSDB");
        TestApp.storeOffice("http://oms.orderportal.example/kr/xyz", "http://m.orderportal.example/kr/xyz", "라마바푸드", "XYZDB");
    }

    private static void assertOpened(Activity screen, String momsurl) {
        Intent next = TestApp.nextStarted(screen);
        assertEquals(WebContentActivity.class.getName(), next.getComponent().getClassName());
        CValue value = new VInstance().getInstance();
        assertEquals(momsurl.replace("m.", "oms."), value.getCom1());
        assertEquals(momsurl, value.getCom2());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gridShowsOfficesInTwoColumnsAndTapOpensOne() {
        LoginLIstViewActivity grid = TestApp.open(LoginLIstViewActivity.class, null);
        RecyclerView recycler = grid.findViewById(R.id.recyclerView);

        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Child 1 is the second stored office, in the grid's second column of its first row.
        assertEquals("사아자유통", ((TextView) recycler.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        recycler.getChildAt(1).performClick();
        assertOpened(grid, "http://m.orderportal.example/kr/qrs");
    }

    @Test
    public void listTapOpensOffice() {
        ListViewActivity list = TestApp.open(ListViewActivity.class, null);
        ListView rows = list.findViewById(R.id.custlist);
        shadowOf(rows).performItemClick(2);
        assertOpened(list, "http://m.orderportal.example/kr/xyz");
    }

    private static void longPressDelete(ListViewActivity list, int position) {
        ListView rows = list.findViewById(R.id.custlist);
        // The position is passed as both position and id, then the context menu's delete item is
        // delivered straight to the activity.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
        list.onContextItemSelected(new RoboMenuItem(R.id.delete));
    }

    @Test
    public void longPressDeletesOfficeButNeverTheLast() {
        ListViewActivity list = TestApp.open(ListViewActivity.class, null);
        ListView rows = list.findViewById(R.id.custlist);
        // Removing position 1 deletes the second office. The two deletes at position 0 then remove
        // the first office and are refused for the last one, leaving the third.
        longPressDelete(list, 1);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(0, Integer.parseInt(TestApp.row("SELECT count(*) FROM ECS_CONFIG WHERE ECSTXT5 = '사아자유통'")[0]));
        longPressDelete(list, 0);
        longPressDelete(list, 0);

        assertEquals("마지막 본사목록은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.count("ECS_CONFIG"));
        assertEquals("라마바푸드", TestApp.row("SELECT ECSTXT5 FROM ECS_CONFIG")[0]);
    }

    @Test
    public void deleteModeDeletesCheckedButNeverAll() {
        ListViewActivity list = TestApp.open(ListViewActivity.class, null);
        ListView rows = list.findViewById(R.id.custlist);
        ListView checks = list.findViewById(R.id.custlist_del);
        // Delete mode hides the plain list and shows the checkbox list. Pending UI tasks are then
        // run before its rows are clicked.
        shadowOf(list).clickMenuItem(R.id.cust_del);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, checks.getVisibility());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // Checking all three rows and saving is refused, and all three rows stay.
        for (int i = 0; i < 3; i++) {
            shadowOf(checks).performItemClick(i);
        }
        assertTrue(((CheckBox) checks.getChildAt(2)).isChecked());
        shadowOf(list).clickMenuItem(R.id.cust_delsave);
        assertEquals("전체 본사목록을 삭제할수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, TestApp.count("ECS_CONFIG"));

        // Clicking a checked row unchecks it. Rows 0 and 2 stay checked, so saving deletes them,
        // keeps the second office and shrinks the checkbox list to one.
        shadowOf(checks).performItemClick(1);
        shadowOf(list).clickMenuItem(R.id.cust_delsave);
        assertEquals(1, TestApp.count("ECS_CONFIG"));
        assertEquals("사아자유통", TestApp.row("SELECT ECSTXT5 FROM ECS_CONFIG")[0]);
        assertEquals(1, checks.getAdapter().getCount());

        // Cancel brings back the plain list.
        shadowOf(list).clickMenuItem(R.id.cust_cancel);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, checks.getVisibility());
    }

    @Test
    public void addGoesBackToConfirmation() {
        ListViewActivity list = TestApp.open(ListViewActivity.class, null);
        shadowOf(list).clickMenuItem(R.id.cust_add);

        assertEquals(MainActivity.class.getName(), TestApp.nextStarted(list).getComponent().getClassName());
        // "dg" is the isReload value that lets MainActivity take another confirmation while an
        // office is stored.
        assertEquals("dg", new VInstance().getInstance().getIsReload());
    }

    @Test
    public void backKeyAsksToExitOnEveryScreen() {
        // Granted so that launching MainActivity keeps it on its own screen instead of starting
        // the permission request.
        TestApp.grantPermissions();
        Activity[] screens = {TestApp.launch(), TestApp.open(ListViewActivity.class, null),
                TestApp.open(LoginLIstViewActivity.class, null), TestApp.open(WebContentActivity.class, null)};
        for (Activity screen : screens) {
            // Other keys go unhandled and return false. Back returns true and opens a dialog with
            // a title, a yes button and a no button.
            assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("종료", shadowOf(dialog).getTitle().toString());
            assertEquals("예", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("아니오", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        }

        // ComID is set so its clearing can be seen. Yes on the latest dialog, the web screen's,
        // empties ComID and finishes that screen once the main looper runs.
        new VInstance().getInstance().setComID("user");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", new VInstance().getInstance().getComID());
        assertTrue(screens[3].isFinishing());
    }
}
