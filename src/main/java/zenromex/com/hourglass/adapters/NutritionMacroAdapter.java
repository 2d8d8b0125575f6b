/*
 * Shows a fixed array of drawable resource IDs as image rows, one row per array entry. Each image
 * is given the height passed in by the caller. Taps are forwarded to an OnItemClickListener with
 * the row's layout position.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.interactor.OnItemClickListener;

public class NutritionMacroAdapter extends RecyclerView.Adapter<NutritionMacroAdapter.ViewHolder> {

    public static final String TAG = NutritionMacroAdapter.class.getSimpleName();

    /**
     * Drawable resource IDs in display order; its length is the item count, so the array must not
     * be null.
     */
    private int[] mMacroNutiImage;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int oneThirdHeight;
    private OnItemClickListener mOnItemClickListener;


    public NutritionMacroAdapter(Context context, final int[] macroNutiImage, int oneThirdHeight, OnItemClickListener mOnItemClickListener) {
        this.mContext = context;
        this.mMacroNutiImage = macroNutiImage;
        this.oneThirdHeight = oneThirdHeight;
        this.mOnItemClickListener = mOnItemClickListener;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_nuti_macros, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The image is measured and then given the caller's fixed height through its layout
        // params, so every row has the same height whatever the drawable's size.
        holder.mIvNutiMacros.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        holder.mIvNutiMacros.getLayoutParams().height = oneThirdHeight;

        holder.mIvNutiMacros.setImageResource(mMacroNutiImage[position]);
    }

    @Override
    public int getItemCount() {
        return mMacroNutiImage.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvNutiMacros;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvNutiMacros = (ImageView) itemView.findViewById(R.id.iv_nuti_macros);
            // The listener is attached once per holder and reads the current layout position on
            // each tap, so a recycled holder reports the row it shows now. The listener receives
            // null in place of a view, and nothing is sent when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(null, getLayoutPosition());
                }
            });
        }
    }
}
