/*
 * Turns a fixed table of two-letter region codes and dialling codes into Country objects and shows
 * them through a CountryListAdapter. Each change in the search box hands the box's text to the
 * adapter's filter, which decides the rows shown. A tap takes the country from the adapter by the
 * tapped position, not from the source list, and passes it to onCountrySelected. The activity
 * returns no result of its own; the choice travels only through the stored preference.
 */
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
    /**
     * Kept as a field so the click listener and the text watcher both reach the adapter the list
     * shows.
     */
    private CountryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        countryListView = findViewById(R.id.country_list);
        searchCountryET = findViewById(R.id.search_country);

        // The list is rebuilt from the table on each creation; nothing is kept between visits.
        adapter = new CountryListAdapter(this, getCountries(), true);
        countryListView.setAdapter(adapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field argument is always 0 here, and onCountrySelected does not read it.
                onCountrySelected((Country) adapter.getItem(position), 0);
            }
        });
        searchCountryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text, not just the typed characters, so the
                // filter always works from the full query.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCountrySelected(Country country, int field) {
        // Only the dialling code is kept, with a plus in front: the row {"IN", "91"} is stored as
        // "+91". It is written before finish() so the value is in place when the screen below
        // resumes.
        PreferenceConnector.writeString("code", "+" + country.getDialingCode(), this);
        finish();
    }

    /**
     * Keeps table order, so the order of the rows below is the order on screen. Several regions
     * share a code, e.g. "US" and "CA" both give "1", so the stored value alone cannot tell them
     * apart.
     */
    private List<Country> getCountries() {
        String[][] codes = {
                {"AF", "93"}, {"AX", "358"}, {"AL", "355"}, {"DZ", "213"}, {"AS", "1"}, {"AD", "376"},
                {"AO", "244"}, {"AI", "1"}, {"AG", "1"}, {"AR", "54"}, {"AM", "374"}, {"AW", "297"}, {"AC", "247"},
                {"AU", "61"}, {"AT", "43"}, {"AZ", "994"}, {"BS", "1"}, {"BH", "973"}, {"BD", "880"}, {"BB", "1"},
                {"BY", "375"}, {"BE", "32"}, {"BZ", "501"}, {"BJ", "229"}, {"BM", "1"}, {"BT", "975"},
                {"BO", "591"}, {"BA", "387"}, {"BW", "267"}, {"BR", "55"}, {"IO", "246"}, {"VG", "1"},
                {"BN", "673"}, {"BG", "359"}, {"BF", "226"}, {"BI", "257"}, {"KH", "855"}, {"CM", "237"},
                {"CA", "1"}, {"CV", "238"}, {"BQ", "599"}, {"KY", "1"}, {"CF", "236"}, {"TD", "235"}, {"CL", "56"},
                {"CN", "86"}, {"CX", "61"}, {"CC", "61"}, {"CO", "57"}, {"KM", "269"}, {"CG", "242"},
                {"CD", "243"}, {"CK", "682"}, {"CR", "506"}, {"CI", "225"}, {"HR", "385"}, {"CU", "53"},
                {"CW", "599"}, {"CY", "357"}, {"CZ", "420"}, {"DK", "45"}, {"DJ", "253"}, {"DM", "1"}, {"DO", "1"},
                {"EC", "593"}, {"EG", "20"}, {"SV", "503"}, {"GQ", "240"}, {"ER", "291"}, {"EE", "372"},
                {"SZ", "268"}, {"ET", "251"}, {"FK", "500"}, {"FO", "298"}, {"FJ", "679"}, {"FI", "358"},
                {"FR", "33"}, {"GF", "594"}, {"PF", "689"}, {"GA", "241"}, {"GM", "220"}, {"GE", "995"},
                {"DE", "49"}, {"GH", "233"}, {"GI", "350"}, {"GR", "30"}, {"GL", "299"}, {"GD", "1"},
                {"GP", "590"}, {"GU", "1"}, {"GT", "502"}, {"GG", "44"}, {"GN", "224"}, {"GW", "245"},
                {"GY", "592"}, {"HT", "509"}, {"HN", "504"}, {"HK", "852"}, {"HU", "36"}, {"IS", "354"},
                {"IN", "91"}, {"ID", "62"}, {"IR", "98"}, {"IQ", "964"}, {"IE", "353"}, {"IM", "44"},
                {"IL", "972"}, {"IT", "39"}, {"JM", "1"}, {"JP", "81"}, {"JE", "44"}, {"JO", "962"}, {"KZ", "7"},
                {"KE", "254"}, {"KI", "686"}, {"XK", "383"}, {"KW", "965"}, {"KG", "996"}, {"LA", "856"},
                {"LV", "371"}, {"LB", "961"}, {"LS", "266"}, {"LR", "231"}, {"LY", "218"}, {"LI", "423"},
                {"LT", "370"}, {"LU", "352"}, {"MO", "853"}, {"MG", "261"}, {"MW", "265"}, {"MY", "60"},
                {"MV", "960"}, {"ML", "223"}, {"MT", "356"}, {"MH", "692"}, {"MQ", "596"}, {"MR", "222"},
                {"MU", "230"}, {"YT", "262"}, {"MX", "52"}, {"FM", "691"}, {"MD", "373"}, {"MC", "377"},
                {"MN", "976"}, {"ME", "382"}, {"MS", "1"}, {"MA", "212"}, {"MZ", "258"}, {"MM", "95"},
                {"NA", "264"}, {"NR", "674"}, {"NP", "977"}, {"NL", "31"}, {"NC", "687"}, {"NZ", "64"},
                {"NI", "505"}, {"NE", "227"}, {"NG", "234"}, {"NU", "683"}, {"NF", "672"}, {"MP", "1"},
                {"KP", "850"}, {"MK", "389"}, {"NO", "47"}, {"OM", "968"}, {"PK", "92"}, {"PW", "680"},
                {"PS", "970"}, {"PA", "507"}, {"PG", "675"}, {"PY", "595"}, {"PE", "51"}, {"PH", "63"},
                {"PL", "48"}, {"PT", "351"}, {"PR", "1"}, {"QA", "974"}, {"RE", "262"}, {"RO", "40"}, {"RU", "7"},
                {"RW", "250"}, {"WS", "685"}, {"SM", "378"}, {"ST", "239"}, {"SA", "966"}, {"SN", "221"},
                {"RS", "381"}, {"SC", "248"}, {"SL", "232"}, {"SG", "65"}, {"SX", "1"}, {"SK", "421"},
                {"SI", "386"}, {"SB", "677"}, {"SO", "252"}, {"ZA", "27"}, {"KR", "82"}, {"SS", "211"},
                {"ES", "34"}, {"LK", "94"}, {"BL", "590"}, {"SH", "290"}, {"KN", "1"}, {"LC", "1"}, {"MF", "590"},
                {"PM", "508"}, {"VC", "1"}, {"SD", "249"}, {"SR", "597"}, {"SJ", "47"}, {"SE", "46"}, {"CH", "41"},
                {"SY", "963"}, {"TW", "886"}, {"TJ", "992"}, {"TZ", "255"}, {"TH", "66"}, {"TL", "670"},
                {"TG", "228"}, {"TK", "690"}, {"TO", "676"}, {"TT", "1"}, {"TA", "290"}, {"TN", "216"},
                {"TR", "90"}, {"TM", "993"}, {"TC", "1"}, {"TV", "688"}, {"VI", "1"}, {"UG", "256"}, {"UA", "380"},
                {"AE", "971"}, {"GB", "44"}, {"US", "1"}, {"UY", "598"}, {"UZ", "998"}, {"VU", "678"},
                {"VA", "39"}, {"VE", "58"}, {"VN", "84"}, {"WF", "681"}, {"EH", "212"}, {"YE", "967"},
                {"ZM", "260"}, {"ZW", "263"}};
        List<Country> countries = new ArrayList<>();
        for (String[] code : codes) {
            // Only the first two strings of a row are read: index 0 is the region code, index 1
            // the dialling code without a plus. A row with fewer than two strings throws
            // ArrayIndexOutOfBoundsException here.
            countries.add(new Country(code[0], code[1]));
        }
        return countries;
    }
}
