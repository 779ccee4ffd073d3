/*
 * Maps template ids to LTemplate objects and lists the template ids available locally. find
 * chooses a localized name resource through a switch and takes the vid from the static
 * LOCAL_TEMPLATES table. findList returns that table's keys in insertion order, minus any excluded
 * ids. The static block fills the table once when the class loads, before any instance can call
 * either method. After that the table is only read, because findList works on a copy.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.ITemplateDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.LTemplate;

import java.util.LinkedHashMap;
import java.util.Map;

public class TemplateDAOImpl implements ITemplateDAO {

    /**
     * Used only to resolve the name string resource in find.
     */
    private Context mContext;

    /**
     * Keys are template ids and values are vids. Its insertion order is the order that findList
     * returns.
     */
    private static final Map<Integer, Integer> LOCAL_TEMPLATES;

    public TemplateDAOImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public LTemplate find(int tid) {
        // Small and large resource ids are always left at 0; alarm style is 0 except for
        // TPL_STRIKE.
        LTemplate ret = new LTemplate(tid);
        int nameId = 0;
        int smallResId = 0;
        int largeResId = 0;
        int alarmStyle = 0;

        // Every branch, including default, assigns a string resource to nameId. An id with no case
        // of its own gets the blank template name.
        switch (tid) {
        case Constant.TPL_BIRTHDAY:
            nameId = R.string.template_birthday;
            break;
        case Constant.TPL_MEMORIAL_DAY:
            nameId = R.string.template_memorial_day;
            break;
        case Constant.TPL_TRYST:
            nameId = R.string.template_tryst;
            break;
        case Constant.TPL_MEETING:
            nameId = R.string.template_meeting;
            break;
        case Constant.TPL_LOAN:
            nameId = R.string.template_loan;
            break;
        case Constant.TPL_CREDIT:
            nameId = R.string.template_credit;
            break;
        case Constant.TPL_COUNT_DOWN:
            nameId = R.string.template_count_down;
            break;
        case Constant.TPL_STEAL_VEGETABLES:
            nameId = R.string.template_steal_vegetables;
            break;
        case Constant.TPL_RENT:
            nameId = R.string.template_rent;
            break;
        case Constant.TPL_PROPERTY_MANAGEMENT:
            nameId = R.string.template_property_management;
            break;
        case Constant.TPL_GET_UP:
            nameId = R.string.template_get_up;
            break;
        case Constant.TPL_TEL:
            nameId = R.string.template_tel;
            break;
        case Constant.TPL_MEDICINE:
            nameId = R.string.template_medicine;
            break;
        case Constant.TPL_SHIFTS:
            nameId = R.string.template_shifts;
            break;
        case Constant.TPL_ONCE:
            nameId = R.string.template_once;
            break;
        case Constant.TPL_BY_MONTH:
            nameId = R.string.template_monthly;
            break;
        case Constant.TPL_EVERY_YEAR:
            nameId = R.string.template_yearly;
            break;
        case Constant.TPL_GAP_WEEK:
            nameId = R.string.template_gap_week;
            break;
        case Constant.TPL_EVERY_DAY:
            nameId = R.string.template_gap_days;
            break;
        case Constant.TPL_GAP_HOURS:
            nameId = R.string.str_gap_hours_template_name;
            break;
        case Constant.TPL_STRIKE:
            nameId = R.string.str_strike_template_name;
            // TPL_STRIKE is the only one with alarm style 1.
            alarmStyle = 1;
            break;
        case Constant.TPL_BACK_DAY:
            nameId = R.string.template_backday;
            break;
        case Constant.TPL_DOUBLE_WEEKS_LOAN:
            nameId = R.string.template_double_weeks_loan_title;
            break;
        case Constant.TPL_RENT_FEES_CUSTOM:
            nameId = R.string.template_rent_custom_title;
            break;
        case Constant.TPL_GAP_MONTHS:
            nameId = R.string.template_gap_months_title;
            break;
        case Constant.TPL_SOME_WEEK_OF_MONTH:
            nameId = R.string.template_name_some_week_of_month;
            break;
        case Constant.TPL_DRINK:
            nameId = R.string.template_name_drink;
            break;
        case Constant.TPL_FAST:
            nameId = R.string.template_fast;
            break;
        default:
            nameId = R.string.template_blank;
            break;
        }

        // The name is set only for a positive resource id. Otherwise the LTemplate keeps whatever
        // name its constructor gave it.
        if (nameId > 0) {
            ret.setName(mContext.getString(nameId));
        }

        ret.setLargeResId(largeResId);
        ret.setSmallResId(smallResId);
        ret.setAlarmStyle(alarmStyle);
        // Several ids share a vid. TPL_LOAN, TPL_CREDIT, TPL_RENT and TPL_PROPERTY_MANAGEMENT all
        // map to 3, and TPL_MEMORIAL_DAY and TPL_BIRTHDAY both map to 1. An id that is not in the
        // table gives null from the map.
        ret.setVid(LOCAL_TEMPLATES.get(tid));

        return ret;
    }

    @Override
    public Integer[] findList(int... exceptTids) {
        // Working on a LinkedHashMap copy leaves the shared table unchanged and keeps its order.
        Map<Integer, Integer> ts = new LinkedHashMap<Integer, Integer>(LOCAL_TEMPLATES);
        // exceptTids is null only when a caller passes an explicit null array. Calling with no
        // arguments gives an empty array, so the loop simply does nothing.
        if (exceptTids != null) {
            for (int tid : exceptTids) {
                // Removing an id that is not a key does nothing. For example,
                // findList(Constant.TPL_STRIKE) returns TPL_GET_UP, TPL_MEMORIAL_DAY, TPL_BIRTHDAY
                // and the rest in table order, skipping only TPL_STRIKE.
                ts.remove(tid);
            }
        }
        return ts.keySet().toArray(new Integer[0]);
    }

    static {
        // The insertion order below is the order findList yields. Putting an existing key again
        // would change its vid but not its position.
        LOCAL_TEMPLATES = new LinkedHashMap<Integer, Integer>();

        // 起床
        LOCAL_TEMPLATES.put(Constant.TPL_GET_UP, 19);

        LOCAL_TEMPLATES.put(Constant.TPL_STRIKE, 22);

        // 纪念日
        LOCAL_TEMPLATES.put(Constant.TPL_MEMORIAL_DAY, 1);

        // 生日
        LOCAL_TEMPLATES.put(Constant.TPL_BIRTHDAY, 1);

        // 电话
        LOCAL_TEMPLATES.put(Constant.TPL_TEL, 20);

        // 喝酒
        LOCAL_TEMPLATES.put(Constant.TPL_DRINK, 4);

        LOCAL_TEMPLATES.put(Constant.TPL_BACK_DAY, 15);

        // 信用卡
        LOCAL_TEMPLATES.put(Constant.TPL_CREDIT, 3);

        // TPL_CUSTOM is listed here with vid 18, but find's switch has no case label for it.
        LOCAL_TEMPLATES.put(Constant.TPL_CUSTOM, 18);

        LOCAL_TEMPLATES.put(Constant.TPL_COUNT_DOWN, 13);

        LOCAL_TEMPLATES.put(Constant.TPL_LOAN, 3);

        // 药
        LOCAL_TEMPLATES.put(Constant.TPL_MEDICINE, 4);

        // 换班
        LOCAL_TEMPLATES.put(Constant.TPL_SHIFTS, 21);

        // 一次性
        LOCAL_TEMPLATES.put(Constant.TPL_ONCE, 16);

        LOCAL_TEMPLATES.put(Constant.TPL_MEETING, 2);

        // 物业管理费
        LOCAL_TEMPLATES.put(Constant.TPL_PROPERTY_MANAGEMENT, 3);

        // 自定义
        LOCAL_TEMPLATES.put(Constant.TPL_RENT_FEES_CUSTOM, 12);

        LOCAL_TEMPLATES.put(Constant.TPL_STEAL_VEGETABLES, 14);

        LOCAL_TEMPLATES.put(Constant.TPL_TRYST, 2);

        // 房租
        LOCAL_TEMPLATES.put(Constant.TPL_RENT, 3);

        // 每两周
        LOCAL_TEMPLATES.put(Constant.TPL_DOUBLE_WEEKS_LOAN, 8);

        // 每年
        LOCAL_TEMPLATES.put(Constant.TPL_EVERY_YEAR, 6);

        // 每月
        LOCAL_TEMPLATES.put(Constant.TPL_BY_MONTH, 5);

        // 每数周
        LOCAL_TEMPLATES.put(Constant.TPL_GAP_WEEK, 7);

        LOCAL_TEMPLATES.put(Constant.TPL_EVERY_DAY, 11);

        LOCAL_TEMPLATES.put(Constant.TPL_GAP_MONTHS, 10);

        LOCAL_TEMPLATES.put(Constant.TPL_SOME_WEEK_OF_MONTH, 17);

        LOCAL_TEMPLATES.put(Constant.TPL_GAP_HOURS, 9);

        LOCAL_TEMPLATES.put(Constant.TPL_FAST, 23);
    }
}
