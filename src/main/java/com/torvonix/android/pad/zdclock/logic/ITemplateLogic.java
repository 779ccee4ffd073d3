/*
 * Declares template operations: picking a daily recommended template id, listing the offered
 * templates, and looking up a template or its default clock values by id.
 */
package com.torvonix.android.pad.zdclock.logic;

import android.content.Context;
import android.os.Bundle;

import com.torvonix.android.zdclock.model.Template;

import java.util.List;

public interface ITemplateLogic {

    /**
     * 获取当前推荐支持的tid
     *   每天第一次运行时从未排除的模板中随机选取
     *   然后每次按此tid返回
     *   如果外面用户使用了，则进行下一个随机
     * @param tids 排除的tid列表
     * @return 正在推荐的tid
     */
    int getRecommendTid(int[] tids);

    /**
     * 获取支持的默认推荐列表
     */
    List<Template> getSupportTemplateList(Context context);

    Bundle getClockDefaultInfo(int tid);

    Template getTemplateByTID(int tid);
}
