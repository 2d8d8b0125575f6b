/*
 * Turns a content Uri into a file-system path by reading the MediaStore DATA column, with one
 * method per Android API range. The API 19 method takes a document Uri, pulls the row id out of
 * its document id, and queries the image, audio or video table that mediaType selects. The other
 * two methods query the given Uri directly.
 */
package zenromex.com.hourglass.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtil {

    /**
     * Values for mediaType in getRealPathFromURI_API19; each one selects the matching MediaStore
     * table.
     */
    public static final int IMAGE = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;

    /**
     * Get the file path of a media document Uri from the _data column of the MediaStore.
     * @param uri The Uri to query.
     * @param mediaType One of IMAGE, AUDIO or VIDEO.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri, int mediaType) {
        String filePath = "";
        String wholeID = "";

        // Media document ids take the form type:id, for example "image:42", which the split below
        // reduces to the row id "42".
        wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];
        String column[] = null;
        Cursor cursor = null;
        if (mediaType == IMAGE) {
            column = new String[]{MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                    MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        } else if (mediaType == AUDIO) {
            column = new String[]{MediaStore.Audio.Media.DATA};
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column,
                    MediaStore.Audio.Media._ID + "=?", new String[]{id}, null);

        } else if (mediaType == VIDEO) {
            column = new String[]{MediaStore.Video.Media.DATA};
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column,
                    MediaStore.Video.Media._ID + "=?", new String[]{id}, null);
        }
        String columnIndex = column[0];
        int columnIndex1 = cursor.getColumnIndex(columnIndex);
        // When no row matches, the method returns filePath as it was first set.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex1);
        }
        cursor.close();
        return filePath;
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        // Called directly, loadInBackground runs the query synchronously on the calling thread,
        // despite its name.
        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        // Returns null when the query yields no cursor or no rows.
        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst())
                result = cursor.getString(column_index);
        }
        return result;
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the Uri itself and reads the DATA column of the first row.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
