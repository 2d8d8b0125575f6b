/*
 * Sends progress-picture requests to the app's REST API through Retrofit and reports each outcome
 * to a caller-supplied callback. Uploads take either a picture found by timestamp in the app's
 * image folder or one given by path. Deletes cover every item queued in AppConstant.deleteItems,
 * and a fetch returns all pictures as ProgressPicBean objects. Each method builds its own Retrofit
 * instance over a fresh client from AppConstant.httpClient and sends the user token from
 * SharedPreferenceHandler. Calls are enqueued, so the methods return at once and results arrive
 * later in onResponse or onFailure, judged by the boolean "success" field of the JSON body.
 */
package zenromex.com.hourglass.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragmentInteractor;
import zenromex.com.hourglass.pojo.ProgressPicBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no state, so any method can be called on any instance.
 */
public class GalleryPicWebHelper {
    public GalleryPicWebHelper() {

    }

    /**
     * Looks for <external storage>/HourGlass/media/images/<timestamp>.jpeg (timestamp "1600" means
     * file "1600.jpeg") and uploads it with the timestamp as "time_stamp". An empty timestamp or a
     * missing file ends the method with no callback at all. A null timestamp throws
     * NullPointerException.
     */
    public void uploadProgressPicOnServer(String timestamp, final PicUploadCallback mInteractor) {
        if (!timestamp.equals("")) {
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
            // Creating the folder keeps it ready for later saves. A folder created just now holds
            // no file, so the existence check below then fails.
            if (!imageFile.exists())
                imageFile.mkdirs();
            imageFile = new File(imageFile, (timestamp + ".jpeg"));
            Log.i("Register", "Multipart file " + imageFile.getName());
            boolean fileExi = imageFile.exists();
            if (fileExi) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part ImagebodyPart = MultipartBody.Part.createFormData("user_image", imageFile.getName(), requestFile);
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.app.example/api/")
                        .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                        .build();
                WebHelper client = retrofit.create(WebHelper.class);
                // These form field names, "user_image" and "time_stamp", are the same ones
                // uploadPicOnServer sends.
                MultipartBody.Part timeStampData = MultipartBody.Part.createFormData("time_stamp", timestamp);

                Call<ResponseBody> apiCall = client.updateUserProgressPics(timeStampData, ImagebodyPart,
                        SharedPreferenceHandler.getInstance().getUserToken());
                apiCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Only an HTTP success whose JSON has "success" set to true reports an
                            // upload. A non-2xx status, a false or missing flag, an unreadable
                            // body or bad JSON all call onImageUploadedToServerFailed.
                            if (response.isSuccessful()) {
                                JSONObject jsObj = new JSONObject(response.body().string());
                                if (jsObj.has("success")) {
                                    if (jsObj.getBoolean("success") == true) {
                                        Log.e("ProgressPicUploadStatus", "################ UPLOADED ##################");

                                        mInteractor.onImageUploadedToServer();
                                    } else {
                                        mInteractor.onImageUploadedToServerFailed();
                                    }
                                } else {
                                    mInteractor.onImageUploadedToServerFailed();
                                }
                            } else {
                                mInteractor.onImageUploadedToServerFailed();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mInteractor.onImageUploadedToServerFailed();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mInteractor.onImageUploadedToServerFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("ProgressPicUploadStatus", "###################### FAILED ##########################");
                        mInteractor.onImageUploadedToServerFailed();
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Uploads the file at imagePath with the current time in seconds as "time_stamp". An empty
     * path sends null as the image part, and the request still goes out. A null path throws
     * NullPointerException before any request is made.
     */
    public void uploadPicOnServer(String imagePath, final PicGalleryFragmentInteractor interactor) {
        MultipartBody.Part ImagebodyPart = null;
        if (!imagePath.equals("")) {
            File imageFile = new File(imagePath);
            Log.i("Register", "Multipart file " + imageFile.getName());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
            ImagebodyPart = MultipartBody.Part.createFormData("user_image", imageFile.getName(), requestFile);
        }
        Timestamp timestamp = new Timestamp(new Date().getTime());
        // Dividing milliseconds by 1000 truncates to whole seconds, so 1234567890123 ms becomes
        // "1234567890".
        String time = Long.toString(timestamp.getTime() / 1000L);

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.app.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                .build();
        WebHelper client = retrofit.create(WebHelper.class);

        MultipartBody.Part timeStampData = MultipartBody.Part.createFormData("time_stamp", time);

        Call<ResponseBody> apiCall = client.updateUserProgressPics(timeStampData, ImagebodyPart,
                SharedPreferenceHandler.getInstance().getUserToken());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsObj = new JSONObject(response.body().string());
                        Log.e("uploadpic", "json" + jsObj.toString());
                        // A body without a "success" key produces no callback, so the caller is
                        // never notified.
                        if (jsObj.has("success")) {
                            if (jsObj.getBoolean("success") == true) {
                                Log.e("ProgressPicUploadStatus", "################ UPLOADED ##################");
                                interactor.onFileCopied();
                            } else {
                                // getString throws when "error" is absent, which is caught below
                                // and reported as a failure.
                                interactor.onImageFetchedFailed(jsObj.getString("error"));
                            }
                        }

                    } else {
                        // Any non-2xx status gets this fixed message, whatever the body holds.
                        interactor.onImageFetchedFailed("Something went wrong");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    interactor.onImageFetchedFailed("Something went wrong");
                } catch (JSONException e) {
                    e.printStackTrace();
                    interactor.onImageFetchedFailed("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("ProgressPicUploadStatus", "###################### FAILED ##########################");
                // A timeout gets a message asking the user to check the connection. Any other
                // transport failure gets a general retry message.
                if (t instanceof SocketTimeoutException) {
                    interactor.onImageFetchedFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else {
                    interactor.onImageFetchedFailed("Something went wrong with the connection. Please try again.");
                }

            }
        });
    }

    /**
     * Fires one delete request per entry of AppConstant.deleteItems, keyed by that entry's
     * timestamp, without waiting for earlier ones. The callback therefore runs once per item in
     * completion order, not list order, and an empty list sends nothing and calls nothing.
     * Server-side failures use the no-argument failure callback, while transport failures use the
     * overload that takes a message. The list is not cleared here.
     */
    public void deleteProgressPicOnServer(DeleteImageCallback callback) {
        for (int deleteIndex = 0; deleteIndex < AppConstant.deleteItems.size(); deleteIndex++) {
            // The timestamp is read now, inside the loop, so later changes to the list do not
            // alter requests that are already queued.
            String timestamp = AppConstant.deleteItems.get(deleteIndex).getKeyTimeStamp();
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.app.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(AppConstant.httpClient.build())
                    .build();
            WebHelper client = retrofit.create(WebHelper.class);
            Call<ResponseBody> apiCall = client.deleteUserProgressPics(timestamp,
                    SharedPreferenceHandler.getInstance().getUserToken());
            apiCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // An error response, or one without a body, is reported as a failure.
                        if (!response.isSuccessful() || response.body() == null) {
                            callback.onImageDeletedFromServerFailed();
                            return;
                        }
                        JSONObject jsObj = new JSONObject(response.body().string());
                        if (jsObj.has("success")) {
                            // "success" false or missing is reported as a failure for that item.
                            if (jsObj.getBoolean("success") == true) {
                                Log.e("ProgressPicDeleteStatus", "################ DELETED ##################");

                                callback.onImageDeletedFromServer();
                            } else {
                                callback.onImageDeletedFromServerFailed();
                            }
                        } else {
                            callback.onImageDeletedFromServerFailed();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onImageDeletedFromServerFailed();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onImageDeletedFromServerFailed();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("ProgressPicDeleteStatus", "###################### FAILED ##########################");
                    // Transport failures use the message overload, so the caller can tell them
                    // apart from server-side failures.
                    if (t instanceof SocketTimeoutException) {
                        callback.onImageDeletedFromServerFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                    }else {
                        callback.onImageDeletedFromServerFailed("Something went wrong with the connection. Please try again.");
                    }
                }
            });
        }
    }

