/*
 * Builds one RepeatRule per integer type and keeps it in a static map of soft references, so
 * repeated lookups return the same object until the garbage collector clears it under memory
 * pressure. On a miss, getByType picks a label resource for the type, resolves it through the
 * instance's Context, zeroes count and interval, sets flags to 1 only for type 22, and copies the
 * day-of-week value from the typeIndexes table filled in the static block. Both maps are static,
 * so every instance reads and fills the same cache, whichever Context it was built with.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.Context;

import com.torvonix.android.zdclock.database.TypeLookup;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.RepeatRule;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemTypeCache implements TypeLookup {

    /**
     * Keyed by the autoboxed type. Each value is a SoftReference whose referent may be cleared at
     * any time, so an entry being present does not mean a rule is available.
     */
    private static final Map cache = new LinkedHashMap();
    // Index value assigned to each type
    private static final Map typeIndexes = new LinkedHashMap();
    
    /**
     * Used only to turn the chosen resource id into a label string when a rule is built; later
     * hits return the stored rule without touching it.
     */
    private Context context;

    public ItemTypeCache(Context context) {
        this.context = context;
    }

    @Override
    public final RepeatRule getByType(int type) {
        RepeatRule repeatRule;
        // A miss is either no entry or a cleared referent. The referent is read once into
        // repeatRule inside the condition, so it cannot vanish between the check and the return.
        SoftReference ref = (SoftReference) cache.get(type);
        if (ref == null || (repeatRule = (RepeatRule) ref.get()) == null) {
            repeatRule = new RepeatRule(type);
            int resID;
            boolean enabled = false;
            // Types 12, 15, 18 and any value not listed, including 0, fall to the default label.
            // Only type 22 sets enabled.
            switch (type) {
                case 1:
                    resID = ResourceIds2.typeLabel1;
                    break;
                case 2:
                    resID = ResourceIds2.typeLabel2;
                    break;
                case 3:
                    resID = ResourceIds2.typeLabel3;
                    break;
                case 4:
                    resID = ResourceIds2.typeLabel4;
                    break;
                case 5:
                    resID = ResourceIds2.typeLabel5;
                    break;
                case 6:
                    resID = ResourceIds2.typeLabel6;
                    break;
                case 7:
                    resID = ResourceIds2.typeLabel7;
                    break;
                case 8:
                    resID = ResourceIds2.typeLabel8;
                    break;
                case 9:
                    resID = ResourceIds2.typeLabel9;
                    break;
                case 10:
                    resID = ResourceIds2.typeLabel10;
                    break;
                case 11:
                    resID = ResourceIds2.typeLabel11;
                    break;
                case 13:
                    resID = ResourceIds2.typeLabel13;
                    break;
                case 14:
                    resID = ResourceIds2.typeLabel14;
                    break;
                case 16:
                    resID = ResourceIds2.typeLabel16;
                    break;
                case 17:
                    resID = ResourceIds2.typeLabel17;
                    break;
                case 19:
                    resID = ResourceIds2.typeLabel19;
                    break;
                case 20:
                    resID = ResourceIds2.typeLabel20;
                    break;
                case 21:
                    resID = ResourceIds2.typeLabel21;
                    break;
                case 22:
                    resID = ResourceIds2.typeLabel22;
                    enabled = true;
                    break;
                case 23:
                    resID = ResourceIds2.typeLabel23;
                    break;
                case 24:
                    resID = ResourceIds2.typeLabel24;
                    break;
                case 25:
                    resID = ResourceIds2.typeLabel25;
                    break;
                case 26:
                    resID = ResourceIds2.typeLabel26;
                    break;
                case 27:
                    resID = ResourceIds2.typeLabel27;
                    break;
                case 28:
                    resID = ResourceIds2.typeLabel28;
                    break;
                case 29:
                    resID = ResourceIds2.typeLabel29;
                    break;
                case 1001:
                    resID = ResourceIds2.typeLabel1001;
                    break;
                case 1002:
                    resID = ResourceIds2.typeLabel1002;
                    break;
                default:
                    resID = ResourceIds2.typeLabelDefault;
            }
            // A resource id of zero or less skips getString and leaves the rule without a label.
            if (resID > 0) {
                String label = context.getString(resID);
                repeatRule.setLabel(label);
            }
            repeatRule.setCount(0);
            repeatRule.setInterval(0);
            // For example, type 22 gives flags 1 and type 21 gives flags 0.
            repeatRule.setFlags(enabled ? 1 : 0);
            // Looked up in the static table. Type 7 yields 13, while a type with no entry, such as
            // 12, yields null, which is passed on as is.
            Integer typeIndex = (Integer) typeIndexes.get(type);
            repeatRule.setDayOfWeek(typeIndex);
            // A fresh soft reference replaces a cleared one under the same key, so the map holds
            // at most one entry per type.
            ref = new SoftReference(repeatRule);
            cache.put(type, ref);
        }
        // Callers share this one mutable instance per type, so changes made through its setters
        // are seen by later callers until the reference is cleared.
        return repeatRule;
    }

    static {
        // Several types share an index: 1 and 2 give 1, 3 and 4 give 2, and 5, 6, 9 and 10 give 3.
        // Type 0 has an index even though the switch gives it only the default label.
        typeIndexes.put(11, 19);
        typeIndexes.put(22, 22);
        typeIndexes.put(2, 1);
        typeIndexes.put(1, 1);
        typeIndexes.put(13, 20);
        typeIndexes.put(28, 4);
        typeIndexes.put(26, 15);
        typeIndexes.put(6, 3);
        typeIndexes.put(0, 18);
        typeIndexes.put(7, 13);
        typeIndexes.put(5, 3);
        typeIndexes.put(14, 4);
        typeIndexes.put(16, 21);
        typeIndexes.put(17, 16);
        typeIndexes.put(4, 2);
        typeIndexes.put(10, 3);
        typeIndexes.put(1002, 12);
        typeIndexes.put(8, 14);
        typeIndexes.put(3, 2);
        typeIndexes.put(9, 3);
        typeIndexes.put(1001, 8);
        typeIndexes.put(20, 6);
        typeIndexes.put(19, 5);
        typeIndexes.put(21, 7);
        typeIndexes.put(23, 11);
        typeIndexes.put(25, 10);
        typeIndexes.put(27, 17);
        typeIndexes.put(24, 9);
        typeIndexes.put(29, 23);
    }

}
