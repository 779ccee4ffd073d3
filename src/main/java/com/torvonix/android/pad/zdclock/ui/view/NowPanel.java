/*
 * Fills a next-alarm panel inside a given view group. The constructor inflates the panel layout if
 * it is missing, binds the child views, wires the strike icon to the strike editor and picks that
 * icon's image from several settings. refresh asks the clock logic for the next alarm. It then
 * shows either a no-clock message with a default icon, or the alarm's icon, title and countdown
 * numbers.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;

/**
 * 显示下一个闹钟信息的面板
 * 
 */
public final class NowPanel {
    ViewGroup container;
    private NumberView numberView;
    private ImageView iconView;
    private TextView titleInfo;
    private TextView noneClockText;
    private IClockLogic logic;

    public NowPanel(Context context, ViewGroup viewGroup, int layoutId) {
        // With a null group every field stays null, so the other instance methods need a non-null
        // group.
        if (viewGroup != null) {
            // Inflating only when the panel root is absent lets a group that already holds the
            // layout be reused without a second copy.
            if (viewGroup.findViewById(R.id.now) == null) {
                LayoutInflater.from(context).inflate(layoutId, viewGroup);
            }

            this.container = viewGroup;
            numberView = (NumberView) container.findViewById(R.id.now_number);
            noneClockText = (TextView) container.findViewById(R.id.none_clock_text);
            iconView = (ImageView) container.findViewById(R.id.now_icon);
            titleInfo = (TextView) container.findViewById(R.id.now_title_info);
            logic = LogicFactory.getClockLogic(context);

            ImageView middleEditor = (ImageView) container.findViewById(R.id.strike_ico);
            if (middleEditor != null) {
                // 设置打敲设置界面跳转事件
                middleEditor.setOnClickListener(new NowPanelEditorClickListener(this));
            }

            ImageView editorImage = (ImageView) container.findViewById(R.id.strike_ico);
            if (editorImage != null) {
                // Strike disabled gives the disabled image. Enabled with all clocks silent gives
                // the silent image. The normal image needs a non-zero strike volume and either
                // system music playback allowed or silent ring set; otherwise the silent image is
                // used.
                boolean isWeatherEnabled = LogicFactory.getStrikeLogic(context).isEnabled();
                if (!isWeatherEnabled) {
                    editorImage.setImageResource(R.drawable.s_strike_disabled);
                } else {
                    int imgId = R.drawable.strike_silent;
                    ConfigManager store = ConfigManager.getInstance(context);
                    if (!store.isAllClockSilent()) {
                        boolean isRingtoneEnabled = LogicFactory.getMediaPlayLogic(context).isSysAllowPlayMusic();
                        MediaSettings settings = LogicFactory.getMediaSettingsLogic(context).getStrikeMediaSettings();
                        if (settings.getVolumeValue() != 0 && (isRingtoneEnabled || settings.isSilentRing())) {
                            imgId = R.drawable.s_strike;
                        }
                    }
                    editorImage.setImageResource(imgId);
                }
            }
        }
    }

    public static void bindNumber(NumberView view, long refreshInterval, int templateId) {
        if (view != null) {
            view.show();
            // The second argument is 0 for template id 7 and 2 for any other template.
            view.showNumbers(refreshInterval, templateId == 7 ? 0 : 2);
            view.start();
        }
    }

    public final void start() {
        numberView.stop();// remove handler
    }

    /**
     * When the lookup throws a NoClockInOneMonthException, clock stays null and noneInNextMonth stays true,
     * so the "none in one month" text is shown. When the lookup succeeds but returns null, the
     * plain "no clock" text is shown instead.
     */
    public final void refresh(Context context, boolean sleepClock) {
        Clock clock = null;
        boolean noneInNextMonth = true;
        try {
            clock = logic.getNextPageAlarmClock(true);
            noneInNextMonth = false;
        } catch (NoClockInOneMonthException e) {
        }

        // stop 加载时绑定的引用及其他
        numberView.stop();

        if (clock == null) {
            if (noneInNextMonth) {
                noneClockText.setText(R.string.str_none_clock_in_one_month);
            } else {
                noneClockText.setText(R.string.str_none_clock_text);
            }
            noneClockText.setVisibility(View.VISIBLE);

            // The digits are removed and the title collapsed, so only the message stays visible.
            numberView.removeAllViews();
            titleInfo.setVisibility(View.GONE);
            // 默认的休眠icon
            if (sleepClock) {
                iconView.setImageResource(R.drawable.sleep_default_icon);
            } else {
                // 默认的翻牌icon
                iconView.setImageResource(R.drawable.default_icon);
            }
        } else {
            if (sleepClock) {
                iconView.setImageBitmap(IconUtils.getSleepIconBitmap(context, clock));
            } else {
                iconView.setImageBitmap(IconUtils.getLargeBitmap(context, clock));
            }
            titleInfo.setVisibility(View.VISIBLE);
            noneClockText.setVisibility(View.GONE);
            // Counts toward the next trigger, and uses the next alarm time once onTime has passed.
            // Example: now 1,000 and onTime 5,000 give 4,000; onTime 500 with next alarm 9,000
            // gives 8,000.
            long refreshInterval = (clock.getOnTime() < TimeUtils.now()) ? clock.getNextAlarmTime() - TimeUtils.now()
                    : clock.getOnTime() - TimeUtils.now();
            titleInfo.setText(context.getString(R.string.str_next_alarm_info, clock.getTitle()));

            bindNumber(numberView, refreshInterval, clock.getTid());
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        // The container must hold a view with the now id, which the constructor inflates when it
        // is missing.
        container.findViewById(R.id.now).setOnClickListener(listener);
    }
}
