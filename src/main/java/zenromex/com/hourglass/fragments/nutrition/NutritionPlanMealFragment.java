/*
 * Shows a single meal, taken from the fragment arguments under "meal_data", as a media header plus
 * three collapsible text sections. onCreate keeps the arguments and the AudioManager, and
 * onCreateView binds the views and the click handlers. onResume then reloads the meal, rebuilds
 * the sections and starts a 500 ms ticker, which onPause stops. The video is streamed through the
 * app's HttpProxyCacheServer, which calls this fragment back as the cache fills. The cache
 * listener is registered when playback starts and removed on a playback error or in onDestroy.
 * When there is no video, or when playback fails, a server-hosted image is shown instead.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.FullscreenFragmentActivity;
import zenromex.com.hourglass.pojo.NutritionMealBean;

/**
 * Implements CacheListener so the proxy can report download progress for the URL registered in
 * startVideo.
 */
public class NutritionPlanMealFragment extends Fragment implements CacheListener {

    private ImageView mealImage;
    private View root;
    private RelativeLayout videoRegion;

    /**
     * Main-thread ticker that calls updateVideoProgress while the fragment is resumed.
     */
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    private VideoView videoView;
    /**
     * Set only when arguments exist, yet onResume reads it without a check, so this fragment must
     * always be created with a "meal_data" argument.
     */
    private Bundle bundle;
    private AudioManager audioManager;
    /**
     * Music-stream volume saved when muting and restored when unmuting; it stays 0 until the first
     * mute.
     */
    private int previousVolume;
    private ScrollView mealRootScroll;
    private LinearLayout progressBarRegion;
    private LinearLayout dayDetailsLayout;
    /**
     * Loaded in onResume; the click handlers and the error listener read it, so they rely on
     * onResume having run first.
     */
    private NutritionMealBean meadData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        }
        // Needs the fragment to be attached, since getActivity() is used directly here.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment framework adds the returned
        // view itself.
        root = inflater.inflate(R.layout.fragment_nutrition_meal, container, false);

        dayDetailsLayout = (LinearLayout) root.findViewById(R.id.day_detail_layout);
        videoView = (VideoView) root.findViewById(R.id.exercise_video);

        progressBarRegion = (LinearLayout) root.findViewById(R.id.progress_bar_region);
        mealImage = (ImageView) root.findViewById(R.id.meal_image);
        videoRegion = (RelativeLayout) root.findViewById(R.id.video_region);
        mealRootScroll = (ScrollView)root.findViewById(R.id.meal_scroll_view);

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button for two seconds makes quick repeat taps do nothing, so a
                // second back press cannot also fire; any failure while re-enabling is only
                // printed.
                root.findViewById(R.id.back_btn).setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.back_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000L);

                getActivity().onBackPressed();
            }
        });

        root.findViewById(R.id.video_operation_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play icon's visibility doubles as the play state: GONE means playing, so a
                // tap pauses and shows the icon; VISIBLE means paused, so a tap hides it and
                // resumes. Each branch acts only when isPlaying() agrees.
                if (root.findViewById(R.id.play_icon).getVisibility() == View.GONE) {
                    if (videoView.isPlaying()) {
                        root.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        videoView.pause();
                    }

                } else if (root.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE) {
                    if (!videoView.isPlaying()) {
                        root.findViewById(R.id.play_icon).setVisibility(View.GONE);
                        videoView.start();
                    }
                }

            }
        });

        root.findViewById(R.id.volume_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the device-wide music stream, not just this video, which is why the
                // prior level is stored for the unmute handler.
                previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, -100);
                root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
            }
        });

        root.findViewById(R.id.mute_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the saved level and shows the system volume UI, then swaps the icons
                // back.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, AudioManager.FLAG_SHOW_UI);
                root.findViewById(R.id.volume_icon).setVisibility(View.VISIBLE);
                root.findViewById(R.id.mute_icon).setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.fullscreen_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses here and hands the path and the current position in milliseconds to the
                // fullscreen activity, so playback can continue from the same point.
                videoView.pause();
                Intent intent = new Intent(getActivity(), FullscreenFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPortrait", false);
                // Spaces are percent-encoded, so "green salad.mp4" becomes "green%20salad.mp4".
                bundle.putString("videoPath", meadData.getMealVideo().replaceAll(" ","%20"));
                bundle.putInt("videoProgressTime", videoView.getCurrentPosition());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The info listener drives the buffering indicator; see onInfoToPlayStateListener.
        videoView.setOnInfoListener(onInfoToPlayStateListener);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // On failure, stops playback and detaches from the proxy so no further cache
                // callbacks arrive. It then swaps to the meal image if one exists.
                videoView.stopPlayback();
                try {
                    HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                    proxy.unregisterCacheListener(NutritionPlanMealFragment.this);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if(meadData.getMealImage()!=null&&!meadData.getMealImage().equals("")){
                    videoRegion.setVisibility(View.GONE);
                    mealImage.setVisibility(View.VISIBLE);
                    // The image URL is the uploads path plus the stored file name. Unlike
                    // updateUI, this load is center-cropped.
                    Glide.with(getActivity()).load("https://api.fitness-app.example/uploads/nutritionplans/" + meadData.getMealImage()).asBitmap().placeholder(getResources().getDrawable(R.drawable.meal_thumbnail)).centerCrop().into(mealImage);
                }

                // Returning false leaves the error unhandled, so VideoView's own default error
                // handling still runs after this fallback.
                return false;
            }
        });

        return root;
    }



    @Override
    public void onResume() {
        super.onResume();


        // Re-read on every resume. The UI below is rebuilt from scratch each time, for example
        // after returning from fullscreen.
        meadData = (NutritionMealBean) bundle.getSerializable("meal_data");

        // Clears the sections from the previous resume; without this, createView would stack
        // duplicate sections each time the fragment resumes.
        if (dayDetailsLayout != null)
            dayDetailsLayout.removeAllViews();

        ((TextView) root.findViewById(R.id.nutrition_header_text)).setText(meadData.getMealName());

        // updateUI picks video or image first, createView then appends the text sections, and the
        // ticker starts last.
        updateUI();
        createView();
        updater.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending tick so the handler stops reposting while the fragment is not
        // visible.
        updater.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and unregisters from the proxy so it no longer calls back into a
        // destroyed fragment.
        videoView.stopPlayback();
        try {
            HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
            proxy.unregisterCacheListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty video wins; otherwise a non-empty image is shown. For example, video "" with
     * image "oats.jpg" shows the image. When both are null or empty, no visibility is changed and
     * the layout defaults stay.
     */
    private void updateUI() {
        if (meadData.getMealVideo() != null) {
            if (!meadData.getMealVideo().equals("")) {
                videoRegion.setVisibility(View.VISIBLE);
                mealImage.setVisibility(View.GONE);
                checkCachedState(meadData.getMealVideo().replaceAll(" ","%20"));
                startVideo(meadData.getMealVideo());
            } else if (meadData.getMealImage() != null && !meadData.getMealImage().equals("")) {
                videoRegion.setVisibility(View.GONE);
                mealImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load("https://api.fitness-app.example/uploads/nutritionplans/" + meadData.getMealImage()).asBitmap().placeholder(getResources().getDrawable(R.drawable.meal_thumbnail)).into(mealImage);
            }
        } else if (meadData.getMealImage() != null && !meadData.getMealImage().equals("")) {
            videoRegion.setVisibility(View.GONE);
            mealImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load("https://api.fitness-app.example/uploads/nutritionplans/" + meadData.getMealImage()).asBitmap().placeholder(getResources().getDrawable(R.drawable.meal_thumbnail)).into(mealImage);
        }
    }

    private void checkCachedState(String url) {

        try {
            HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
            proxy.isCached(url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers for cache callbacks on this URL, then plays the local proxy URL that the proxy
     * returns instead of the remote one. Hiding the play icon marks the state as playing for the
     * tap handler.
     */
    private void startVideo(String url) {
        try {

            HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
            proxy.registerCacheListener(this, url);
            String proxyUrl = proxy.getProxyUrl(url);
            Log.d("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + url);
            videoView.setVideoPath(proxyUrl);
            videoView.start();
            // Restarting on completion makes the video loop until it is paused or stopped.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
            root.findViewById(R.id.play_icon).setVisibility(View.GONE);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateVideoProgress() {
        int progress = (videoView.getCurrentPosition() * 100) / videoView.getDuration();

    }

    private void setCachedState(boolean cached) {


    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // The proxy reports percentages as it downloads; 100 means the whole file is now cached.
        setCachedState(percentsAvailable == 100);
        Log.d("VIDEO", String.format("onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    /**
     * Uses message code 0 only. handleMessage re-posts itself every 500 ms, so a single start
     * keeps it running until stop removes the pending message.
     */
    private final class VideoProgressUpdater extends Handler {

        public void start() {
            // The first tick runs as soon as the looper gets to it. onResume and onPause keep
            // start and stop paired; an extra start would add a second chain until stop, which
            // removes every pending code-0 message.
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress();
            sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Shows the progress region while buffering, then hides it when buffering ends or the first
     * frame renders. It returns true for these three events and false for all others.
     */
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:

                    progressBarRegion.setVisibility(View.VISIBLE);

                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                    progressBarRegion.setVisibility(View.GONE);

                    return true;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    progressBarRegion.setVisibility(View.GONE);
                    return true;
            }
            return false;
        }
    };

    /**
     * Builds the meal header and then three sections in a fixed order: macros, ingredients,
     * directions. Each section starts collapsed and opens or closes when its header is tapped.
     */
    private void createView() {
        Animation animate = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_down);
        // inflate with a non-null root attaches the layout and returns that root, so headerView is
        // dayDetailsLayout itself and lookups search the whole container.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.meal_overview_layout, dayDetailsLayout);

        // A time is appended only when it is neither empty nor "0". For example, name "Oats" with
        // time "10" gives "Oats - 10 MINS", while null, "" or "0" give just "Oats".
        if (meadData.getMealTime() != null) {
            if (!meadData.getMealTime().equals("") && !meadData.getMealTime().equals("0")){
                ((TextView)headerView.findViewById(R.id.nutrition_meal_header_text)).setText(meadData.getMealName() + " - " + meadData.getMealTime() + " MINS");
            }else{
                ((TextView)headerView.findViewById(R.id.nutrition_meal_header_text)).setText(meadData.getMealName());
            }
        } else {
            ((TextView)headerView.findViewById(R.id.nutrition_meal_header_text)).setText(meadData.getMealName());
        }


        RelativeLayout meal_macros_rl = new RelativeLayout(getActivity());
        // One params object, full width and content height, is shared by all three section
        // wrappers.
        RelativeLayout.LayoutParams mac_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        meal_macros_rl.setLayoutParams(mac_params);

        RelativeLayout meal_equip_rl = new RelativeLayout(getActivity());
        meal_equip_rl.setLayoutParams(mac_params);

        // Inflated without a parent, so the layout's root params are dropped and the wrapper
        // decides the sizing. The content is rendered from HTML and starts hidden.
        final View tipsView = LayoutInflater.from(getActivity()).inflate(R.layout.meal_details_layout, null);
        ((TextView)tipsView.findViewById(R.id.nutrition_detail_text)).setText("MACROS");
        ((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).setText(Html.fromHtml(meadData.getMealMacros()));

        ((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);

        // Toggles between GONE and VISIBLE. Only expanding plays the shared expand_down animation,
        // and collapsing is instant.
        tipsView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View meal_view) {
                if (((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.GONE) {
                    ((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.VISIBLE);
                    ((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).startAnimation(animate);
                } else if (((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.VISIBLE) {
                    ((TextView)tipsView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);
                }
            }
        });
        meal_macros_rl.addView(tipsView);
        // Adding each wrapper right after it is built fixes the on-screen order beneath the
        // header.
        dayDetailsLayout.addView(meal_macros_rl);


        final View equipmentView = LayoutInflater.from(getActivity()).inflate(R.layout.meal_details_layout, null);
        ((TextView)equipmentView.findViewById(R.id.nutrition_detail_text)).setText("INGREDIENTS");
        ((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).setText(Html.fromHtml(meadData.getMealIngredients()));
        ((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);

        equipmentView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View meal_view) {
                if (((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.GONE) {
                    ((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.VISIBLE);
                    ((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).startAnimation(animate);
                } else if (((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.VISIBLE) {
                    ((TextView)equipmentView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);
                }
            }
        });
        meal_equip_rl.addView(equipmentView);
        dayDetailsLayout.addView(meal_equip_rl);

        RelativeLayout meal_direction_rl = new RelativeLayout(getActivity());
        meal_direction_rl.setLayoutParams(mac_params);
        final View directionView = LayoutInflater.from(getActivity()).inflate(R.layout.meal_details_layout, null);
        ((TextView)directionView.findViewById(R.id.nutrition_detail_text)).setText("DIRECTIONS");
        ((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).setText(Html.fromHtml(meadData.getMealDirections()));
        ((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);

        directionView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View meal_view) {
                if (((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.GONE) {
                    ((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.VISIBLE);
                    ((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).startAnimation(animate);
                } else if (((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).getVisibility() == View.VISIBLE) {
                    ((TextView)directionView.findViewById(R.id.nutrition_meal_content_text)).setVisibility(View.GONE);
                }
                // Directions is the last section, so after a toggle the scroll view is sent to the
                // bottom. Posting waits for the layout pass, so fullScroll sees the new height.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mealRootScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        meal_direction_rl.addView(directionView);
        dayDetailsLayout.addView(meal_direction_rl);

    }
}
