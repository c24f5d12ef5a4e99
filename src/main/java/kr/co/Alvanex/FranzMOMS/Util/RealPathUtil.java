/*
 * Turns a Uri into a filesystem path. A "file" Uri gives its path directly, and any other scheme
 * is looked up through the ContentResolver in the MediaStore DATA column.
 */
package kr.co.Alvanex.FranzMOMS.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathUtil {

    // content Uri는 MediaStore의 DATA 컬럼에서, file Uri는 경로 그대로 파일 경로를 얻는다.
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Gives null when there is no cursor or no row. Only the first row is read, and the cursor
        // is closed before returning.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
