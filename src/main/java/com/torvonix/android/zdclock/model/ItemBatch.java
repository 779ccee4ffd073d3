/*
 * Serializable holder for a list of items and a count. getItems returns the live list, and the
 * count is set separately rather than derived from the list.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ItemBatch implements Serializable {
    private List items = new ArrayList();
    private int count; 
    
    public List getItems() {
        return items;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }
    
}
