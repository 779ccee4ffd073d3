/*
 * Supplies templates from the template DAO. A fixed list of supported ids is filtered by locale
 * and looked up one by one. Once a day a recommended id is picked at random from the DAO's
 * candidates, favouring unused ones, and stored in ConfigManager. One lazily built instance keeps
 * the first context and its DAO.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.content.Context;
import android.os.Bundle;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.logic.ITemplateLogic;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.ITemplateDAO;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.tpl.TemplateUtils;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateLogicImpl implements ITemplateLogic {

    private Context mContext;
    private ITemplateDAO mTemplateDAO;

    private static ITemplateLogic instance;

    public static ITemplateLogic getInstance(Context context) {
        if (null == instance) {
            instance = new TemplateLogicImpl(context);
        }

        return instance;
    }

    private TemplateLogicImpl(Context context) {
        mContext = context;
        mTemplateDAO = DAOFactory.getTemplateDAO(context);
    }

    /**
     * The order of this array is the order of the list getSupportTemplateList returns.
     */
    private static final int[] SUPPORT_LIST =  { Constant.TPL_TRYST, Constant.TPL_CREDIT, Constant.TPL_LOAN,
            Constant.TPL_MEDICINE, Constant.TPL_BY_MONTH, Constant.TPL_FAST, Constant.TPL_GET_UP,
            Constant.TPL_CUSTOM, Constant.TPL_BACK_DAY, Constant.TPL_COUNT_DOWN, Constant.TPL_MEMORIAL_DAY,
            Constant.TPL_BIRTHDAY };

    public int getRecommendTid(int[] excludeList) {
        // Candidates come from findList for the excluded ids. The stored recommendation is
        // returned when no new pick happens.
        Integer[] neededTids = mTemplateDAO.findList(excludeList);
        ConfigManager cm = ConfigManager.getInstance(mContext);
        // The last-open time is only read here. While it is not today, every call picks again.
        int tid = cm.getRecommendTplId();

        // Picks a new tid only on the first open of a day; otherwise the stored one is returned.
        // With no candidates the stored tid is kept.
        if (!TimeUtils.isToday(cm.getLastOpenZDTime()) && neededTids.length > 0) {
            // This pre-check lets the loop below end: without an unused candidate, the loop's
            // unused test would never pass.
            boolean hasUnused = false;
            for (int candidate : neededTids) {
                if (!ClockUtils.getTplIsUsed(candidate, mContext)) {
                    hasUnused = true;
                    break;
                }
            }
            do {
                // Loops until it finds an unused template; if every candidate is used,
                // the first random pick is taken.
                int tmp = CommonUtils.getRandom(neededTids.length);
                tid = neededTids[tmp];
                if (!hasUnused || !ClockUtils.getTplIsUsed(tid, mContext)) {
                    break;
                }
            } while(true);
            // Stored so that later calls on the same day return this id.
            cm.setRecommendTplId(tid);
        }

        return tid;
    }

    // these two templates are only offered in a Chinese locale
    private boolean isSupported(int tid) {
        if (tid == Constant.TPL_STEAL_VEGETABLES || tid == Constant.TPL_DOUBLE_WEEKS_LOAN) {
            if (!DisplayLocale.isChineseLocale()) {
                return false;
            }
        }

        return true;
    }

    public List<Template> getSupportTemplateList(Context context) {
        return getAllLocalList();
    }

    /**
     * Walks SUPPORT_LIST in order, skipping ids isSupported rejects and lookups that return null,
     * so the result can be shorter than the array.
     */
    private List<Template> getAllLocalList() {
        List<Template> ret = new ArrayList<Template>();

        for (int tid : SUPPORT_LIST) {
            if (isSupported(tid)) {
                Template t = getTemplateByTID(tid);
                if (null != t) {
                    ret.add(t);
                }
            }
        }

        return ret;
    }

    public Bundle getClockDefaultInfo(int tid) {
        return TemplateUtils.getDefaultInfo(mContext, tid);
    }

    /**
     * Each call queries the DAO and sets icons on the result. It returns LTemplate, a narrower
     * type than the Template the interface declares.
     */
    public LTemplate getTemplateByTID(int tid) {
        LTemplate t = mTemplateDAO.find(tid);
        IconUtils.setIcons(t);

        return t;
    }

}
