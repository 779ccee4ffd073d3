/*
 * News list card: a ListView fed by NewsListAdapter with the NewsListData, plus a down-arrow
 * footer whose click goes to NewsMoreClickListener. Tapping a row opens the URL stored in that
 * row's tag in HotAreaActivity. The arrow image is cleared when the data carries no URL.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.weburi.HotAreaActivity;
import com.torvonix.android.zdclock.model.info.InfoCardData;
import com.torvonix.android.zdclock.model.info.NewsListData;
import com.torvonix.android.zdclock.util.StringUtils;

/**
 * 新闻列表类型的InfoCardView
 */
public class NewsListInfoCardView extends AbsRecommendInfoCardView 
						implements AdapterView.OnItemClickListener {

	private ListView listView;
    private ImageView arrowView;
    private NewsListAdapter newsAdapter;

    public NewsListInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // cardInfo is still null here, so no adapter is made; bindData creates it once bindCard
        // has supplied data.
        initAdapter();
        initViews();
    }

    private void initAdapter() {
        if (cardInfo != null) {
        	newsAdapter = new NewsListAdapter(this, getContext(), ((NewsListData)cardInfo));
        }
    }

    public NewsListInfoCardView(Context context, InfoCardData info) {
        super(context, info);

        initAdapter();
        initViews();
        bindData();
    }

    private void initViews() {
        initLayout(R.layout.info_card_news_list_layout);
        listView = (ListView) findViewById(R.id.news_list);
        // 底部箭头
        {
            arrowView = new ImageView(getContext());
            // Raw pixels, not scaled for screen density.
            int padding = 10;
            arrowView.setPadding(0, padding, 0, padding);
            arrowView.setImageResource(R.drawable.arrow_down);
            arrowView.setOnClickListener(new NewsMoreClickListener(this));
            // The footer is added here, before bindData calls setAdapter, because older ListView
            // versions reject addFooterView after an adapter is set.
            listView.addFooterView(arrowView);
        }
        listView.setOnItemClickListener(this);
    }
    
    final boolean hasNews() {
    	return cardInfo != null && StringUtils.isNotEmpty(((NewsListData)cardInfo).getUrl());
    }

    @Override
    protected final void bindData() {
        // cardInfo must be a non-null NewsListData when this runs, since both initAdapter and
        // setData depend on it.
        if (newsAdapter == null) {
        	initAdapter();
        }
        listView.setAdapter(newsAdapter);
        newsAdapter.setData(((NewsListData)cardInfo));
        newsAdapter.notifyDataSetChanged();
        
        if (!hasNews()) {
        	// Clearing the image hides the arrow while keeping the footer row and its padding.
        	arrowView.setImageBitmap(null);
        } else {
            arrowView.setImageResource(R.drawable.arrow_down);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> viewGroup, View view, int index, long id) {
		// Only views carrying a string under the R.id.title tag open a page; any view without that
		// tag is ignored.
		String url = (String) view.getTag(R.id.title);
		if (url != null) {
			Intent hotAreaActivity = new Intent(getContext(), HotAreaActivity.class);
			hotAreaActivity.putExtra("webview_url", url);
			getContext().startActivity(hotAreaActivity);
		}
	}
}
