/*
 * Contract for RingtoneSettings records: adding, removing, getting one by type or the default,
 * inserting a template from name, cat and uri strings, and clear3.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.RingtoneSettings;

public interface TemplateDao extends DataAccess {

    boolean add(RingtoneSettings item);

    boolean remove(RingtoneSettings item);

    RingtoneSettings getByType(int type);

    RingtoneSettings getDefault();

    void insertTemplate(String name, String cat, String uri);

    void clear3();
}
