/*
 * Lays out three program item views in equal shares: stacked in portrait, side by side in
 * landscape. It re-applies that choice on each configuration change. setAlarms hides every cell,
 * then fills and reveals one cell per list entry in order.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.util.ScreenOrientation;
import com.torvonix.android.zdclock.model.MovieInfo;

import java.util.List;

/**
 * 显示三个单元格的水平和垂直均分布局
 * 
 */
public final class TripleCellLayout extends LinearLayout {
    public TripleCellLayout(Context context) {
        super(context);

        addCell(new ProgramItemView(getContext()));
        addCell(new ProgramItemView(getContext()));
        addCell(new ProgramItemView(getContext()));

        updateOrientation();
    }

    /**
     * 添加一个view到布局中，同时设置其布局参数
     *
     * @param view 需要添加到布局中的View
     */
    private void addCell(View view) {
        // Equal weights with fill sizes give each cell a third of the space along the current
        // orientation.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
        addView(view);
    }

    /**
     * 根据当前的方向更新显示方向，此方法在方向改变时进行调用
     */
    public final void updateOrientation() {
        boolean isPortrait = ScreenOrientation.isPortrait(getContext());
        setOrientation(isPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        int childrenCount = getChildCount();
        // Each cell also adjusts its own layout for the new orientation.
        for (int i = 0; i < childrenCount; i++) {
            ((ProgramItemView) getChildAt(i)).updateLayout();
        }
    }

    /**
     * 设置需要显示的闹钟列表，并显示相应的界面元素
     *
     * @param programAlarms 需要显示的闹钟列表
     */
    public final void setAlarms(List programAlarms) {
        int childrenCount = getChildCount();
        // The list must hold MovieInfo items and at most three of them, since getChildAt returns
        // null past the third cell.
        int alarmCount = programAlarms.size();

        //set all views invisible
        for (int i = 0; i < childrenCount; i++) {
            ProgramItemView view = (ProgramItemView) getChildAt(i);
            // INVISIBLE keeps the empty cells' space, so an empty list leaves three blank thirds
            // rather than collapsing the row.
            view.setVisibility(View.INVISIBLE);
        }
        //set views visible
        for (int i = 0; i < alarmCount; i++) {
            ProgramItemView view = (ProgramItemView) getChildAt(i);
            view.setMovie((MovieInfo) programAlarms.get(i));
            view.setDetailVisible(true);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }
}
