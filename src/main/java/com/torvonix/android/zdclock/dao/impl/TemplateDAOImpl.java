package com.torvonix.android.zdclock.dao.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.ITemplateDAO;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.LTemplate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps template ids to a display name and a vid taken from LOCAL_TEMPLATES.
 */
public class TemplateDAOImpl implements ITemplateDAO {

    private Context mContext;

    /**
     * Template id to vid, kept in insertion order so findList returns ids in the order they were
     * put.
     */
    private static final Map<Integer, Integer> LOCAL_TEMPLATES;

    public TemplateDAOImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public LTemplate find(int tid) {
        // Small and large resource ids are always left at 0; alarm style is 0 except for template
        // 22.
        LTemplate ret = new LTemplate(tid);
        int nameId = 0;
        int smallResId = 0;
        int largeResId = 0;
        int alarmStyle = 0;

        switch (tid) {
        case 1:
            nameId = R.string.template_birthday;
            break;
        case 2:
            nameId = R.string.template_memorial_day;
            break;
        case 3:
            nameId = R.string.template_tryst;
            break;
        case 4:
            nameId = R.string.template_meeting;
            break;
        case 5:
            nameId = R.string.template_loan;
            break;
        case 6:
            nameId = R.string.template_credit;
            break;
        case 7:
            nameId = R.string.template_count_down;
            break;
        case 8:
            nameId = R.string.template_steal_vegetables;
            break;
        case 9:
            nameId = R.string.template_rent;
            break;
        case 10:
            nameId = R.string.template_property_management;
            break;
        case 11:
            nameId = R.string.template_get_up;
            break;
        case 13:
            nameId = R.string.template_tel;
            break;
        case 14:
            nameId = R.string.template_medicine;
            break;
        case 16:
            nameId = R.string.template_shifts;
            break;
        case 17:
            nameId = R.string.template_once;
            break;
        case 19:
            nameId = R.string.template_monthly;
            break;
        case 20:
            nameId = R.string.template_yearly;
            break;
        case 21:
            nameId = R.string.template_gap_week;
            break;
        case 23:
            nameId = R.string.template_gap_days;
            break;
        case 24:
            nameId = R.string.str_gap_hours_template_name;
            break;
        case 22:
            nameId = R.string.str_strike_template_name;
            // Template 22 is the only one with alarm style 1.
            alarmStyle = 1;
            break;
        case 26:
            nameId = R.string.template_backday;
            break;
        case 1001:
            nameId = R.string.template_double_weeks_loan_title;
            break;
        case 1002:
            nameId = R.string.template_rent_custom_title;
            break;
        case 25:
            nameId = R.string.template_gap_months_title;
            break;
        case 27:
            nameId = R.string.template_name_some_week_of_month;
            break;
        case 28:
            nameId = R.string.template_name_drink;
            break;
        case 29:
            nameId = R.string.template_fast;
            break;
        default:
            // Unknown ids, including 0 and 12, get the blank template name.
            nameId = R.string.template_blank;
            break;
        }

        // Always true here, since every switch branch sets a resource id.
        if (nameId > 0) {
            ret.setName(mContext.getString(nameId));
        }

        ret.setLargeResId(largeResId);
        ret.setSmallResId(smallResId);
        ret.setAlarmStyle(alarmStyle);
        // Ids missing from LOCAL_TEMPLATES get a null vid, for example 12 or 15.
        ret.setVid(LOCAL_TEMPLATES.get(tid));

        return ret;
    }

    @Override
    public Integer[] findList(int... exceptTids) {
        // Works on a copy so the shared static map is never changed.
        Map<Integer, Integer> ts = new LinkedHashMap<Integer, Integer>(LOCAL_TEMPLATES);
        // A null or empty exception list returns every id; ids not in the map are ignored.
        if (exceptTids != null) {
            for (int tid : exceptTids) {
                ts.remove(tid);
            }
        }
        // Order follows the static block, for example 11, 22, 2, 1 at the start.
        return ts.keySet().toArray(new Integer[0]);
    }

    static {
        // Several template ids share a vid, for example 6, 5, 10 and 9 all map to 3.
        LOCAL_TEMPLATES = new LinkedHashMap<Integer, Integer>();

        // 起床
        LOCAL_TEMPLATES.put(11, 19);

        LOCAL_TEMPLATES.put(22, 22);

        // 纪念日
        LOCAL_TEMPLATES.put(2, 1);

        // 生日
        LOCAL_TEMPLATES.put(1, 1);

        // 电话
        LOCAL_TEMPLATES.put(13, 20);

        // 喝酒
        LOCAL_TEMPLATES.put(28, 4);

        LOCAL_TEMPLATES.put(26, 15);

        // 信用卡
        LOCAL_TEMPLATES.put(6, 3);

        // Id 0 is listed here although find gives it the blank name.
        LOCAL_TEMPLATES.put(0, 18);

        LOCAL_TEMPLATES.put(7, 13);

        LOCAL_TEMPLATES.put(5, 3);

        // 药
        LOCAL_TEMPLATES.put(14, 4);

        // 换班
        LOCAL_TEMPLATES.put(16, 21);

        // 一次性
        LOCAL_TEMPLATES.put(17, 16);

        LOCAL_TEMPLATES.put(4, 2);

        // 物业管理费
        LOCAL_TEMPLATES.put(10, 3);

        // 自定义
        LOCAL_TEMPLATES.put(1002, 12);

        LOCAL_TEMPLATES.put(8, 14);

        LOCAL_TEMPLATES.put(3, 2);

        // 房租
        LOCAL_TEMPLATES.put(9, 3);

        // 每两周
        LOCAL_TEMPLATES.put(1001, 8);

        // 每年
        LOCAL_TEMPLATES.put(20, 6);

        // 每月
        LOCAL_TEMPLATES.put(19, 5);

        // 每数周
        LOCAL_TEMPLATES.put(21, 7);

        LOCAL_TEMPLATES.put(23, 11);

        LOCAL_TEMPLATES.put(25, 10);

        LOCAL_TEMPLATES.put(27, 17);

        LOCAL_TEMPLATES.put(24, 9);

        LOCAL_TEMPLATES.put(29, 23);
    }
}
