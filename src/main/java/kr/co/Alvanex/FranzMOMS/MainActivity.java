/*
 * Routes the app by the headquarters settings stored in local SQLite. With one stored config row
 * it loads VInstance and opens WebContentActivity; with several it opens LoginLIstViewActivity;
 * with none it waits for a code typed into the EditText. onCreate checks runtime permissions, then
 * registers the device for push through setDevice, setDeviceIn and pingeridSave; each step starts
 * the next from both its success and error callbacks. custConfirm posts the code and device
 * details through SendServer, whose reply reaches CallBack and then OnTaskCompleted. The flags
 * isFirst, isReConfirm, isClose and isClick carry state between these callbacks.
 */
package kr.co.Alvanex.FranzMOMS;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.AsyncTaskCallback;
import kr.co.Alvanex.FranzMOMS.Module.SendServer;
import kr.co.Alvanex.FranzMOMS.Module.Utils;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AsyncTaskCallback {
    private ActionBar ab;
    private SendServer sendServer;
    private VInstance vInstance;
    /**
     * Set only in CallBack, after an OK reply has been written to ECS_CONFIG; OnTaskCompleted does
     * nothing until it is true.
     */
    private boolean isClose = false;
    private Button btnconfirm;
    private EditText editText;
    /**
     * Guards custConfirm and callWeb against re-entry. custConfirm only starts the request, so the
     * flag is cleared before the reply arrives.
     */
    private boolean isClick = false;
    private String sangho;
    private AppDB sqlDB;
    /**
     * True when Set_Init found no config row, or after a re-confirmation. CallBack then wipes
     * ECS_CONFIG before inserting, and OnTaskCompleted opens the web page directly instead of the
     * list.
     */
    private boolean isFirst = false;
    /**
     * Set by onStart when the single stored row has an empty column 4. It skips the duplicate
     * check in CallBack and holds back the normal routing in onStart.
     */
    private boolean isReConfirm = false;
    /**
     * A fresh UUID made in onCreate only when the permissions are already held; sent to the server
     * as CONFIRM2.
     */
    private String deviceID = "";
    /**
     * A new UUID on each setDevice call; pingeridSave writes it to ECS_DEVICE.
     */
    private String dbdeviceid = "";
    /**
     * The identity given to the push manager: either read back from ECS_DEVICE or built in
     * setDevice.
     */
    private String Pingerid = "";

    /**
     * Becomes true once ECS_DEVICE holds an identity, so setDevice reuses it instead of building a
     * new one.
     */
    private boolean isdevsav = false;
    /**
     * The weblink extra from the latest intent handled by onNewIntent; callWeb forwards it to
     * WebContentActivity.
     */
    private String rweblink = "";

    /**
     * vInstance is assigned in onCreate, which runs before onStart, so it can be used here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            sqlDB = new AppDB(this);
            Cursor curSql = sqlDB.setAppDb(sqlDB);
            int nRow = curSql.getCount();
            // Only exactly one stored row qualifies for re-confirmation.
            if (nRow > 0 && nRow == 1) {
                curSql.moveToFirst();
                String fMoms = curSql.getString(1).toString();
                // An empty column 4 means the row lacks the headquarters name. The code
                // re-confirms with the text after "KR/" in the upper-cased column 1, so a value
                // ending in kr/abc sends "ABC". If "KR/" is absent, index 1 throws and the catch
                // skips re-confirmation.
                if (curSql.getString(4).toString().trim().length() == 0) {
                    String fcon = fMoms.toUpperCase().split("KR/")[1];
                    isReConfirm = true;
                    Toast.makeText(getApplicationContext(), "본사명을 저장하기 위해 재인증 처리합니다.", Toast.LENGTH_LONG).show();
                    custConfirm(fcon);
                }
            }
            curSql.close();
        } catch (Exception e) {
        }
        // During a re-confirmation, routing waits for the server reply instead.
        if (!isReConfirm) {
            // custConfirm and Set_Init both set the reload flag to "ok". In that state the table
            // is read again, and more than one row goes to the list screen.
            if (vInstance.getInstance().getIsReload() == "no") {
                Set_Init();
            } else if (vInstance.getInstance().getIsReload() == "ok") {
                sqlDB = new AppDB(this);
                Cursor curSql = sqlDB.setAppDb(sqlDB);
                if (curSql.getCount() > 1) {
                    //멀티사의 처리
                    Intent intent = new Intent(getApplicationContext(), LoginLIstViewActivity.class);
                    startActivity(intent);
                } else {
                    Set_Init();
                }
                curSql.close();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_vertical);
        ab = getSupportActionBar();
        ab.setTitle("본사인증");
        ab.setDisplayHomeAsUpEnabled(true);
        // From Q on, three permissions are needed. From M up to P, write storage is also needed.
        // Below M, permissions are granted at install, so the device is registered at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED
                    && permissionCheck2 == PackageManager.PERMISSION_GRANTED
                    && permissionCheck3 == PackageManager.PERMISSION_GRANTED) {
                deviceID = UUID.randomUUID().toString();
                setDevice();
            } else {
                // When a permission is missing, setDevice is not called here. The granted listener
                // restarts the app, and the next onCreate then finds the permissions held.
                TedPermission.with(this).setPermissionListener(permissionlistener)
                        .setDeniedMessage("발주고 앱을 이용하려면 접근 권한이 필요합니다.\r\n[설정] > [권한] 에서 권한을 허용해주세요.")
                        .setPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}).check();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionCheck4 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED
                    && permissionCheck2 == PackageManager.PERMISSION_GRANTED
                    && permissionCheck3 == PackageManager.PERMISSION_GRANTED
                    && permissionCheck4 == PackageManager.PERMISSION_GRANTED) {
                deviceID = UUID.randomUUID().toString();
                setDevice();
            } else {
                TedPermission.with(this).setPermissionListener(permissionlistener)
                        .setDeniedMessage("발주고 앱을 이용하려면 접근 권한이 필요합니다.\r\n[설정] > [권한] 에서 권한을 허용해주세요.")
                        .setPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}).check();
            }
        } else {
            deviceID = UUID.randomUUID().toString();
            setDevice();
        }
        btnconfirm = findViewById(R.id.btnconfirm);
        editText = findViewById(R.id.editText);

        setConfirmEvent(btnconfirm);
        vInstance = new VInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }).start();
        // A launch intent carrying push extras is handled the same way as one delivered later.
        if (getIntent().getExtras() != null) {
            onNewIntent(getIntent());
        }
    }

    private void setConfirmEvent(Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a click while a confirmation call is already running.
                if (isClick) {
                    return;
                }
                isClick = true;
                custConfirm(editText.getText().toString());
                isClick = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Passes the push message tags to the push manager and ignores its answer. rweblink is
        // overwritten even when the weblink extra is absent.
        if (intent.getExtras() != null) {
            final String msgTag = intent.getExtras().getString("msgTag");
            final String mode = intent.getExtras().getString("mode");
            final String lCode = intent.getExtras().getString("lCode");
            rweblink = intent.getExtras().getString("weblink");
            FingerPushManager.getInstance(this).checkPush(msgTag, mode, lCode, new NetworkUtility.ObjectListener() {
                @Override
                public void onComplete(String code, String message, JSONObject object) {
                }

                @Override
                public void onError(String code, String message) {
                }
            });
        }
    }

    /**
     * On grant, the app is relaunched with CLEAR_TOP and NEW_TASK so that onCreate runs again with
     * the permissions in place. On denial, it shows a toast and closes.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(MainActivity.this, "발주고 앱을 이용하려면 접근 권한을 허용해야 합니다.", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    public static final int REQUEST_CODE_ANOTHER = 1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code leads to device registration; other codes are ignored.
        if (requestCode == REQUEST_CODE_ANOTHER) {
            setDevice();
        }
    }

    /**
     * Runs the push registration chain. It fixes Pingerid first, because setDeviceIn and
     * pingeridSave read that field.
     */
    private void setDevice() {
        //푸시 연동 처리
        dbdeviceid = UUID.randomUUID().toString();
        sqlDB = new AppDB(this);
        Cursor curSql = sqlDB.infoDevice(sqlDB);

        if (curSql.getCount() > 0) {
            curSql.moveToFirst();
            // A non-empty column 1 in ECS_DEVICE is a saved identity and is reused.
            if (curSql.getString(1).toString().length() > 0) {
                isdevsav = true;
                Pingerid = curSql.getString(1).toString();
            }
        }
        if (!isdevsav) {
            String ts = Utils.RandNum();
            String key = UUID.randomUUID().toString();
            if (key == null || key.length() == 0) {
                key = ts;
            }
            Date date = new Date();
            SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
            // Builds a 14-digit yyyyMMddHHmmss stamp, then "_", then the first 20 characters of a
            // 36-character UUID string, which gives 35 characters in all.
            Pingerid = simple.format(date) + "_" + key.substring(0, 20);
        }

        curSql.close();

        // Both callbacks go on to setIdentity, so a failed device registration still sets the
        // identity.
        FingerPushManager.getInstance(this).setDevice(new NetworkUtility.ObjectListener() {

            @Override
            public void onComplete(String code, String message, JSONObject object) {
                setDeviceIn();
            }

            @Override
            public void onError(String code, String message) {
                setDeviceIn();
            }

        });
    }

    private void setDeviceIn() {
        // As in setDevice, success and error both lead to pingeridSave, so the local row is
        // written either way.
        FingerPushManager.getInstance(getApplicationContext()).setIdentity(Pingerid, new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject result) {
                pingeridSave();
            }

            @Override
            public void onError(String code, String message) {
                pingeridSave();
            }
        });
    }

    /**
     * Stores dbdeviceid and Pingerid in ECS_DEVICE.
     */
    public void pingeridSave() {
        sqlDB = new AppDB(this);
        Cursor curSql = sqlDB.infoDevice(sqlDB);

        // A row with an empty column 1 is overwritten. The UPDATE has no WHERE, so every row
        // changes. A row that already holds an identity is left as it is. With no rows, one row is
        // inserted.
        if (curSql.getCount() > 0) {
            curSql.moveToFirst();
            if (curSql.getString(1).toString().length() == 0) {
                String sql = "UPDATE ECS_DEVICE SET DEVICEID = '" + dbdeviceid + "',PINGID = '" + Pingerid + "'";
                sqlDB.getWritableDatabase().execSQL(sql);
            }
        } else {
            String sql = "insert into ECS_DEVICE" + "(DEVICEID,PINGID,ETS1,ETS2) values" + "('" + dbdeviceid + "','" + Pingerid + "','','')";
            sqlDB.getWritableDatabase().execSQL(sql);
        }
        isdevsav = true;

        curSql.close();
    }

    /**
     * Sends the code with deviceID, the constant "9", and the device brand and model to the
     * address from getCon1. This activity is handed to SendServer as the callback, so the reply
     * comes back through CallBack and OnTaskCompleted.
     */
    public void custConfirm(String fcon) {
        vInstance.getInstance().setIsReload("ok");
        List pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("CONFIRM1", fcon));
        pairs.add(new BasicNameValuePair("CONFIRM2", deviceID));
        pairs.add(new BasicNameValuePair("CONFIRM3", "9"));
        pairs.add(new BasicNameValuePair("CONFIRM4", Build.BRAND));
        pairs.add(new BasicNameValuePair("CONFIRM5", Build.MODEL));
        sendServer = new SendServer(this, this, pairs, true);
        sendServer.execute(vInstance.getInstance().getCon1());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back opens the exit dialog and returns true; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String message = getResources().getString(R.string.app_name) + "을 종료하시겠습니까?";
            new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light)).setTitle("종료").setMessage(message).setPositiveButton("예", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the task to the back, finishes the activity, and then kills the
                    // process, so nothing of the app stays running.
                    moveTaskToBack(true);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).setNegativeButton("아니오", null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void compLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

    }

    /**
     * Reads ECS_CONFIG and chooses the route: one row loads VInstance and opens the web page,
     * several rows open the list, and none puts the screen into first-install mode.
     */
    private void Set_Init() {
        vInstance.getInstance().setIsReload("ok");
        sqlDB = new AppDB(this);
        Cursor curSql = sqlDB.setAppDb(sqlDB);
        int nRow = curSql.getCount();
        if (nRow > 0) {
            if (nRow == 1) {
                curSql.moveToFirst();
                String fMoms = curSql.getString(1).toString();
                //mobile 주소 대응처리
                if (fMoms.toUpperCase().indexOf("APP.ORDERHUB.EXAMPLE") >= 0) {
                    String sBalju = "HTTP://M.ORDERPORTAL.EXAMPLE/";
                    fMoms = (sBalju + fMoms.toUpperCase().replace("HTTP://", "").replace("APP.ORDERHUB.EXAMPLE/", "")).toLowerCase();
                    sBalju = "UPDATE ECS_CONFIG SET ECSTXT2 = ?";
                    SQLiteDatabase db = sqlDB.getWritableDatabase();
                    db.execSQL(sBalju, new Object[] {fMoms.toLowerCase()});
                    db.close();
                }
                // Columns 0, 2 and 3 are copied as stored. Com2 gets the possibly rewritten
                // address.
                vInstance.getInstance().setCom1(curSql.getString(0).toString());
                vInstance.getInstance().setCom2(fMoms);
                vInstance.getInstance().setCom3(curSql.getString(2).toString());
                vInstance.getInstance().setCom4(curSql.getString(3).toString());
                callWeb();

            } else {
                //멀티사의 처리
                Intent intent = new Intent(getApplicationContext(), LoginLIstViewActivity.class);
                startActivity(intent);
            }
        } else {
            // First install: the action bar is hidden and Com1/Com2 are cleared, so callWeb
            // refuses to open until a confirmation succeeds.
            isFirst = true;
            ab.hide();
            vInstance.getInstance().setCom1("");
            vInstance.getInstance().setCom2("");
            Toast.makeText(this, "최초 설치 시 본사 인증을 받으시길 바랍니다.", Toast.LENGTH_SHORT).show();

            btnconfirm.setFocusable(true);
            btnconfirm.setTextColor(Color.WHITE);
        }
        curSql.close();
    }

    private void callWeb() {
        // Needs at least one of Com1 or Com2 to be non-empty.
        if (vInstance.getInstance().getCom1().length() == 0 && vInstance.getInstance().getCom2().length() == 0) {
            Toast.makeText(getApplicationContext(), "본사 인증 정보가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isClick == true) {
            return;
        }
        isClick = true;
        // 모바일 웹페이지를 실행한다.
        Intent intent = new Intent(getBaseContext(), WebContentActivity.class);
        intent.putExtra("weblink", rweblink);
        startActivity(intent);
        isClick = false;
    }

    //CallBack 함수

    @Override
    public void CallBack(JSONObject result) {
        //발주고 서비스 인증 처리 결과에 대한 수신
        if (result == null) {
            // A null result means no usable reply.
            Toast.makeText(getApplicationContext(), "본사 인증 오류", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // An ERROR of RECONFIRM is checked before RETURN1 and is reported as the server
                // being unreachable.
                if (!result.isNull("ERROR") && result.getString("ERROR").toString().trim().equals("RECONFIRM")) {
                    Toast.makeText(getApplicationContext(), "인증 서버에 접속할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else if (!result.isNull("RETURN1")) {
                    String ret1 = result.getString("RETURN1").toString().trim();
                    if (ret1.equals("NO")) {
                        String ret2 = result.getString("RETURN2").toString().trim();
                        Toast.makeText(getApplicationContext(), ret2, Toast.LENGTH_SHORT).show();
                    } else if (ret1.equals("OK")) {
                        // RETURN4 becomes the stored address and the key for the duplicate check,
                        // so an empty value is rejected.
                        if (result.getString("RETURN4").toString().trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "본사 인증 오류", Toast.LENGTH_SHORT).show();
                        } else {
                            if (sqlDB == null) {
                                sqlDB = new AppDB(this);
                            }
                            // Outside re-confirmation, an address that is already stored is
                            // refused before anything is written.
                            if (!isReConfirm) {
                                Cursor cursor = sqlDB.ischkAppDb(sqlDB, result.getString("RETURN4").toString().trim());
                                if (cursor.getCount() > 0) {
                                    cursor.close();
                                    Toast.makeText(getApplicationContext(), "이미 등록한 본사입니다.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                cursor.close();
                            }
                            SQLiteDatabase db = sqlDB.getWritableDatabase();
                            if (isFirst) {
                                db.execSQL("DELETE FROM ECS_CONFIG ");
                            }
                            // Re-confirmation replaces the whole table and sets isFirst, so
                            // OnTaskCompleted opens the web page directly.
                            if (isReConfirm) {
                                db.execSQL("DELETE FROM ECS_CONFIG ");
                                isFirst = true;
                            }
                            // The columns in order are RETURN3, RETURN4, two blanks, RETURN5 and
                            // RETURN6. RETURN5 therefore lands in column 4, the name that onStart
                            // checks, and it is also shown in the completion toast.
                            db.execSQL("INSERT INTO ECS_CONFIG Values (?, ?, '', '', ?, ?)", new Object[] {
                                    result.getString("RETURN3").toString().trim(),
                                    result.getString("RETURN4").toString().trim(),
                                    result.getString("RETURN5").toString().trim(),
                                    result.getString("RETURN6").toString().trim()});
                            db.close();
                            vInstance.getInstance().setCom1(result.getString("RETURN3").toString().trim());
                            vInstance.getInstance().setCom2(result.getString("RETURN4").toString().trim());
                            vInstance.getInstance().setCom4("");
                            sangho = result.getString("RETURN5").toString().trim();
                            isClose = true;
                        }
                    }
                }
            } catch (Exception e) {

                // A missing RETURN key makes getString throw. The error is printed and isClose
                // stays false, so OnTaskCompleted does nothing.
                e.printStackTrace();

            }

        }
        // The reply to a re-confirmation has been handled, so later confirmations and starts take
        // the normal path again.
        isReConfirm = false;

    }

    /**
     * Acts only after CallBack has stored a successful reply. It reports the name and then opens
     * either the web page or the list.
     */
    @Override
    public void OnTaskCompleted() {
        if (isClose) {
            if (sendServer == null) {
                return;
            }
            if (vInstance.getInstance().getCom1().length() == 0 && vInstance.getInstance().getCom2().length() == 0) {
                Toast.makeText(getApplicationContext(), "본사 인증 오류. 재 인증 처리하시기 바랍니다.", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "[ " + sangho + " ] 인증 완료", Toast.LENGTH_LONG).show();
            // After a first install or a re-confirmation there is one row, so the web page opens
            // at once. Otherwise the list shows all stored headquarters.
            if (isFirst) {
                //초기인 경우 바로 처리
                callWeb();
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginLIstViewActivity.class);
                startActivity(intent);
            }
        }
    }

    //디바이스 정보 추가

    private void Set_DeviceDBsave() {
        // Works like pingeridSave, but it writes deviceID instead of dbdeviceid. It updates only
        // when exactly one row exists and does not set isdevsav.
        sqlDB = new AppDB(this);
        Cursor curSql = sqlDB.infoDevice(sqlDB);
        int nRow = curSql.getCount();
        if (nRow > 0) {
            if (nRow == 1) {
                curSql.moveToFirst();
                if (curSql.getString(1).toString().length() == 0) {
                    String sql = "UPDATE ECS_DEVICE SET DEVICEID = '" + deviceID + "',PINGID = '" + Pingerid + "'";
                    sqlDB.getWritableDatabase().execSQL(sql);
                }
            }
        } else {
            String sql = "insert into ECS_DEVICE" + "(DEVICEID,PINGID,ETS1,ETS2) values" + "('" + deviceID + "','" + Pingerid + "','','')";
            sqlDB.getWritableDatabase().execSQL(sql);
        }
        curSql.close();
    }
}
