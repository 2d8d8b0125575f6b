/*
 * Shows an array of strings as a tappable RecyclerView list, one TextView row per entry. Each
 * holder's click listener reports the tapped row's layout position to an OnItemClickListener,
 * passing null as the first argument, and then stores the adapter position in pos.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.interactor.OnItemClickListener;

public class SelectKgAdapter extends RecyclerView.Adapter<SelectKgAdapter.ViewHolder> {
    public static final String TAG = SelectKgAdapter.class.getSimpleName();

    private String[] mTypedArray;
    private OnItemClickListener mOnItemClickListener;
    private List<String> values;
    private Context mContext;
    /**
     * Written in the click handler only after the listener has run, so during onItemClick it still
     * holds the previous tap's position.
     */
    int pos;

    public SelectKgAdapter(Context mContext, String[] mTypedArray, OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mTypedArray = mTypedArray;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout_ attributes of adapter_select_kg are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_kg, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row count equals the array length, and each row shows the entry at its own index.
        holder.tvSelectKg.setText(mTypedArray[position]);
        holder.tvSelectKg.getText().toString();
    }

    @Override
    public int getItemCount() {
        return mTypedArray.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelectKg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSelectKg = itemView.findViewById(R.id.tv_select_kg);
            // The listener is set once per holder, not on every bind, so it reads the holder's
            // position at click time instead of capturing a bound index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; pos is still updated.
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition can differ from getAdapterPosition while adapter
                        // changes are waiting for layout; once layout settles, the two match.
                        mOnItemClickListener.onItemClick(null, getLayoutPosition());
                    }
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder's
                    // item has been removed from the adapter.
                    pos = getAdapterPosition();
                }
            });
        }
    }
}
