/*
 * Lets the user search media by a typed keyword and shows the matches in a list. onCreate inflates
 * the result and search-bar layouts, wires the list to a SearchResultAdapter, and connects a text
 * watcher and the search button. A button press hides the soft keyboard and calls doSearch, which
 * normalizes the input and, only for a new non-empty keyword, clears the shared results list and
 * sends three typed searches through mediaLogic. showResults hands that same results list to the
 * adapter. Cancel, destroy and search all hide the keyboard first and ignore any exception that
 * raises.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.ringtone.SearchResultAdapter;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseRingtoneActivity implements View.OnClickListener {

    /**
     * Created in onCreate; showResults and the list's tag both rely on it being set before any
     * search runs.
     */
    SearchResultAdapter resultAdapter;
    /**
     * One list instance for the activity's whole life; doSearch clears it rather than replacing
     * it, so the adapter always receives this same object.
     */
    List results = new ArrayList();
    /**
     * Last keyword actually searched, already trimmed and lower-cased; it starts empty, and empty
     * input is rejected, so the first non-empty search always runs.
     */
    String keyword = "";
    private ListView searchList;
    private EditText searchInput;
    private Button searchButton;

    /**
     * Each call builds a new SearchRequest that holds this activity and passes it with the type
     * code to mediaLogic.search.
     */
    private void searchByType(int type) {
        SearchRequest searchRequest = new SearchRequest(this);
        mediaLogic.search(type, searchRequest);
    }

    // Pushes the collected results into the list adapter
    final void showResults() {
        resultAdapter.setItems(results);
    }

    final void doSearch() {
        // Normalizes the input, so "  Rain " becomes "rain".
        String newKeyword = searchInput.getText().toString().trim().toLowerCase();
        // A repeat of the previous keyword does nothing, so typing "RAIN" after searching "rain"
        // starts no new search.
        if (!keyword.equals(newKeyword) && !newKeyword.equals("")) {
            keyword = newKeyword;
            // Old matches are dropped before the new searches start, so results from two keywords
            // never mix.
            results.clear();
            searchByType(3);
            searchByType(2);
            searchByType(1);
        }
    }

    @Override
    protected final void onCancel() {
        // getCurrentFocus may return null; any exception from hiding the keyboard is swallowed so
        // cancelling still reaches super.onCancel.
        final View focusedView = SearchActivity.this.getCurrentFocus();
        try {
            ActivityUtil.hideSoftInput(SearchActivity.this, focusedView);
        } catch (Exception e) {
        }
        super.onCancel();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.search_btn:
            final View focusedView = SearchActivity.this.getCurrentFocus();
            try {
                ActivityUtil.hideSoftInput(SearchActivity.this, focusedView);
            } catch (Exception e) {
            }
            doSearch();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_search_result_layout);
        addActionLayout(R.layout.media_search_layout);
        // The adapter starts empty and receives the ringtone helper's current selection.
        resultAdapter = new SearchResultAdapter(this, new ArrayList(), ringtoneHelper.getSelected());
        resultAdapter.setOwner(this);
        searchList = (ListView) findViewById(R.id.search_list);
        searchList.setOnItemClickListener(this);
        addToBaseContainer(searchList);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchButton = (Button) findViewById(R.id.search_btn);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchButton.setOnClickListener(this);
        searchList.setAdapter(resultAdapter);
        // The adapter is also stored as the list's tag so code holding only the ListView can reach
        // it.
        searchList.setTag(resultAdapter);
    }

    @Override
    protected void onDestroy() {
        final View focusedView = SearchActivity.this.getCurrentFocus();
        try {
            ActivityUtil.hideSoftInput(SearchActivity.this, focusedView);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