    /**
     * Fetches every picture, expecting "progress_pics" to be a JSON object that maps timestamp
     * keys to path strings. For example, {"success":true,"progress_pics":{"1600":"a.jpeg"}} yields
     * one bean with keyTimeStamp "1600" and path "a.jpeg". Server-side failures pass an empty
     * message, read or parse errors pass a fixed text, and transport failures pass the connection
     * messages.
     */
    public void getAllProgressPicsFromServer(final Context context, final PicGalleryFragmentInteractor mInteractor) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.app.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).
                        client(AppConstant.httpClient.build())
                .build();

        WebHelper client = retrofit.create(WebHelper.class);
        Call<ResponseBody> callProgressPic = client.getUserProgressPics(SharedPreferenceHandler.getInstance().getUserToken());

        callProgressPic.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsObj = new JSONObject(response.body().string());

                        if (jsObj.has("success")) {
                            // When "success" is missing or false the interactor gets a failed callback.
                            if (jsObj.getBoolean("success") == true) {
                                Log.e("ProgressPicStatus", "################ DOWNLOADING ##################");

                                if (jsObj.has("progress_pics")) {
                                    // getJSONObject throws JSONException when the value is not an
                                    // object, and the catch below reports that. An empty object
                                    // yields an empty list passed to onImageFetched, not a
                                    // failure.
                                    Iterator<String> imageDetails = jsObj.getJSONObject("progress_pics").keys();
                                    ArrayList<ProgressPicBean> progressPicBeens = new ArrayList<>();
                                    while (imageDetails.hasNext()) {
                                        String key = imageDetails.next();
                                        ProgressPicBean progressPicBean = new ProgressPicBean();
                                        progressPicBean.setKeyTimeStamp(key);
                                        // getString returns the text form of a non-string value
                                        // such as a number, and throws only when the value is
                                        // missing or null.
                                        progressPicBean.setProgressPicPath(jsObj.getJSONObject("progress_pics").getString(key));
                                        progressPicBeens.add(progressPicBean);
                                    }
                                    mInteractor.onImageFetched(progressPicBeens);
                                } else {
                                    mInteractor.onImageFetchedFailed("");
                                    Log.e("getprogresspics", "json failure");
                                }
                            } else {
                                mInteractor.onImageFetchedFailed("");
                            }
                        } else {
                            mInteractor.onImageFetchedFailed("");
                        }
                    } else {
                        mInteractor.onImageFetchedFailed("");
                        Log.e("getprogresspics", "response failure");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    mInteractor.onImageFetchedFailed("Failed to fetch pictures your images.");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mInteractor.onImageFetchedFailed("Failed to fetch pictures your images.");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("ProgressPicStatus", "###################### DOWNLOADING FAILED ##########################");
                if (t instanceof SocketTimeoutException) {
                    mInteractor.onImageFetchedFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                }else {
                    mInteractor.onImageFetchedFailed("Something went wrong with the connection. Please try again.");
                }
            }
        });
    }
}
