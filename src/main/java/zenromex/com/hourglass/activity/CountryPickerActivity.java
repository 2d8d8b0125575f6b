package zenromex.com.hourglass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.countrypicker.Country;
import zenromex.com.hourglass.countrypicker.CountryListAdapter;
import zenromex.com.hourglass.countrypicker.CountryPickerCallbacks;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Searchable list of countries with their dialling codes. Picking one stores its code, as "+49",
 * under the PreferenceConnector key "code", which RegisterNewUserFragment reads when it resumes,
 * and closes the list.
 */
public class CountryPickerActivity extends Activity implements CountryPickerCallbacks {
    private ListView countryListView;
    private EditText searchCountryET;
    private CountryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        countryListView = findViewById(R.id.country_list);
        searchCountryET = findViewById(R.id.search_country);

        adapter = new CountryListAdapter(this, getCountries(), true);
        countryListView.setAdapter(adapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCountrySelected((Country) adapter.getItem(position), 0);
            }
        });
        searchCountryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCountrySelected(Country country, int field) {
        PreferenceConnector.writeString("code", "+" + country.getDialingCode(), this);
        finish();
    }

    private List<Country> getCountries() {
        String[][] codes = {
                {"AR", "54"}, {"AU", "61"}, {"BR", "55"}, {"CA", "1"}, {"CN", "86"},
                {"EG", "20"}, {"FR", "33"}, {"DE", "49"}, {"IN", "91"}, {"ID", "62"},
                {"IT", "39"}, {"JP", "81"}, {"MX", "52"}, {"NL", "31"}, {"NZ", "64"},
                {"NG", "234"}, {"PK", "92"}, {"RU", "7"}, {"SA", "966"}, {"ZA", "27"},
                {"ES", "34"}, {"AE", "971"}, {"GB", "44"}, {"US", "1"}};
        List<Country> countries = new ArrayList<>();
        for (String[] code : codes) {
            countries.add(new Country(code[0], code[1]));
        }
        return countries;
    }
}
