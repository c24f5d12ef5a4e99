/*
 * Lists the saved company entries from the app database, opens a tapped entry in
 * WebContentActivity, and lets the user add entries or delete one or several. onCreate copies each
 * cursor row into two lists that must stay index-aligned: array_cust holds the display names
 * (column 4) and array_custitem holds the full CustItem. Taps and deletes use the same position in
 * both lists. Two ListViews share array_cust: a normal list with a long-press context menu, and a
 * multiple-choice list for batch delete, which the options menu swaps in and out. Both delete
 * paths remove rows from ECS_CONFIG by their momsurl value and then from both lists, and neither
 * path lets the last remaining entry be deleted.
 */
package kr.co.Alvanex.FranzMOMS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.CustItem;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

public class ListViewActivity extends AppCompatActivity {
    private AppDB sqlDB;
    /**
     * Display names only, shared by both adapters; element i names the CustItem at index i of
     * array_custitem.
     */
    private ArrayList<String> array_cust;
    private ListView mListView;
    private ListView mListDelView;
    private Context mContext;
    private MenuItem btnAdd, btnDel, btnDelSave, btnCancel;
    private CustAdapter mCustAdapter;
    private CustDelAdapter mCustDelAdapter;
    private int row_Count;
    /**
     * Written by the long-click listener and read by onContextItemSelected, because the context
     * menu callback is not given the row position.
     */
    private int selectedPosition;
    private VInstance vInstance;
    private ArrayList<CustItem> array_custitem;
    /**
     * Cursor over the saved rows; it is closed and cleared at the end of onCreate.
     */
    private Cursor c;
    private int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        vInstance   = new VInstance();
        array_custitem   = new ArrayList<>();
        getSupportActionBar();
        mContext = getApplicationContext();
        mListView = findViewById(R.id.custlist);
        mListDelView = findViewById(R.id.custlist_del);
        array_cust = new ArrayList<String>();

