/*
 * Lists the image files in HourGlass/media/images on external storage, and hands a picked file to
 * GalleryPicWebHelper for upload. Listing runs in an AsyncTask and delivers GalleryBean paths to
 * the interactor on the main thread. CopyImage offers a local path instead. It copies a file into
 * the same folder under a name in seconds, records that name with a default location note in
 * data.properties, and then calls onFileCopied.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import zenromex.com.hourglass.helper.GalleryPicWebHelper;
import zenromex.com.hourglass.pojo.GalleryBean;

/**
 * Presenter performing business logic for the PicGalleryFragment.
 */
public class PicGalleryFragmentPresenter {


    /**
     * Matching against these is case-sensitive, so "photo.jpg" is accepted and "photo.JPG" is not.
     */
    static final String[] EXTENSIONS = new String[]{
            "gif", "png", "bmp","jpeg","jpg"
    };

    static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {

        @Override
        public boolean accept(final File dir, final String name) {
            for (final String ext : EXTENSIONS) {
                // The leading dot makes the match a real extension: "xpng" does not match, because
                // ".png" is required.
                if (name.endsWith("." + ext)) {
                    return (true);
                }
            }
            return (false);
        }
    };


    /**
     * Sets the view data with the Gallery data.
     *
     * @param photoGalleryFragmentInteractor photoGalleryFragmentInteractor
     */
    public void setData(PicGalleryFragmentInteractor photoGalleryFragmentInteractor) {
        // The listing happens off the main thread, and its result arrives through dataReceived.
        new GalleryData().execute(photoGalleryFragmentInteractor);
    }

    public void addNewFileToGallery(PicGalleryFragmentInteractor photoGalleryFragmentInteractor,String filePath) {
        GalleryPicWebHelper galleryPicWebHelper = new GalleryPicWebHelper();
        // No local copy is made on this path. The web helper reports the outcome through the
        // interactor.
        galleryPicWebHelper.uploadPicOnServer(filePath,photoGalleryFragmentInteractor);
    }



    /**
     * Async task for gallery data.
     */
    class GalleryData extends AsyncTask<PicGalleryFragmentInteractor, Void, ArrayList> {

        private PicGalleryFragmentInteractor photoGalleryFragmentInteractor;
        private ArrayList<GalleryBean> data = null;

        @Override
        protected ArrayList doInBackground(PicGalleryFragmentInteractor... params) {
            // The interactor is kept in a field so that onPostExecute, on the main thread, can
            // reach it.
            photoGalleryFragmentInteractor = params[0];
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // listFiles returns null when the path is not a readable directory. The data field
            // then stays null and dataReceived gets null, whereas an empty folder gives an empty
            // list.
            File[] files = mediaStorageDir.listFiles(IMAGE_FILTER);
            if (files != null) {
                data = new ArrayList<GalleryBean>();
                for (File file : files) {
                    GalleryBean imageInfo = new GalleryBean();
                    imageInfo.setPath(file.getPath());
                    data.add(imageInfo);
                }
                return data;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            // Delivers the data field, which always holds the same list that doInBackground
            // returned.
            photoGalleryFragmentInteractor.dataReceived(data);
        }
    }

    /**
     * Copies a file into the local image folder and tags it in data.properties. Its first argument
     * must itself be an Object[] holding the interactor at index 0 and the source path at index 1.
     */
    class CopyImage extends AsyncTask<Object, Void, Void> {


        private PicGalleryFragmentInteractor photoGalleryFragmentInteractor = null;
        private Bitmap bitmap;
        private String fileName;
        private String fromFilePath = null;

        @Override
        protected Void doInBackground(Object... objects) {
            Object[] objects1 = (Object[]) objects[0];
            photoGalleryFragmentInteractor = ((PicGalleryFragmentInteractor)objects1[0]);
            fromFilePath = (String)objects1[1];

            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            //Write file

            String fileName = createFileName();
            // The name is whole seconds since the epoch plus a fixed .jpeg extension, whatever the
            // source format. Two copies in the same second share a name, and the second overwrites
            // the first.
            File file = new File(mediaStorageDir, fileName+".jpeg");
            try {
                FileInputStream fileInputStream = new FileInputStream(fromFilePath);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                byte[] buffer =  new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = fileInputStream.read(buffer)) >0)
                    fileOutputStream.write(buffer, 0, length);

                fileInputStream.close();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Must run after createFileName, because it reads the fileName field that
            // createFileName sets.
            updateProperty();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            photoGalleryFragmentInteractor.onFileCopied();
        }

        /**
         * Stores the name in the field as well as returning it, since updateProperty reads the
         * field. For example, 1234567 ms gives "1234".
         */
        private String createFileName(){

            Date date = new Date();
            Timestamp ts=new Timestamp(date.getTime());

            this.fileName = String.valueOf(ts.getTime() / 1000);
            return fileName;
        }

        /**
         * Reads data.properties, adds the new file name with the note "No tagged location.", and
         * writes the whole set back. If loading fails, for example because the file does not yet
         * exist, it starts empty and store creates the file.
         */
        private void updateProperty(){
            Map<String, Object> fileProperty = new HashMap<String, Object>();
            String tmpStr = "No tagged location.";

            fileProperty.put(this.fileName, tmpStr);

            Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(Environment.getExternalStorageDirectory() + "/HourGlass/media/data.properties"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            String fileKey;
            Set<String> fileKeySet= properties.stringPropertyNames();
            ArrayList<String>fileKeyArray=new ArrayList<>(fileKeySet);
            for (int i=0;i<fileKeyArray.size();i++){
                fileKey=fileKeyArray.get(i);
                // Existing entries are added after the default, so a name already present keeps
                // its stored value. If "1234" already maps to "Home", it stays "Home".
                fileProperty.put(fileKey, properties.get(fileKey).toString());
            }

            Iterator it=fileProperty.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair=(Map.Entry)it.next();
                if (pair.getValue()==null){
                    properties.put(pair.getKey(), "");//Just to make sure that we don't write null values.
                    continue;
                }
                properties.put(pair.getKey(), pair.getValue());
            }
            try {
                // Rewrites every key, with no header comment line.
                properties.store(new FileOutputStream(Environment.getExternalStorageDirectory() + "/HourGlass/media/data.properties"), null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
