/*
 * Fetches a category's programs from the remote contents endpoint as JSON and turns each element
 * of the "contents" array into a Program tagged with the requested category id. A null response or
 * a missing array yields an empty list, never null.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.logic.IPopularAreaLogic;
import com.torvonix.android.zdclock.model.Program;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularAreaLogicImpl implements IPopularAreaLogic {
    private static IPopularAreaLogic instance = null;
    private static final String GET_CONTENTS_URL = "http://203.0.113.51:8080/zdlive2.api/getContents";

    private static final String JSON_CATEGORY_ID = "category_id";
    private static final String JSON_CONTENTS = "contents";

    private PopularAreaLogicImpl() {
    }

    static IPopularAreaLogic getInstance() {
        if (instance == null) {
            instance = new PopularAreaLogicImpl();
        }
        return instance;
    }

    @Override
    public List<Program> getProgramListById(int categoryID) {
        List<Program> result = new ArrayList<Program>();

        // Each inner array is one request parameter: a key and its value.
        String[][] params = {{JSON_CATEGORY_ID, String.valueOf(categoryID)}};
        JSONObject jsonObject = HttpUtils.getJSON(GET_CONTENTS_URL, params);
        try {
            // A null response or a missing or null "contents" field leaves the result empty.
            if (jsonObject != null && !jsonObject.isNull(JSON_CONTENTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(JSON_CONTENTS);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    Program program = new Program().fromJSONObject(jObject);
                    // The id is set from the request argument, overriding any category the element
                    // itself carries.
                    program.setCategoryId(categoryID);
                    result.add(program);
                }
            }
        } catch (JSONException e) {
            // A malformed element ends parsing; programs added before it remain in the returned
            // list.
            e.printStackTrace();
        }

        return result;
    }
}
