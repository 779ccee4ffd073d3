/*
 * City picker screen. Its list starts with a header row showing the current city setting, followed
 * by the default cities, and the search button starts a CitySearchTask. Picking a row writes
 * either automatic location or a named city into ConfigManager, starts a WeatherRefreshTask, marks
 * the result OK when the setting changed, and finishes. The last query and the running search task
 * are kept in fields so that repeated searches are skipped and superseded ones are cancelled.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ZDClockApplication;
import com.torvonix.android.pad.zdclock.util.Utils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IWeatherInfoLogic;
import com.torvonix.android.zdclock.logic.impl.WeatherInfoLogicImpl;

import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends BaseTransparentUIActivity 
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button searchButton;
    private EditText searchInput;
    private ListView cityListView;

    ConfigManager settings;
    /**
     * Last normalized query; it starts empty, so an empty search is skipped until some other query
     * has run.
     */
    String lastQuery = "";
    String[] allCities;

    private IWeatherInfoLogic cityLogic;
    
    /**
     * Running search, if any; it is cancelled before a new search starts and in onDestroy.
     */
    private AsyncTask searchTask;
    CityListAdapter cityAdapter;
    private TextView currentCityView;
    
    final List getDefaultCities() {
        List defaultCities = new ArrayList();
        String[] cities = getResources().getStringArray(R.array.default_city);
        for (String city : cities) {
            defaultCities.add(city);
        }
        return defaultCities;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layouts are added before the views inside them are looked up below.
        setContentView(R.layout.city_search_result_layout);
        setBackArrow();
        addActionLayout(R.layout.media_search_layout);
        setTitle("");
        allCities = getResources().getStringArray(R.array.all_city);
        settings = ConfigManager.getInstance(this);
        cityAdapter = new CityListAdapter(this, this, getDefaultCities());
        cityLogic = WeatherInfoLogicImpl.getInstance(getApplicationContext());
        
        cityListView = (ListView)findViewById(R.id.city_grid);
        cityListView.setOnItemClickListener(this);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.city_item, null);
        currentCityView = (TextView)view.findViewById(R.id.name);
        currentCityView.setText(getCurrentCityText());
        currentCityView.setTextColor(getResources().getColor(R.color.current_city_color));
        // The current-city header is added before setAdapter, which older Android versions
        // require, and it takes list position 0.
        cityListView.addHeaderView(view);
        
        searchInput = (EditText)findViewById(R.id.search_input);
        searchInput.setHint(R.string.city_search_hint);
        searchButton = (Button)findViewById(R.id.search_btn);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new CitySearchTextWatcher(this));
        searchButton.setOnClickListener(this);
        cityListView.setAdapter(cityAdapter);
    }
    
    private String getCurrentCityText() {
        String value; 
        if (settings.isAutoLocation()) {
            value = getString(R.string.auto_get_location);
            value = getString(R.string.city_cur_value, value);
        } else {
            // City info is split on commas and the third field is shown, e.g. a,b,c shows c; fewer
            // than three fields fall back to the automatic-location label.
            String[] cityCfgValue = settings.getCityInfo().split(",");
 
            if (cityCfgValue.length > 2) {
                value = cityCfgValue[2];
                value = getString(R.string.city_cur_value, value);
            } else {
                value = getString(R.string.auto_get_location);
                value = getString(R.string.city_cur_value, value);
            }
        }
        return value;
    }

    protected void onDestroy() {
        View view = getCurrentFocus();
        try {
            // Any exception while hiding the keyboard is swallowed so that destruction continues.
            Utils.hideSoftInput(this, view);
        } catch(Exception e) {}
        if(searchTask != null) {
            // cancel(true) may interrupt a search that is still running.
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onDestroy();
    }

    protected final void onCancel() {
        View view = getCurrentFocus();
        try {
            Utils.hideSoftInput(this, view);
        } catch(Exception e) {}
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_btn:
            View view = getCurrentFocus();
            try {
                Utils.hideSoftInput(this, view);
            } catch(Exception e) {}
            searchCity();
            break;
        }
    }

    final void searchCity() {
        // Queries are trimmed and lower-cased before comparing, so " Abc " and "abc" count as the
        // same search.
        String cityName = searchInput.getText().toString().trim().toLowerCase();
        if(lastQuery.equals(cityName)) {
            return;
        }
        lastQuery = cityName;
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        searchTask = new CitySearchTask(this).execute((Void)null);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the current-city header, which is not treated as a city.
        if (position != 0) {
            View cureentView = getCurrentFocus();
            try {
                Utils.hideSoftInput(this, cureentView);
            } catch(Exception e) {}
            
            String cityName = (String) parent.getAdapter().getItem(position);
            if (cityName != null) {
                // Any row containing the automatic-location label switches to automatic location
                // and clears the stored city name.
                if (cityName.contains(getString(R.string.auto_get_location))) {
                    settings.setCityName(null);
                    settings.setAutoLocation(true);
                    new WeatherRefreshTask(this, cityLogic).execute();
                    setResult(RESULT_OK, new Intent());
                } else {
                    String city;
                    // Only the text between the first and second hyphen is kept, e.g. "ab - cd"
                    // gives "cd".
                    if (cityName.contains("-")) {
                        city = cityName.split("-")[1].trim();
                    } else {
                        city = cityName.trim();
                    }
                    
                    String oldCity = settings.getCityInfo();
                    // contains is a substring test, so a city whose name already appears in the
                    // stored info is not saved or refreshed unless automatic location was on; the
                    // toast below is shown either way.
                    if(!oldCity.contains(city) || settings.isAutoLocation()) {
                        settings.setCityName(city.trim());
                        settings.setAutoLocation(false);
                        new WeatherRefreshTask(this, cityLogic).execute();
                        setResult(RESULT_OK, new Intent());
                    }
                    
                    Context appContext = getApplicationContext();
                    String toastText = getString(R.string.city_selected, city);
                    ZDClockApplication application = (ZDClockApplication) appContext.getApplicationContext();
                    application.getToast().setText(toastText);
                    application.getToast().setDuration(Toast.LENGTH_SHORT);
                    application.getToast().show();
                }
            }
            // The header text is refreshed just before finish, including when the row's item is
            // null.
            currentCityView.setText(getCurrentCityText());
            finish();
        }
    }
}
