/*
 * Background service that downloads a set of images named in a JSON object and stores each one as
 * a JPEG file on external storage. onHandleIntent parses the object from the "data" extra. For
 * each key, it fetches the image at that key's URL with downloadImage and writes it with
 * saveBitmap under the key's name.
 */
package zenromex.com.hourglass.helper;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadProgressPicService extends IntentService {
    /**
     * Holds the parsed "data" extra of the intent being handled; each key becomes a file name and
     * its value is an image URL.
     */
    JSONObject imageData;

    public LoadProgressPicService() {
        super("DownloadProgressPicService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            imageData = new JSONObject(intent.getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> iter = imageData.keys();

        try {
            while (iter.hasNext()) {
                String key = iter.next();
                saveBitmap(key, downloadImage(imageData.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded image, or null when the URL is malformed, the stream fails or the bytes
     * cannot be decoded.
     */
    private Bitmap downloadImage(String strURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            InputStream inputStream = url.openStream(); // open a
            // stream
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void saveBitmap(String name, Bitmap bitmap) {
        // Creates the HourGlass/media/images folder under external storage the first time it is
        // needed.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/HourGlass/media/images/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The same key maps to the same file, so a later download overwrites an earlier one.
        File file2 = new File(file, name + ".jpeg");
        FileOutputStream fOutputstream;
        try {
            fOutputstream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputstream);
            fOutputstream.flush();
            fOutputstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
