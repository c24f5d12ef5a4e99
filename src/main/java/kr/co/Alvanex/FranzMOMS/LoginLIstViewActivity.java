/*
 * Shows the saved entries as a two-column RecyclerView grid and opens a chosen one in
 * WebContentActivity. onCreate must call init before getData, because getData fills the adapter
 * that init creates. getData reads each cursor row, columns 0 to 5, into a CustItem and adds it
 * both to the adapter and to array_custitem, so positions match between them. gourl takes one of
 * those positions and hands the entry off the same way the plain list screen does.
 */
package kr.co.Alvanex.FranzMOMS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.CustItem;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

public class LoginLIstViewActivity extends AppCompatActivity {
    private AppDB sqlDB;
    private RecyclerAdapter adapter;
    private int row_Count;
    /**
     * Public static reference to this activity instance, set in onCreate.
     */
    public static Context mContext;
    private VInstance vInstance;
    private ArrayList<CustItem> array_custitem;
    private Cursor c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_list_view);
        mContext = this;
        vInstance   = new VInstance();
        array_custitem   = new ArrayList<>();
        init();
        getData();
    }

    /**
     * i_num indexes array_custitem in load order. gourl closes any open web screen (exceptions
     * swallowed), passes four values through getInstance(), starts the web screen and finishes
     * this one.
     */
    public void gourl(int i_num){
        try {
            WebContentActivity._WebContentActivity.finish();
        } catch (Exception e) { }
        vInstance.getInstance().setCom1(array_custitem.get(i_num).getOmsurl());
        vInstance.getInstance().setCom2(array_custitem.get(i_num).getMomsurl());
        vInstance.getInstance().setCom3(array_custitem.get(i_num).getDevice());
        vInstance.getInstance().setCom4(array_custitem.get(i_num).getAuthchk());
        Intent intent = new Intent(getApplicationContext(), WebContentActivity.class);
        startActivity(intent);
        LoginLIstViewActivity.this.finish();
    };

    private void init(){
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two spans per row gives a grid of two cards across.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);

        // Adds spacing between grid items; the value 10 is passed unchanged to
        // SpacesItemDecoration.
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
    }

    private void getData() {
        try {
            sqlDB = new AppDB(this);
            c = sqlDB.setAppDb(sqlDB);
            row_Count = c.getCount();
            if(row_Count>0){
                c.moveToFirst();
                for(int i=0;i<row_Count;i++ ){
                    CustItem custItem = new CustItem();
                    custItem.setOmsurl(c.getString(0).toString());
                    custItem.setMomsurl(c.getString(1).toString());
                    custItem.setDevice(c.getString(2).toString());
                    custItem.setAuthchk(c.getString(3).toString());
                    custItem.setCompanynm(c.getString(4).toString());
                    // Column 5 (dbname) is read here but not by the plain list screen.
                    custItem.setDbname(c.getString(5).toString());
                    adapter.addItem(custItem);
                    array_custitem.add(custItem);
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) { }
        // One refresh after all rows are added, rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation and returns true, so the default back handling never closes
        // the screen. Other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String str = LoginLIstViewActivity.this.getResources().getString(R.string.app_name) + "을 종료하시겠습니까?";

            new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light))
                    .setTitle("종료").setMessage(str)
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                            finish();
                            // The confirmed exit kills the whole process, as in the plain list
                            // screen.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNegativeButton("아니오", null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