        try{
            sqlDB = new AppDB(this);
            // setAppDb returns a Cursor whose columns 0 to 4 are read below as omsurl, momsurl,
            // device, authchk and company name.
            c = sqlDB.setAppDb(sqlDB);
            row_Count = c.getCount();
            if(row_Count>0){
                c.moveToFirst();
                // Walks row_Count rows from the first. Each row adds one name and one CustItem at
                // the same index, which keeps the two lists aligned.
                for(int i=0;i<row_Count;i++ ){
                    array_cust.add(c.getString(4).toString());
                    CustItem custItem = new CustItem();
                    custItem.setOmsurl(c.getString(0).toString());
                    custItem.setMomsurl(c.getString(1).toString());
                    custItem.setDevice(c.getString(2).toString());
                    custItem.setAuthchk(c.getString(3).toString());
                    custItem.setCompanynm(c.getString(4).toString());
                    array_custitem.add(custItem);
                    c.moveToNext();
                }
            }
            mCustAdapter = new CustAdapter(mContext, array_cust);
            // Both adapters wrap the same array_cust list, so removing from it and notifying both
            // adapters refreshes both views.
            mCustDelAdapter = new CustDelAdapter(mContext, array_cust );
            mListView.setAdapter(mCustAdapter);
            mListDelView.setAdapter(mCustDelAdapter);
            // Multiple-choice mode makes the list track checked rows, and getCheckedItemPositions
            // reads them during delete-save.
            mListDelView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            registerForContextMenu(mListView);
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                    selectedPosition = position;
                    mListView.showContextMenu();
                    // Returning true consumes the long press, so the item-click listener is not
                    // also fired and the web screen does not open.
                    return true;
                        }
            });

            //웹뷰를 호출
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Closes a web content screen held in the static field, if any; any
                        // exception is swallowed so navigation still proceeds.
                        WebContentActivity._WebContentActivity.finish();
                    } catch (Exception e) { }

                    // The chosen entry's four values go to WebContentActivity through the object
                    // returned by getInstance(), not through intent extras.
                    vInstance.getInstance().setCom1(array_custitem.get(position).getOmsurl());
                    vInstance.getInstance().setCom2(array_custitem.get(position).getMomsurl());
                    vInstance.getInstance().setCom3(array_custitem.get(position).getDevice());
                    vInstance.getInstance().setCom4(array_custitem.get(position).getAuthchk());
                    Intent intent = new Intent(getApplicationContext(), WebContentActivity.class);
                    startActivity(intent);
                    // Finishing removes this list from the back stack, so Back from the web screen
                    // does not return here.
                    ListViewActivity.this.finish();

                }
            });

            //체크박스 이벤트 - 전체 삭제리스트
            mListDelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // ListView has already toggled the checked state for this position before the
                    // listener runs, so the row's checkbox is set to match that state.
                    SparseBooleanArray sparseBooleanArray = mListDelView.getCheckedItemPositions();

                    CheckBox checkBox = view.findViewById(R.id.checkBox_txt);
                    if (sparseBooleanArray.get(position)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            });
        }catch (Exception e){
            System.out.println("select Error : "+ e);
        }
        // The cursor is closed outside the try; the lists and adapters keep their own copies of
        // the data.
        c.close();
        c = null;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custlist_menu, menu);
        btnAdd    = menu.findItem(R.id.cust_add);
        btnDel    = menu.findItem(R.id.cust_del);
        btnDelSave = menu.findItem(R.id.cust_delsave);
        btnCancel   = menu.findItem(R.id.cust_cancel);
        // Starts in normal mode with add/delete shown and save/cancel hidden.
        // onOptionsItemSelected always switches these four items together with the two lists'
        // visibility.
        btnAdd.setVisible(true);
        btnDel.setVisible(true);
        btnDelSave.setVisible(false);
        btnCancel.setVisible(false);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation and returns true, so the default back handling never finishes
        // the screen. Other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String str = getResources().getString(R.string.app_name) + "을 종료하시겠습니까?";

            new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light))
                    .setTitle("종료").setMessage(str)
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                            finish();
                            // After moving the task back and finishing, the whole process is
                            // killed, so nothing of the app keeps running.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        };
                    })
                    .setNegativeButton("아니오", null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.cust_add:
                vInstance.getInstance().setIsReload("dg");
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                return true;
            case R.id.cust_del:
                // Enters delete mode: the checkbox list replaces the normal list, and the menu
                // shows save/cancel instead of add/delete.
                mListView.setVisibility(View.GONE);
                mListDelView.setVisibility(View.VISIBLE);
                btnAdd.setVisible(false);
                btnDel.setVisible(false);
                btnDelSave.setVisible(true);
                btnCancel.setVisible(true);
                return true;

            case R.id.cust_delsave:
                int i;
                SparseBooleanArray sparseBooleanArray = mListDelView.getCheckedItemPositions();
                int itemCount = mCustDelAdapter.getCount();
                int count=0;
                // Counts the checked rows. For example, with 3 rows and positions 0 and 2 checked,
                // count is 2, which is less than 3, so deletion proceeds.
                for(i=itemCount - 1; i >= 0; i--) {
                    if (sparseBooleanArray.get(i)) {
                        count = count + 1;
                    }
                }

                // count >= itemCount means every row is checked. That case is refused, with a
                // different message when only one row exists.
                if(count>=itemCount){
                    if(itemCount ==1){
                        Toast.makeText(getApplicationContext(), "마지막 본사목록은 삭제할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "전체 본사목록을 삭제할수 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(sqlDB==null){sqlDB = new AppDB(this);}
                    SQLiteDatabase db = sqlDB.getWritableDatabase();

                    // Runs from the highest index down, so removing index i never shifts a lower
                    // checked row still to be visited. With 0 and 2 checked, 2 is removed before
                    // 0; ascending order would remove the wrong item at old index 2.
                    for (i = itemCount - 1; i >= 0; i--) {
                        if (sparseBooleanArray.get(i)) {
                            String ECSTXT2 = array_custitem.get(i).getMomsurl();
                            // The delete matches on the ECSTXT2 column, so every table row with
                            // this momsurl is removed, not just one.
                            db.execSQL("DELETE FROM ECS_CONFIG where ECSTXT2=?", new Object[]{ECSTXT2});
                            array_cust.remove(i);
                            array_custitem.remove(i);

                        }
                    }
                    db.close();
                    mCustDelAdapter.notifyDataSetChanged();
                    mCustAdapter.notifyDataSetChanged();
                    // Stale checked positions would otherwise apply to the shifted rows. The
                    // screen stays in delete mode after saving.
                    mListDelView.clearChoices();
                }

                return true;

            case R.id.cust_cancel:
                // Cancel restores normal mode and drops any checked rows without deleting
                // anything.
                mListView.setVisibility(View.VISIBLE);
                mListDelView.setVisibility(View.GONE);
                btnAdd.setVisible(true);
                btnDel.setVisible(true);
                btnDelSave.setVisible(false);
                btnCancel.setVisible(false);
                mCustDelAdapter.notifyDataSetChanged();
                mCustAdapter.notifyDataSetChanged();
                mListDelView.clearChoices();
                return true;
        }
            return super.onOptionsItemSelected(item);
            }

    //컨텍스트 메뉴 생성 메소드
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.custlist_contextmenu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {

            int itemCount = mCustAdapter.getCount();
            // With fewer than two entries, the only entry cannot be deleted.
            if(itemCount<2){
                Toast.makeText(getApplicationContext(), "마지막 본사목록은 삭제할 수 없습니다.", Toast.LENGTH_LONG).show();
            }else{
                String ECSTXT2 = array_custitem.get(selectedPosition).getMomsurl();
                // An empty momsurl skips the database delete, but the entry is still removed from
                // both lists below.
                if(ECSTXT2.length()>0){
                    if(sqlDB==null){sqlDB = new AppDB(this);}
                    SQLiteDatabase db = sqlDB.getWritableDatabase();
                    db.execSQL("DELETE FROM ECS_CONFIG where ECSTXT2=?", new Object[]{ECSTXT2});
                    db.close();
                }
                // Uses the position stored by the long click; both lists are removed at the same
                // index to stay aligned.
                array_cust.remove(selectedPosition);
                array_custitem.remove(selectedPosition);
                mListView.clearChoices();
                mCustAdapter.notifyDataSetChanged();
                mCustDelAdapter.notifyDataSetChanged();
            }
            return true;
        }
        // Returning false leaves other context items to default handling.
        return false;
    }
}
