/*
 * Builds a keyed value by joining appended items with "$": for example, append(3).append("a")
 * gives "3$a", and toArray returns {key, "3$a"}.
 */
package com.torvonix.android.common.report;

public class ReportData {
    private String key;
    private StringBuilder mValues = new StringBuilder();
    
    public ReportData(String key) {
        setKey(key);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
    public ReportData append(Object item) {
        // The separator goes only between items, so a single item has no "$".
        if (mValues.length() > 0) {
            mValues.append("$");
        }
        mValues.append(item);
        return this;
    }

    public String getValue() {
        return mValues.toString();
    }

    @Override
    public String toString() {
        return getValue();
    }
    
    public String[] toArray() {
        return new String[] { key, getValue() };
    }
}
