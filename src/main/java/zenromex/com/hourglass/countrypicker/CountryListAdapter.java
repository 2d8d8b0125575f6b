/*
 * Supplies rows for a country list and narrows them by a typed query. The adapter holds a full
 * list and a shown list. getCount, getItem and getView read only the shown list, while ItemFilter
 * searches the full list and swaps its matches in before telling observers the data changed. Each
 * row's label is the region name for the ISO code, optionally followed by the dialing code, and
 * the filter matches against that same label.
 */
package zenromex.com.hourglass.countrypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenromex.com.hourglass.R;

public class CountryListAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = CountryListAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Full list that every filter pass searches, so earlier queries never shrink it.
     */
    private List<Country> countries;
    /**
     * Rows currently shown; starts as the very same list object as countries and is replaced by
     * each filter result.
     */
    private List<Country> filteredData;
    private LayoutInflater inflater;
    private boolean showDialingCode;
    private ItemFilter mFilter = new ItemFilter();

    public CountryListAdapter(final Context context, final List<Country> countries, boolean showDialingCode) {

        this.mContext = context;
        this.countries = countries;
        this.filteredData = countries;
        this.showDialingCode = showDialingCode;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {

        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions in the shown list, so the same country gets a different id after
        // filtering.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Item holder;
        Country country = filteredData.get(i);
        // A recycled row already carries its Item in the tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (view == null) {
            holder = new Item();

            view = inflater.inflate(R.layout.new_item_country, viewGroup, false);

            holder.setIcon((ImageView) view.findViewById(R.id.icon));
            holder.setName((TextView) view.findViewById(R.id.name));
            holder.setCode((TextView) view.findViewById(R.id.code));

            view.setTag(holder);
        }
        else holder = (Item) view.getTag();


        // getDisplayCountry() with no argument names the region in the default display locale; in
        // an English default locale, ISO code FR with dialing code 33 and showDialingCode on gives
        // France (+33).
        String strName = new Locale(mContext.getResources().getConfiguration().locale.getLanguage(),country.getIsoCode()).getDisplayCountry()+(showDialingCode?" (+" + country.getDialingCode() + ")":"");

        holder.getName().setText(strName);

        // Locale.ENGLISH keeps the lowercasing independent of the device locale; FR becomes the
        // resource name fr_flag.
        String drawable = country.getIsoCode().toLowerCase(Locale.ENGLISH) + "_flag";
        holder.getIcon().setImageResource(Utils.getMipmapResId(mContext, drawable));

        // The code field shows the dialing code whatever showDialingCode says.
        holder.getCode().setText("+" + country.getDialingCode());

        return view;
    }

    @Override
    public Filter getFilter() {

        return mFilter;
    }

    public static class Item {

        private ImageView icon;
        private TextView name;
        private TextView code;

        public ImageView getIcon() {

            return icon;
        }

        public void setIcon(ImageView icon) {

            this.icon = icon;
        }

        public TextView getName() {

            return name;
        }

        public void setName(TextView name) {

            this.name = name;
        }

        public TextView getCode() {

            return code;
        }

        public void setCode(TextView code) {

            this.code = code;
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test, as the label is lowercased too; an
            // empty query is contained in every label, so it brings back all countries.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Country> list = countries;

            ArrayList<Country> filteredEmployeeList = new ArrayList<>();
            filteredEmployeeList.clear();
            for (int i = 0; i < list.size(); i++) {

                // Built the same way as in getView, so a query like +33 matches only when
                // showDialingCode puts the code in the label.
                String filterableString = new Locale(mContext.getResources().getConfiguration().locale.getLanguage(),list.get(i).getIsoCode()).getDisplayCountry()+(showDialingCode?" (+" + list.get(i).getDialingCode() + ")":"");
                if (filterableString.toLowerCase().contains(filterString)) {
                    // Matches are new Country objects made from the ISO and dialing codes, not the
                    // instances held in countries.
                    Country emp = new Country(list.get(i).getIsoCode(), list.get(i).getDialingCode());
                    filteredEmployeeList.add(emp);
                }
            }

            results.values = filteredEmployeeList;
            results.count = filteredEmployeeList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering off the main thread and this method on it, so the shown
            // list is only swapped on the thread where getView reads it.
            filteredData = (ArrayList<Country>) results.values;
            notifyDataSetChanged();
        }
    }

}
