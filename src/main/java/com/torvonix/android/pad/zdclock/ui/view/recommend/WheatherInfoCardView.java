/*
 * Fills a weather card from WeatherInfoData. It shows an icon and a wind and temperature-range
 * line built by WeatherIconMapper, plus the weather text, the formatted temperature, the city and
 * the last update time. A warm-tip notice appears only when the tip has text. Both constructors
 * keep the application context and inflate the views; only the data constructor binds at once,
 * while the layout constructor waits for bindData. The background and city are wired to onClick.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.helper.WeatherIconMapper;
import com.torvonix.android.zdclock.model.card.InfoCardData;
import com.torvonix.android.zdclock.model.card.WeatherInfoData;

import java.util.Calendar;

public class WheatherInfoCardView extends AbsRecommendInfoCardView implements View.OnClickListener
{
    private ImageView weatherIcon;
    /**
     * Application context from the constructor, used for string resources and WeatherIconMapper.
     */
    private Context context;
    private RelativeLayout weatherBg;
    private TextView timeText;
    private TextView tempText;
    private TextView windTempText;
    private TextView cityText;
    private TextView weatherText;
    private TextView warmText;
    private RelativeLayout warmNoticeLayout;

    public WheatherInfoCardView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext.getApplicationContext();
        initViews();
    }

    public WheatherInfoCardView(Context paramContext, InfoCardData paramDayInfoData)
    {
        super(paramContext, paramDayInfoData);
        this.context = paramContext.getApplicationContext();
        initViews();

        bindData3();
    }

    private void initViews()
    {
        initLayout(R.layout.info_card_weather_layout);
        this.weatherBg = ((RelativeLayout)findViewById(R.id.info_card_weather_bg));
        this.weatherIcon = ((ImageView)findViewById(R.id.info_card_weather_img));
        this.weatherText = ((TextView)findViewById(R.id.info_card_weather_text));
        this.tempText = ((TextView)findViewById(R.id.info_card_weather_temp));
        this.windTempText = ((TextView)findViewById(R.id.info_card_weather_wind_temprange));
        this.cityText = ((TextView)findViewById(R.id.info_card_weather_city));
        this.timeText = ((TextView)findViewById(R.id.info_card_weather_time));
        this.warmText = ((TextView)findViewById(R.id.warm_text));
        this.warmNoticeLayout = ((RelativeLayout)findViewById(R.id.warm_notice));

        this.weatherBg.setOnClickListener(this);
        this.cityText.setOnClickListener(this);
    }

    private void bindData3()
    {
        // With no cardInfo, every view keeps the text and images from the inflated layout.
        if (this.cardInfo != null)
        {
            WeatherInfoData localWeatherInfoData = (WeatherInfoData)this.cardInfo;
            // The icon resource id comes from WeatherIconMapper for the numeric weather code.
            this.weatherIcon.setImageResource(WeatherIconMapper.getIconResId(localWeatherInfoData.getWeatherCode()));
            this.weatherText.setText(localWeatherInfoData.getWeatherText());
            this.windTempText.setText(WeatherIconMapper.getWindTempText(this.context, localWeatherInfoData.getWind(), localWeatherInfoData.getTempRange()));
            // The temperature is formatted through a string resource, with the integer reading as
            // its single argument.
            this.tempText.setText(this.context.getString(R.string.weather_temperature_unit, new Object[] { Integer.valueOf(localWeatherInfoData.getTemperature()) }));
            this.cityText.setText(localWeatherInfoData.getCity());

            TextView localTextView1 = this.timeText;
            long l = localWeatherInfoData.getUpdateTime();
            Log.i("ZDClock", "updateTime:" + l);
            Calendar localCalendar = Calendar.getInstance();
            // updateTime is in epoch milliseconds; the Calendar round trip passes the same value
            // to DateUtils.format with the pattern from resources.
            localCalendar.setTimeInMillis(l);
            localTextView1.setText("" + DateUtils.format(localCalendar.getTimeInMillis(), this.context.getString(R.string.date_pattern_yyyy_mm_dd_hh_mm)));
            String warmTip = localWeatherInfoData.getWarmTip();

            // A null or empty tip hides the notice layout; otherwise the layout is shown with the
            // tip text.
            if ((warmTip != null) && (!warmTip.equals("")))
            {
                this.warmNoticeLayout.setVisibility(View.VISIBLE);
                this.warmText.setText(warmTip);
            }
            else
            {
                this.warmNoticeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void bindData()
    {
        bindData3();
    }

    @Override
    public void onClick(View paramView)
    {
        // Background and city clicks land here; the method reads the view id and takes no further
        // action.
        paramView.getId();
    }
}
