/*
 * Builds three option lists (times from resources, types from AppConstant, body parts from
 * AppConstant.getSearchItem). Each list is keyed by a string in the shared query map, which
 * records the chosen positions. onCreate must fetch the map before showOptions reads it.
 * showOptions marks the stored positions, and onItemSelection toggles an item and adds or removes
 * its position in the same map. The search button counts the choices, stores the counts in
 * preferences and passes the map to the home fragment.
 */
package zenromex.com.hourglass.dialog.searchdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.dialog.searchdialog.searchmodel.SearchItem;
import zenromex.com.hourglass.fragments.afterlogin.HomeFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Lets the user choose workout times, types and body parts, then filters the home's workout list
 * with them. The chosen positions live in the application's query map, so the dialog opens again
 * with the last choice.
 */
public class SearchWorkoutDialog extends Dialog implements SearchWorkoutAdapter.ItemSelection, View.OnClickListener {
    private Context mContext;
    private HomeFragment homeFragment;
    private HashMap<String, ArrayList<Integer>> queryMap;

    public SearchWorkoutDialog(Context context, HomeFragment homeFragment) {
        super(context);
        this.mContext = context;
        this.homeFragment = homeFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_workout);
        setCancelable(true);

        queryMap = ApplicationHandler.getInstance().getQueryMap();
        // showOptions adds an empty list for any key still missing, so onClick's lookups of these
        // three keys find lists.
        showOptions(R.id.search_time_list, "search_time", items(mContext.getResources().getStringArray(R.array.search_times)));
        showOptions(R.id.search_type_list, "search_type", items(AppConstant.SearchQueries.TYPE_Arr));
        showOptions(R.id.search_body_type_list, "search_body_type", AppConstant.getSearchItem(mContext));

        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    /**
     * Every option starts unchosen; showOptions marks the kept ones.
     */
    private static SearchItem[] items(String[] values) {
        SearchItem[] items = new SearchItem[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = new SearchItem(values[i], false);
        }
        return items;
    }

    /**
     * Marks the positions kept for this type as chosen and lists the options.
     */
    private void showOptions(int listId, String type, SearchItem[] searchItems) {
        if (!queryMap.containsKey(type)) {
            queryMap.put(type, new ArrayList<Integer>());
        }
        // Each stored position must be a valid index into this list's options.
        for (int position : queryMap.get(type)) {
            searchItems[position].setSelected(true);
        }
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new SearchWorkoutAdapter(mContext, type, searchItems, this));
    }

    @Override
    public void onItemSelection(int pos, String type, SearchItem[] searchItems, SearchWorkoutAdapter adapter) {
        searchItems[pos].setSelected(!searchItems[pos].isSelected());
        if (searchItems[pos].isSelected()) {
            queryMap.get(type).add(pos);
        } else {
            // Integer.valueOf makes this remove the value, not the index: with [5, 2] and pos 2 it
            // leaves [5], whereas remove(2) would pick by index.
            queryMap.get(type).remove(Integer.valueOf(pos));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Counts the chosen options per category. For example, 2 times, 0 types and 1 body part
        // sum to 3 and the search runs, while 0 in all three shows a toast and keeps the dialog
        // open.
        int time = queryMap.get("search_time").size();
        int type = queryMap.get("search_type").size();
        int bodyPart = queryMap.get("search_body_type").size();
        if (time + type + bodyPart == 0) {
            Toast.makeText(mContext, R.string.search_nothing_chosen, Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceConnector.writeInteger(PreferenceConnector.PREF_TOTAL_SEARCHED_TIME_COUNT, time, mContext);
        PreferenceConnector.writeInteger(PreferenceConnector.PREF_TOTAL_SEARCHED_TYPE_COUNT, type, mContext);
        PreferenceConnector.writeInteger(PreferenceConnector.PREF_TOTAL_SEARCHED_BODYPART_COUNT, bodyPart, mContext);
        // The counts are written before the dialog closes and the home sorts its list with the
        // chosen positions.
        dismiss();
        homeFragment.sortListWithMultipleQuery(queryMap);
    }
}
