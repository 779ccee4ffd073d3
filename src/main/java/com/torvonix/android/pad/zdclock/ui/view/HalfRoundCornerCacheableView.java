/*
 * Image view that clips its drawing to a rectangle with square left corners and rounded right
 * corners before the cached image is drawn. The view is switched to a software layer in its
 * constructor.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torvonix.android.common.display.DisplayUtils;
import com.torvonix.android.pad.zdclock.ui.view.cacheableview.CacheableImageView;
import com.torvonix.android.pad.zdclock.utils.ViewLayerUtils;

public class HalfRoundCornerCacheableView extends CacheableImageView
{
  public HalfRoundCornerCacheableView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    ViewLayerUtils.setSoftwareLayer(this);
  }

  /**
   * Radius f is 4dp in pixels, e.g. 8px at density 2. Each arc uses a 2f by 2f square in a right
   * corner, turning from the top edge to the right edge and from the right edge to the bottom
   * edge. If the clip throws, the trace is printed and the image is drawn unclipped.
   */
  protected void onDraw(Canvas paramCanvas)
  {
    try
    {
      int i = getWidth();
      int j = getHeight();
      float f = DisplayUtils.getDensity(getContext()) * 4.0F;
      Path localPath = new Path();
      localPath.moveTo(0.0F, 0.0F);
      localPath.lineTo(i - f, 0.0F);
      localPath.arcTo(new RectF(i - 2.0F * f, 0.0F, i, 2.0F * f), -90.0F, 90.0F);
      localPath.lineTo(i, j - f);
      localPath.arcTo(new RectF(i - 2.0F * f, j - f * 2.0F, i, j), 0.0F, 90.0F);
      localPath.lineTo(0.0F, j);
      localPath.lineTo(0.0F, 0.0F);
      localPath.close();
      paramCanvas.clipPath(localPath);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    super.onDraw(paramCanvas);
  }
}
