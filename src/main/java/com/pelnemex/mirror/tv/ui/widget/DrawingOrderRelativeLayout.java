/*
 * Draws the focused child last so that it paints over overlapping siblings. Key events and the
 * drawing-order callback both refresh currentPosition from focus before it is used.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class DrawingOrderRelativeLayout extends RelativeLayout
{
	/**
	 * 最后绘制的子视图位置，初始为0
	 */
	private int							currentPosition	= 0;

	public DrawingOrderRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// 设置支持定制绘制顺序
		setChildrenDrawingOrderEnabled(true);

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// A focused view that is not a direct child gives -1, and the saved position is kept.
		int position = indexOfChild(findFocus());
		if (position >= 0 && position < getChildCount()) {
			setCurrentPosition(position);
			postInvalidate();
		}
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i)
	{
		
		int position = indexOfChild(getFocusedChild());
		if (position >= 0 && position < childCount) {
			setCurrentPosition(position);
		} else if (currentPosition >= childCount) {
			setCurrentPosition(childCount - 1);
		}
		// Swaps the focused slot with the last one: with 4 children and child 1 focused, the draw
		// order is 0, 3, 2, 1.
		if (i == (childCount - 1))
			return currentPosition ;
		else if (i == currentPosition)
			return (childCount  - 1);
		else
			return i;

	}

	public void setCurrentPosition(int index)
	{
		currentPosition = index;
	}
}
