/*
 * Template whose icons come from Android drawable resources. A small and a large resource id are
 * stored, and each icon request decodes its resource afresh, with no caching, then returns a
 * mutable ARGB_8888 copy.
 */
package com.torvonix.android.zdclock.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LTemplate extends Template {

	private static final long serialVersionUID = -8263122168068076748L;

	private int smallResId;
	private int largeResId;
	
	/**
	 * 创建大头贴模版
	 * @param tid 模版id
	 */
	public LTemplate(int tid) {
		// Only the template id is set; both resource ids stay 0 until their setters run.
		setTid(tid);
	}
	
	/**
	 * 创建大头贴模版
	 * @param tid 模版id
	 * @param name 模版名称
	 */
	public LTemplate(int tid, String name) {
		setTid(tid);
		setName(name);
	}

	/**
	 * 获取小图的资源id
	 * @return  小图的资源id
	 */
	public int getSmallResId() {
		return smallResId;
	}

	/**
	 * 设置小图的资源id
	 * @param smallResId  小图的资源id
	 */
	public void setSmallResId(int smallResId) {
		this.smallResId = smallResId;
	}

	/**
	 * 获取大图的资源id
	 * @return 大图的资源id
	 */
	public int getLargeResId() {
		return largeResId;
	}

	/**
	 * 设置大图的资源id
	 * @param largeResId  大图的资源id
	 */
	public void setLargeResId(int largeResId) {
		this.largeResId = largeResId;
	}
	
	@Override
	public Bitmap getLargeIconBitmap(Context context) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				largeResId);
		// copy(..., true) yields a mutable ARGB_8888 bitmap; largeResId must decode to a bitmap,
		// since a null decode result makes this call throw NullPointerException.
		icon = icon.copy(Bitmap.Config.ARGB_8888, true);
		return icon;
	}

	@Override
	public Bitmap getSmallIconBitmap(Context context) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				smallResId);
		icon = icon.copy(Bitmap.Config.ARGB_8888, true);
		return icon;
	}
}
