/*
 * Adds card state and outgoing hooks to the info card: the bound InfoCardData and its list
 * position, an ActionHandler that receives click reports carrying the card id, and a Callback that
 * receives event codes. bindCard stores new data and then calls the subclass's bindData, which
 * reads cardInfo and position.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.action.ActionHandler;
import com.torvonix.android.zdclock.model.info.InfoCardData;

/**
 * 处理推荐区域展示的基类
 */

public abstract class AbsRecommendInfoCardView extends AbsInfoCardView {
	
	protected CardListener cardListener;
	protected Callback callback;
	/**
	 * Stays -1 until bindCard supplies a position.
	 */
	protected int position = -1;
	
    public AbsRecommendInfoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public final void dispatchEvent(int eventCode, Object eventData) {
    	if (callback != null) {
    		callback.onEvent(eventCode, eventData);
    	}
    }

	protected ActionHandler actionHandler;
	protected InfoCardData cardInfo;
    
    public AbsRecommendInfoCardView(Context context, InfoCardData info) {
    	super(context, info);
    	cardInfo = info;
	}
    
    public final void setActionHandler(ActionHandler handler) {
    	this.actionHandler = handler;
    }
    
    /**
     * The bind flag is unused here; subclasses may override to act on it.
     */
    public void setCallback(Callback callback, boolean bind) {
   		this.callback = callback;
    }
    
    public final void setCardListener(CardListener cardListener) {
		this.cardListener = cardListener;
	}
    
    public final void bindCard(InfoCardData cardInfo, int position) {
    	// A null card is ignored so the previous data stays. Position is stored before bindData so
    	// the subclass sees both together.
    	if (cardInfo != null) {
    		this.cardInfo = cardInfo;
    		this.position = position;
    		bindData();
    	}
    }

    protected final void initLayout(int layoutId) {
    	addLayout(layoutId);
        setBackgroundResource(R.color.clock_more_bg_color);
    }
    
    protected abstract void bindData();
    
    public void onShown() {};
    public void onHidden() {};
    
	public final int getInfoId() {
		// -1 stands for no bound card, both here and in reportClick.
		return cardInfo == null ? -1 : cardInfo.getId();
	}

	protected final void reportClick() {
		if (actionHandler != null) {
			actionHandler.onAction(cardInfo == null ? -1 : cardInfo.getId());
		}
	}
}
