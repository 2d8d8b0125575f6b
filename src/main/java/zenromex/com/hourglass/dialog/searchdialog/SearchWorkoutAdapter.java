/*
 * Lists search options in a RecyclerView, using one of three row layouts for the whole list: time,
 * workout type or body part, chosen by the type string. Each row shows its SearchItem's value and,
 * when the item is selected, a highlight and a check icon. The divider is hidden on the last row.
 * Taps on a row's label or root go to an ItemSelection callback with the position, the type, the
 * adapter's own array and the adapter itself, so the caller can change the selection and refresh.
 * Binding a row also writes its value to the searchItem preference.
 */
package zenromex.com.hourglass.dialog.searchdialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.dialog.searchdialog.searchmodel.SearchItem;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class SearchWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int timeOptions = 0;
    private final int typeOptions = 1;
    private final int bodyTypeOptions = 2;

    private String type;
    /**
     * The caller's array, used directly and never copied. It must be non-null, since getItemCount
     * reads its length.
     */
    SearchItem[] searchItems;
    private final ItemSelection itemSelection;
    private Context mContext;

    int POS,time=0,typee=0,bodyPart=0;


    public interface ItemSelection {
        /**
         * Receives the live array, so changes made to its items show in this adapter once the
         * adapter is notified.
         */
        void onItemSelection(int pos, String type, SearchItem[] searchItems, SearchWorkoutAdapter adapter);
    }

    public SearchWorkoutAdapter(Context context, String type, SearchItem[] searchItems, ItemSelection itemSelection) {
        mContext = context;
        this.type = type;
        this.itemSelection = itemSelection;
        this.searchItems = searchItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case timeOptions:
                View timeOptionsView = LayoutInflater.from(mContext).inflate(R.layout.search_time_options, parent, false);
                return new TimeOptionsHolder(timeOptionsView);
            case typeOptions:
                View typeOptionsView = LayoutInflater.from(mContext).inflate(R.layout.search_type_options, parent, false);
                return new TypeOptionsHolder(typeOptionsView);
            case bodyTypeOptions:
                View bodyTypeOptionsView = LayoutInflater.from(mContext).inflate(R.layout.search_body_type_options, parent, false);
                return new BodyTypeOptionsHolder(bodyTypeOptionsView);
            default:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.search_time_options, parent, false);
                return new TimeOptionsHolder(defaultView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // All rows share one view type, so a list is bound through a single branch. The else
        // branch casts to BodyTypeOptionsHolder, matching the layout chosen for any type other
        // than time or type.
        if (holder instanceof TimeOptionsHolder) {

            POS=position;

            TimeOptionsHolder timeOptionsHolder = (TimeOptionsHolder) holder;
            setValue(timeOptionsHolder.time_option0, timeOptionsHolder.itemSelected, timeOptionsHolder.time_root, timeOptionsHolder.divider, position);

            // Time rows also color the minutes label, which setValue does not touch, so both
            // labels follow the selection state.
            if (searchItems[position].isSelected()){
                timeOptionsHolder.time_option0_min.setTextColor(mContext.getColor(R.color.theme));
            }else {
                timeOptionsHolder.time_option0_min.setTextColor(mContext.getColor(R.color.textColor));
            }
        }

        else if (holder instanceof TypeOptionsHolder) {
            TypeOptionsHolder typeOptionsHolder = (TypeOptionsHolder) holder;
            setValue(typeOptionsHolder.type_row_1, typeOptionsHolder.itemSelected, typeOptionsHolder.type_root, typeOptionsHolder.divider, position);
        } else {
            BodyTypeOptionsHolder bodyTypeOptionsHolder = (BodyTypeOptionsHolder) holder;
            setValue(bodyTypeOptionsHolder.body_part_row_1, bodyTypeOptionsHolder.itemSelected, bodyTypeOptionsHolder.body_part_root, bodyTypeOptionsHolder.divider, position);
        }
    }

    private void setValue(TextView timeOption, ImageView itemSelected, RelativeLayout time_root, View divider, final int position) {
        timeOption.setText(searchItems[position].getValue());

        // Each bind overwrites this preference, so it holds the value of whichever row was bound
        // last, not of a selected one.
        PreferenceConnector.writeString("searchItem",searchItems[position].getValue(),mContext);

        Log.e("SearchValue",PreferenceConnector.readString("searchItem","",mContext));

        // Both branches set color and visibility, since recycled holders may carry the state of an
        // earlier row.
        if (searchItems[position].isSelected()) {
            timeOption.setTextColor(mContext.getColor(R.color.theme));
            itemSelected.setVisibility(View.VISIBLE);
        } else {
            timeOption.setTextColor(mContext.getColor(R.color.textColor));
            itemSelected.setVisibility(View.GONE);
        }
        // Hides the divider only under the last row; with 4 items, position 3 hides it and
        // positions 0 to 2 show it.
        if (position == (searchItems.length - 1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // position is captured when the row is bound, so after the items change the adapter must
        // be notified to rebind rows with current positions.
        timeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelection.onItemSelection(position, type, getSearchItems(), SearchWorkoutAdapter.this);
            }
        });
        time_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelection.onItemSelection(position, type, getSearchItems(), SearchWorkoutAdapter.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchItems.length;
    }

    /**
     * Ignores position: the type string, compared case-insensitively, picks one layout for every
     * row. "search_time" gives time rows, "search_type" gives type rows, and any other value gives
     * body-part rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("search_time"))
            return timeOptions;
        else if (type.equalsIgnoreCase("search_type"))
            return typeOptions;
        else
            return bodyTypeOptions;
    }

    /**
     * Each holder is filled by ButterKnife.bind from its row layout, so the divider and
     * itemSelected ids must exist in all three layouts.
     */
    class TimeOptionsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time_option0)
        TextView time_option0;
        @BindView(R.id.time_option0_min)
        TextView time_option0_min;
        @BindView(R.id.time_root)
        RelativeLayout time_root;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.itemSelected)
        ImageView itemSelected;

        public TimeOptionsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class TypeOptionsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_row_1)
        TextView type_row_1;
        @BindView(R.id.type_root)
        RelativeLayout type_root;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.itemSelected)
        ImageView itemSelected;

        public TypeOptionsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class BodyTypeOptionsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.body_part_row_1)
        TextView body_part_row_1;
        @BindView(R.id.body_part_root)
        RelativeLayout body_part_root;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.itemSelected)
        ImageView itemSelected;

        public BodyTypeOptionsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the same array the adapter holds, not a copy.
     */
    public SearchItem[] getSearchItems() {
        return searchItems;
    }
}
