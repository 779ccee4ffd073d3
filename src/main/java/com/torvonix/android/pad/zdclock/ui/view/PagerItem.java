/*
 * Holds exactly three equal-weight ProgramItem children, stacked vertically in portrait and laid
 * out side by side in landscape. reSetLayoutFrame reapplies the orientation and each child's own
 * frame; it runs at creation and on every configuration change. setContent shows one child per
 * program and hides the rest, and recoverLayoutVisibility restores each child's image and detail
 * areas.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.util.ScreenUtils;
import com.torvonix.android.zdclock.model.Program;

import java.util.List;

/**
 * PagerItem内部只有3个ProgramItem.
 */
public class PagerItem extends LinearLayout {

    public PagerItem(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        addViewWithWeigth(new ProgramItem(getContext()));
        addViewWithWeigth(new ProgramItem(getContext()));
        addViewWithWeigth(new ProgramItem(getContext()));

        reSetLayoutFrame();
    }
    
    private void addViewWithWeigth(View view) {
        // Weight 1 with MATCH_PARENT on both axes splits the space evenly along whichever
        // orientation is current, so the same params still hold after a rotation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1); 
        view.setLayoutParams(params);
        addView(view);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reSetLayoutFrame();
    }

    public void reSetLayoutFrame() {
        setOrientation(ScreenUtils.isPortrait(getContext()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast holds because initLayout adds only ProgramItem children.
            ProgramItem programItem = (ProgramItem) getChildAt(i);
            programItem.setLayoutFrame();
        }
    }

    /**
     * 恢复所有ProgramItem的图片和详情区域的显示
     */
    public void recoverLayoutVisibility() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ProgramItem) getChildAt(i)).setImageAndDetailLayoutVisibility(true);
        }
    }

    /**
     * Expects at most three programs, since child i is fetched for each program. With two programs
     * the third child stays INVISIBLE; INVISIBLE, unlike GONE, keeps its slot, so the two shown
     * items do not stretch.
     */
    public void setContent(List<Program> programs) {
        int programSize = programs.size();
        int childCount = getChildCount();

        // 先隐藏所有内部view
        for (int i = 0; i < childCount; i++) {
            ProgramItem programItem = (ProgramItem) getChildAt(i);
            programItem.setVisibility(View.INVISIBLE);
        }
        
        // 为有内容的view填充内容
        for (int i = 0; i < programSize; i++) {
            ProgramItem programItem = (ProgramItem) getChildAt(i);
            Program program = programs.get(i);
            programItem.setProgramContent(program);
            programItem.setImageAndDetailLayoutVisibility(true);
            programItem.setVisibility(View.VISIBLE);
        }
    }

}
