/*
 * Shows progress pictures in a grid and runs a selection mode through static state shared with
 * other screens. AppConstant.deleteItems holds the selected pictures, and
 * PicGalleryFragment.picSelectionFlag decides whether a tap opens the preview (true) or toggles
 * selection (false). Pictures are matched by key timestamp, case-insensitively, not by object
 * identity. A long press enters selection mode and selects the picture, while a plain tap
 * deselects a selected picture, opens PicPreviewFragment when nothing is selected, or selects in
 * selection mode.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragment;
import zenromex.com.hourglass.fragments.afterlogin.PicPreviewFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.ProgressPicBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class MyGalleryGridRecyclerAdapter extends RecyclerView.Adapter<MyGalleryGridRecyclerAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    private ArrayList<ProgressPicBean> data;

    public MyGalleryGridRecyclerAdapter(Context context, Activity activity, ArrayList<ProgressPicBean> data) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.gallery_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.e("ADAPTER","EXECUTED");
        // Glide 3 target that loads the picture into the cell's image view, showing
        // progress_loader until it arrives.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.icon);
        Glide.with(context)
                .load((data.get(position).getProgressPicPath()))
                .centerCrop()
                .placeholder(context.getResources().getDrawable(R.drawable.progress_loader))
                .into(imageViewTarget);
        // Selection is worked out again from the shared list on every bind, so a recycled cell
        // gets the right alpha and check mark.
        boolean selected = isSelected(data.get(position));
        holder.icon.setAlpha(selected ? 0.3f : 1f);
        holder.imageSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        //CLICK LISTENER: DESELECTS A SELECTED IMAGE, SELECTS IT IN SELECTION MODE, OR OPENS THE PREVIEW
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that this tap removed the picture, so the selection branch below does
                // not add it straight back.
                boolean clicked = false;
                // With an empty selection the flag goes true and the tap opens the preview;
                // removing the last selected picture sets the flag false, so the next tap on an
                // empty selection is what returns to preview mode.
                if (AppConstant.deleteItems.size() > 0) {
                    for (int loop = 0; loop < AppConstant.deleteItems.size(); loop++) {
                        if (data.get(position).getKeyTimeStamp().equalsIgnoreCase(
                                AppConstant.deleteItems.get(loop).getKeyTimeStamp())) {
                            clicked = true;
                            PicGalleryFragment.picSelectionFlag = false;
                            v.setAlpha(1f);
                            holder.imageSelected.setVisibility(View.GONE);
                            AppConstant.deleteItems.remove(loop);
                        }
                    }
                } else {
                    PicGalleryFragment.picSelectionFlag = true;
                }
                if (PicGalleryFragment.picSelectionFlag) {
                    PicPreviewFragment picPreviewFragment = new PicPreviewFragment();
                    Bundle args = new Bundle();
                    args.putString("path", data.get(position).getProgressPicPath());
                    picPreviewFragment.setArguments(args);
                    try {
                        // If the helper throws IllegalAccessException, the trace is printed and no
                        // preview opens.
                        FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(activity, picPreviewFragment);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached in selection mode for a picture not yet in deleteItems, which adds
                    // it and dims the cell.
                    if (!clicked) {
                        v.setAlpha(0.3f);
                        holder.imageSelected.setVisibility(View.VISIBLE);
                        AppConstant.deleteItems.add(data.get(position));
                    }
                }
            }
        });
        //LONG CLICK FOR NON SELECTED ITEM
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always switches to selection mode, and isSelected keeps the same
                // picture from being added twice.
                PicGalleryFragment.picSelectionFlag = false;
                v.setAlpha(0.3f);
                holder.imageSelected.setVisibility(View.VISIBLE);
                if (!isSelected(data.get(position))) {
                    AppConstant.deleteItems.add(data.get(position));
                }
                // Returning true consumes the long press, so the click listener does not also run
                // for it.
                return true;
            }
        });
    }


    /**
     * Linear scan of the shared selection, comparing key timestamps case-insensitively.
     */
    private boolean isSelected(ProgressPicBean item) {
        for (int i = 0; i < AppConstant.deleteItems.size(); i++) {
            if (item.getKeyTimeStamp().equalsIgnoreCase(AppConstant.deleteItems.get(i).getKeyTimeStamp())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount often, so this preference is rewritten on each call and
        // tracks the current picture count.
        PreferenceConnector.writeInteger("progress_pic_taken", data.size(), context);
        Log.e("SIZEEEEE", "" + data.size());
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView icon;

        private ImageView imageSelected;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.gallery_image_icon);
            imageSelected = (ImageView) view.findViewById(R.id.image_selected);
        }
    }
}
