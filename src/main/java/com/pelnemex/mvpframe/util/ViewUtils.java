/*
 * Static view helpers with no shared state: detaching a view from its parent, asking ancestors to
 * lay out again, hit-testing a touch in screen coordinates, converting between dp, sp and px with
 * rounding, tinting an EditText cursor through reflection, and measuring a view from its
 * LayoutParams.
 */
package com.pelnemex.mvpframe.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {


    /**
     * 从父容器中移出该View
     *
     * @param view 要移出的View
     */
    public static void removeSelfFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, leaves things unchanged.
        if (null != view) {
            ViewParent parent = view.getParent();
            if (null != parent && parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(view);
            }
        }
    }

    /**
     * 请求父布局重新布局
     *
     * @param view 刷新当前View
     * @param all  是否逐级请求所有父布局，false时只请求第一个未请求布局的父布局
     */
    public static void requestLayoutParent(View view, boolean all) {
        ViewParent parent = view.getParent();
        // The walk ends at the top of the hierarchy, where the parent is no longer a View.
        while (parent != null && parent instanceof View) {
            // Parents that already have a layout pending are passed over and do not count; with
            // all false, the walk stops at the first parent newly asked.
            if (!parent.isLayoutRequested()) {
                parent.requestLayout();
                if (!all) {
                    return;
                }
            }
            parent = parent.getParent();
        }
    }

    /**
     * 当前手指（触摸点）是否落在View中
     */
    public static boolean isTouchInView(MotionEvent event, View view) {
        // The view's on-screen position is compared with the raw screen coordinates of the touch,
        // and both edges count as inside: a view at x=100 with width 50 accepts rawX from 100 to
        // 150.
        int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        boolean left_x = outLocation[0] <= rawX;
        boolean top_y = outLocation[1] <= rawY;
        boolean right_x = rawX <= outLocation[0] + view.getWidth();
        boolean bottom_y = rawY <= outLocation[1] + view.getHeight();
        if (left_x && top_y && right_x && bottom_y) {
            return true;
        } else {
            return false;
        }
    }

    //--------------------------------------------------------------------------
    //----------------------------获取View的封装方法-----------------------------
    //--------------------------------------------------------------------------

    /**
     * 找到view中的view
     *
     * @param from_view view
     * @param id        view id
     */
    public static <T> T findViewById(View from_view, int id) {
        // Unchecked cast; choosing the wrong T fails with ClassCastException where the result is
        // used.
        return (T) from_view.findViewById(id);
    }


    /**
     * dp - px
     */
    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5+0.5=23.0, so 23
        // px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * px - dp
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 45 px at density 1.5 gives 30+0.5, truncated to 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    //--------------------------------------------------------------------------
    //----------------------------EditView扩展-----------------------------
    //--------------------------------------------------------------------------

    /**
     * 更改光标颜色
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            // Reads the cursor drawable's resource id from a private TextView field, then finds
            // the editor object that holds the drawn cursors.
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Two separately loaded copies fill the editor's two cursor slots, each tinted with
            // SRC_IN so only the cursor's shape takes the colour.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().
                    getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().
                    getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting: 42 px at 3.0 gives 14+0.5, so 14
        // sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // 14 sp at a scale of 3.0 gives 42+0.5, truncated to 42 px.
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 按LayoutParams的宽高测量View，没有LayoutParams时不测量
     */
    public static void measureView(View view) {

        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Without LayoutParams nothing is measured, so the measured size stays as it was.
        if (p == null) {
            return;
        }

        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only a positive size becomes EXACTLY; 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay
        // UNSPECIFIED, letting the view choose.
        if (p.width > 0) {

            width = View.MeasureSpec.makeMeasureSpec(
                    p.width, View.MeasureSpec.EXACTLY);
        }

        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (p.height > 0) {

            height = View.MeasureSpec.makeMeasureSpec(p.height,
                    View.MeasureSpec.EXACTLY);
        }

        // Afterwards getMeasuredWidth and getMeasuredHeight hold the result.
        view.measure(width, height);
    }
}
