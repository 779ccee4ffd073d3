/*
 * Shows the title of a UrlInfoData card, and a tap on the title opens HotAreaActivity with the
 * card's URL in the "webview_url" extra. Both constructors inflate the same layout; only the data
 * constructor binds at once, and the other waits for bindData.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.weburi.HotAreaActivity;
import com.torvonix.android.zdclock.model.card.InfoCardData;
import com.torvonix.android.zdclock.model.card.UrlInfoData;

public class UrlInfoCardView extends AbsRecommendInfoCardView implements View.OnClickListener
{
    public UrlInfoCardView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initLayout(R.layout.info_card_url_layout);
    }

    public UrlInfoCardView(Context context, InfoCardData dayInfoData)
    {
        super(context, dayInfoData);
        initLayout(R.layout.info_card_url_layout);
        bindData();
    }

    @Override
    protected final void bindData()
    {
        TextView textview = (TextView)findViewById(R.id.title);
        // The listener is attached even when cardInfo is null; onClick checks for null again.
        textview.setOnClickListener(this);
        if (cardInfo != null)
            textview.setText(((UrlInfoData)cardInfo).getTitle());
    }

    @Override
    public void onClick(View view)
    {
        if (cardInfo != null)
        {
            String s = ((UrlInfoData)cardInfo).getUrl();
            // A null URL makes the tap do nothing.
            if (s != null)
            {
                Intent intent = new Intent(getContext(), HotAreaActivity.class);
                intent.putExtra("webview_url", s);
                getContext().startActivity(intent);
            }
        }
    }
}
