/*
 * Shows a video card with a title, optional content text and one of two button styles chosen by
 * the data's button type. Clicks are handed to listener objects built with this view.
 * tryOpenVideoItems walks the card's items, trying to view a URI or launch an app, and reports the
 * first that opens. videoData is filled by the data constructor or by bindData before bindData2
 * reads it.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.helper.ImageCropper;
import com.torvonix.android.zdclock.model.card.InfoCardData;
import com.torvonix.android.zdclock.model.card.VedioInfoData;
import com.torvonix.android.zdclock.model.card.VedioItem;
import com.torvonix.android.zdclock.util.StringUtils;

import java.util.Iterator;

public class VedioInfoCardView extends AbsRecommendInfoCardView
{

    public VedioInfoCardView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews();
    }

    public VedioInfoCardView(Context context, InfoCardData dayInfoData)
    {
        super(context, dayInfoData);
        // videoData must be set before bindData2 reads it; the layout constructor leaves it null
        // until bindData runs.
        videoData = (VedioInfoData)dayInfoData;
        initViews();
        bindData2();
    }

    private boolean tryOpenApp(String pkgName)
    {
        try
        {
            // Any exception from launchApp gives false, so the caller moves on to the next item.
            ImageCropper.launchApp(getContext(), pkgName);
            return true;
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    private boolean tryOpenVideo(String uri, String pkgName)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            // A non-empty package name limits the VIEW intent to that app; otherwise any matching
            // app may handle it.
            if(StringUtils.isNotEmpty(pkgName))
                intent.setPackage(pkgName);
            Uri vedioUri = Uri.parse(uri);
            intent.setFlags(0x10000000);
            intent.setData(vedioUri);
            // Any exception, such as ActivityNotFoundException when nothing handles the URI or a
            // failure parsing a null uri, returns false.
            getContext().startActivity(intent);
            return true;
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    private void initViews()
    {
        initLayout(R.layout.info_card_video_layout);
        titleView = (TextView)findViewById(R.id.vedio_title);
        contentView = (TextView)findViewById(R.id.vedio_content);
    }

    private void bindData2()
    {
        titleView.setText(videoData.getTitle());

        if(StringUtils.isNotEmpty(videoData.getContent()))
        {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(videoData.getContent());
        } else
        {
            contentView.setVisibility(View.GONE);
        }
        findViewById(R.id.info_card_vedio_item).setOnClickListener(new VedioItemClickListener(this));
        // Button type 1 reveals the image play button group; any other value reveals the
        // user-defined group and its text. Only the chosen group is made visible here.
        if(videoData.getButtonType() == 1)
        {
            ViewGroup viewgroup = (ViewGroup)findViewById(R.id.btn_type_play);
            viewgroup.setVisibility(View.VISIBLE);
            ((ImageView)viewgroup.findViewById(R.id.play_btn)).setOnClickListener(new VedioPlayClickListener(this));
        } else
        {
            ViewGroup viewgroup1 = (ViewGroup)findViewById(R.id.btn_type_user_define);
            viewgroup1.setVisibility(View.VISIBLE);
            // Both groups hold a view with id play_btn, so each lookup is scoped to its own group.
            Button button = (Button)viewgroup1.findViewById(R.id.play_btn);
            button.setText(videoData.getButtonText());
            button.setOnClickListener(new VedioUserDefineClickListener(this));
        }
    }

    private TextView titleView;
    private TextView contentView;
    private VedioInfoData videoData;

    @Override
    protected final void bindData()
    {
        // cardInfo must be a VedioInfoData or the cast throws.
        videoData = (VedioInfoData)cardInfo;

        bindData2();
    }

    // Tries each item in turn (type 1: view URI, type 0: launch app) until one opens.
    public final void tryOpenVideoItems()
    {

        VedioInfoData vedioinfodata = videoData;
        // An empty item list dispatches nothing, and item types other than 0 and 1 count as
        // failures. Example: items of type 2, then a type 0 that throws, then a type 1 that
        // starts, dispatch event 9 with the third item's target.
        Iterator iterator = vedioinfodata.getItems().iterator();

        do
        {
            if(!iterator.hasNext())
                break;
            VedioItem vedioitem = (VedioItem)iterator.next();
            boolean flag;
            if(vedioitem.type == 1)
                flag = tryOpenVideo(vedioitem.target, vedioitem.packageName);
            else
            if(vedioitem.type == 0)
                flag = tryOpenApp(vedioitem.target);
            else
                flag = false;
            if(flag)
            {

                dispatchEvent(9, vedioitem.target);
                break;
            }
        } while(true);

    }

    public final void disableClicks()
    {
        // Disables the item area and both buttons, including the group that bindData2 did not
        // reveal.
        findViewById(R.id.info_card_vedio_item).setClickable(false);
        ((Button)((ViewGroup)findViewById(R.id.btn_type_user_define)).findViewById(R.id.play_btn)).setClickable(false);
        ((ImageView)((ViewGroup)findViewById(R.id.btn_type_play)).findViewById(R.id.play_btn)).setClickable(false);
    }
}
