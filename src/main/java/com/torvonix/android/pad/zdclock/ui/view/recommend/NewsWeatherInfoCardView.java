/*
 * News-and-weather card. A MyListView shows the news list through NewsWeatherAdapter with a
 * more-button footer, and header views show the news date, the weather city, and a weather
 * description with temperature from WeatherIconMapper. Row taps report event code 5 through the
 * callback before opening the row's URL in HotAreaActivity. Setting a callback with bind true
 * reports event code 8. The more button is visible only when the news list has a URL.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.WeatherIconMapper;
import com.torvonix.android.pad.zdclock.ui.view.viewwithoutlogic.MyListView;
import com.torvonix.android.pad.zdclock.ui.weburi.HotAreaActivity;
import com.torvonix.android.zdclock.model.info.InfoCardData;
import com.torvonix.android.zdclock.model.info.NewsWeatherData;
import com.torvonix.android.zdclock.model.info.WeatherInfoData;
import com.torvonix.android.zdclock.util.StringUtils;

/**
 * 包含天气和新闻列表的InfoCardView
 */
public class NewsWeatherInfoCardView extends AbsRecommendInfoCardView 
						implements AdapterView.OnItemClickListener {
	
	private NewsWeatherAdapter newsAdapter;
	private MyListView listView;
    private View moreButton;

    public NewsWeatherInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cleared before initViews so the layout is added without padding.
        paddingEnabled = false;
        initAdapter();
        initViews();
    }

    private void initAdapter() {
        // No adapter is made while there is no card or no news list; bindData retries each time it
        // runs.
        if (cardInfo != null && ((NewsWeatherData)cardInfo).getNewsList() != null) {
        	newsAdapter = new NewsWeatherAdapter(this,
        			getContext(), ((NewsWeatherData)cardInfo).getNewsList());
        }
    }

    public NewsWeatherInfoCardView(Context context, InfoCardData info) {
        super(context, info);
        paddingEnabled = false;
        initAdapter();
        initViews();
        bindData();
    }

    private void initViews() {
        initLayout(R.layout.info_card_news_weather_layout);
        listView = (MyListView) findViewById(R.id.news_list);
        {
            // The footer is inflated from its own layout and attached before any setAdapter call
            // in bindData, as older ListView versions require.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.news_more, null);
			moreButton = ((Button) view.findViewById(R.id.btn_more));
			moreButton.setOnClickListener(new WeatherNewsMoreClickListener(this));
            listView.addFooterView(view);
		}
        listView.setOnItemClickListener(this);
    }
    
    final boolean hasNews() {
    	return cardInfo != null
    			&& ((NewsWeatherData)cardInfo).getNewsList() != null
    			&& StringUtils.isNotEmpty(((NewsWeatherData)cardInfo).getNewsList().getUrl());
    }
    
	@Override
	public final void setCallback(Callback callback, boolean bind) {
		super.setCallback(callback, bind);

		// Event 8 goes out only when the caller passes bind true. It is sent after the callback is
		// stored so that dispatchEvent can reach it.
		if (bind) {
			dispatchEvent(8, null);
		}
	}

    @Override
    protected final void bindData() {
        if (newsAdapter == null) {
        	initAdapter();
        }
        // When the card has no news list the adapter is still null, and the list is left without
        // one.
        listView.setAdapter(newsAdapter);
        
        if (cardInfo != null 
        		&& ((NewsWeatherData)cardInfo).getNewsList() != null) {
        	newsAdapter.setData(((NewsWeatherData)cardInfo).getNewsList());
    		newsAdapter.notifyDataSetChanged();
    	}
        
		if (cardInfo != null) {
			// getWeather may be null; the weather views are filled only when it is present.
			WeatherInfoData weatherInfo = ((NewsWeatherData)cardInfo).getWeather();
			TextView dateView = (TextView) findViewById(R.id.info_card_date);
			if (((NewsWeatherData)cardInfo).getNewsList() != null) {
				dateView.setText(((NewsWeatherData)cardInfo).getNewsList().getDate());
			}
			if (weatherInfo != null) {
			TextView weatherCity = (TextView) findViewById(R.id.info_card_weather_city);
			weatherCity.setText(weatherInfo.getCityName());
			
			TextView weatherText = (TextView) findViewById(R.id.info_card_weather_disc);
			// The description is shown unless both day and night codes are 0: day 0 with night 3
			// shows it, while 0 and 0 hides it with INVISIBLE, which keeps its space in the
			// layout.
			if (weatherInfo.getDayWeatherCode() != weatherInfo.getNightWeatherCode()
					|| weatherInfo.getDayWeatherCode() != 0) {
				weatherText.setVisibility(View.VISIBLE);
				String weatherDesc = WeatherIconMapper.getWeatherDesc(getContext(),
						weatherInfo.getDayWeatherCode(), weatherInfo.getNightWeatherCode());
				String temText = weatherInfo.getTemperatureText();
				weatherText.setText(getContext().getString(R.string.info_card_weather_temp_txt, weatherDesc, temText));
			} else {
				weatherText.setVisibility(View.INVISIBLE);
			}
			}
		}
        if (!hasNews()) {
        	moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> viewGroup, View view, int index, long id) {
		// The event is sent for every tap, including rows whose tag holds no URL.
		dispatchEvent(5, null);
		String url = (String) view.getTag(R.id.title);
		if (url != null) {
			Intent hotAreaActivity = new Intent(getContext(), HotAreaActivity.class);
			hotAreaActivity.putExtra("webview_url", url);
			getContext().startActivity(hotAreaActivity);
		}
	}
}
