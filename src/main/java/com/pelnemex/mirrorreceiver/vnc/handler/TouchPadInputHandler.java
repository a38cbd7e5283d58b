/*
 * Turns touch input on the VNC canvas into remote cursor, click, scroll and drawing events for
 * touchpad mode. Single-finger scrolls move the remote cursor relative to where it already is, and
 * taps click at that position. A long press sends a press and keeps passing true on later moves
 * until an ACTION_UP clears longPressing. Two-finger gestures become scroll events sent through
 * EventDispatcher with code 4664, and a brief two-finger tap becomes a right click. With drawing
 * enabled, onTouchEvent consumes every event and sends stroke points instead.
 */
package com.pelnemex.mirrorreceiver.vnc.handler;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelnemex.mirrorreceiver.vnc.activity.VncCanvasActivity;
import com.pelnemex.mirrorreceiver.vnc.bean.PointerEvent;
import com.pelnemex.mirrorreceiver.vnc.bean.ScrollEvent;
import com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler;
import com.pelnemex.mirrorreceiver.vnc.mgr.EventDispatcher;

public class TouchPadInputHandler extends GestureHandler {
    private final String tag = "TouchPadInputHandler";
    VncCanvasActivity activity;
    float downX;
    float downY;
    /**
     * Time of the second finger's down; a pointer up within 1000 ms of it can count as a right
     * click.
     */
    long pointerDownTime;

    private boolean longPressing;

    /**
     * Last raw touch position during a long press, so each event moves the cursor by the delta
     * since the previous one.
     */
    float lastTouchX;
    float lastTouchY;

    /**
     * Distance between the two pointers when the second finger went down; a later spacing within
     * 20 px of it counts as a two-finger pan.
     */
    double pinchSpacing;

    /**
     * Keeps the sign and maps the magnitude: 1 to 3 gives 1, up to 10 gives 0.34v, above 90 gives
     * 3v, the rest v²/30. For example 20 gives about 13.3, 60 gives 120 and 100 gives 300; 0.5
     * falls to the 0.34 branch and gives 0.17.
     */
    private float accelerate(float v) {
        // v: 位移(负表示方向)
        float a = v > 0 ? 1 : -1;
        v = Math.abs(v);
        if (v >= 1 && v <= 3)
            return a;

        if (v <= 10)
            return a * (float) (v * 0.34);

        if (v <= 30)
            return a * (v / 30 * v);
        if (v > 90)
            return a * (float) (v * 3);

        return a * (v / 30 * v);
    }

    public TouchPadInputHandler(VncCanvasActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public String getName() {
        return "TOUCHPAD_MODE";
    }

    @Override
    public boolean onTrackballEvent(MotionEvent e) {
        return activity.handleTrackballEvent(e);
    }

    @Override
    public boolean onGenericMotion(MotionEvent evt) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent evt) {
        return false;
    }

    /**
     * Mutates the event so a click or scroll lands at the remote cursor rather than where the
     * finger touched.
     */
    private void keepRemoteMouseInPlace(MotionEvent evt) {
        Log.d(tag, "remoteMouseStayPut");
        evt.setLocation(activity.getCanvasView().mouseX, activity.getCanvasView().mouseY);
    }

    /**
     * Alpha 99 for pen type 11, 66 for type 10, otherwise ff, followed by the pen colour's RRGGBB;
     * pen type 10 with pure red gives "66ff0000".
     */
    private String getPointerColor() {
        long now = System.currentTimeMillis();
        int color = activity.getDrawingState().penType == 11 ? 0x99 : (activity.getDrawingState().penType == 10 ? 0x66 : 0xff);
        String result = Integer.toHexString(color);
        if (result.length() == 1)
            result = "0" + result;
        result += colorToHex(activity.getDrawingState().penColor);
        return result;
    }

    /**
     * Drops alpha and pads each channel to two lowercase hex digits; Color.rgb(10, 255, 0) gives
     * "0aff00".
     */
    public String colorToHex(int color) {
        StringBuffer result = new StringBuffer();
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        result.append(r).append(g).append(b);
        return result.toString();
    }


    /**
     * Pen type 11 gives 1, 6 gives 3, 10 gives 14, any other 0; size 3 doubles it and size 4
     * quadruples it. Type 10 at size 3 gives 28; unknown types stay 0 at any size.
     */
    private int getButtonMask() {
        long now = System.currentTimeMillis();
        int result;
        if (activity.getDrawingState().penType == 11)
            result = 1;
        else if (activity.getDrawingState().penType == 6)
            result = 3;
        else if (activity.getDrawingState().penType == 10)
            result = 14;
        else
            result = 0;
        // scale by pen size
        if (activity.getDrawingState().penSize == 4)
            result = result * 4;
        else if (activity.getDrawingState().penSize == 3)
            result = result * 2;
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        activity.flingScroller.stop();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d(tag, "onDoubleTap e:" + e.getAction());
        keepRemoteMouseInPlace(e);
        // Left tap to send a double-tap to the VNC server...
        activity.getCanvasView().processPointerEvent(e, true);
        // The same event is rewritten to UP, DOWN, UP so the server gets two clicks at the cursor;
        // the first call keeps the action the event arrived with.
        e.setAction(MotionEvent.ACTION_UP);
        activity.getCanvasView().processPointerEvent(e, false);
        e.setAction(MotionEvent.ACTION_DOWN);
        activity.getCanvasView().processPointerEvent(e, true);
        e.setAction(MotionEvent.ACTION_UP);
        return activity.getCanvasView().processPointerEvent(e, false);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(tag, "onLongPress");
        longPressing = true;
        lastTouchX = e.getX();
        lastTouchY = e.getY();
        keepRemoteMouseInPlace(e);
        // Moves in onScroll and onTouchEvent keep passing true while longPressing is set.
        activity.getCanvasView().processPointerEvent(e, true);
        // no up yet until scroll stop
    }

    @Override
    public boolean onScroll(
            MotionEvent e1,
            MotionEvent e2,
            float distanceX,
            float distanceY) {
        Log.d(tag, "onScroll");
        // It is ignored while the inherited inScaling flag is set.
        if (e2.getPointerCount() > 1) {
            Log.d(tag, "onScroll inScaling：" + inScaling);
            // Multi-touch scroll: send wheel event.
            if (inScaling) {
                return false;
            }
            Log.d(tag, "onScroll distanceY:" + distanceY + "distanceX：" + distanceX + "e1A" + e1.getAction() + "e2A" + e2.getAction());
            // Only vertical steps over 10 px scroll, one event per callback; negative distanceY,
            // meaning the finger moved down since the last callback, sends true.
            if (Math.abs(distanceY) > 10) {
                if (activity.getCanvasView() == null) {
                    activity.finish();
                    return true;
                }
                keepRemoteMouseInPlace(e2);
                if (distanceY < 0) {
                    EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) e2.getX(), (int) e2.getY(), true));
                } else {
                    EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) e2.getX(), (int) e2.getY(), false));
                }
            }
        } else {
            Log.d(tag, "onScroll scale:" + activity.getCanvasView().getScale() + "distanceX:" + distanceX + "distanceY:" + distanceY);
            // Move the remote pointer by the scaled scroll distance
            float scrollx = -distanceX * activity.getCanvasView().getScale();
            float scrolly = -distanceY * activity.getCanvasView().getScale();
            scrollx *= 2;
            scrolly *= 2;
            float x = activity.getCanvasView().mouseX + scrollx;
            float y = activity.getCanvasView().mouseY + scrolly;
            // lastTouch is kept current here so the delta computed in onTouchEvent starts from
            // this position.
            if (longPressing) {
                if (e2.getAction() == MotionEvent.ACTION_UP)
                    longPressing = false;

                lastTouchX = e2.getX();
                lastTouchY = e2.getY();
                e2.setLocation(x, y);
                return activity.getCanvasView().processPointerEvent(e2, true);
            }
            e2.setLocation(x, y);
            activity.getCanvasView().processPointerEvent(e2, false);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d(tag, "onSingleTapConfirmed");
        // The third argument is true for a multi-pointer tap or when rightButtonMode is on.
        boolean multiTouch = e.getPointerCount() > 1;

        keepRemoteMouseInPlace(e);

        activity.getCanvasView().processMouseButtonEvent(e, true, multiTouch || activity.getCanvasView().rightButtonMode);
        e.setAction(MotionEvent.ACTION_UP);
        return activity.getCanvasView().processMouseButtonEvent(e, false, multiTouch || activity.getCanvasView().rightButtonMode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.d(tag, "onTouchEvent");
        if (activity.getDrawingState().isActive())
            activity.getDrawingState().setActive(false);

        // Compares getAction unmasked, so second-finger down/up match no case and send nothing.
        // The last argument is 0 on down, 2 on move, 4 on up; drawMode 1 goes to drawStroke, other
        // modes dispatch a PointerEvent with code 4372.
        if (activity.drawingEnabled) {
            if (activity.getCanvasView() == null) {
                activity.finish();
                return true;
            }
            int x = activity.getCanvasView().translateX(e.getX());
            int y = activity.getCanvasView().translateY(e.getY());
            Log.d(tag, "xxxx:" + x + " yyyy:" + y);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (activity.getSessionConfig().drawMode == 1)
                        activity.drawStroke(getPointerColor(), getButtonMask(), x, y, 2);
                    else
                        EventDispatcher.getInstance().dispatch(4372, new PointerEvent(getPointerColor(), getButtonMask(), x, y, 2));
                    break;
                case MotionEvent.ACTION_UP:
                    if (activity.getSessionConfig().drawMode == 1)
                        activity.drawStroke(getPointerColor(), getButtonMask(), x, y, 4);
                    else
                        EventDispatcher.getInstance().dispatch(4372, new PointerEvent(getPointerColor(), getButtonMask(), x, y, 4));
                    activity.getDrawingState().strokeCount++;
                    activity.getDrawingState().strokePointCount = 0;
                    activity.getDrawingState().onStrokeEnd();
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (activity.getSessionConfig().drawMode == 1)
                        activity.drawStroke(getPointerColor(), getButtonMask(), x, y, 0);
                    else
                        EventDispatcher.getInstance().dispatch(4372, new PointerEvent(getPointerColor(), getButtonMask(), x, y, 0));
                    break;
            }
            return true;
        }
        // The delta is scaled by canvas scale times 3 and then accelerated: a 4 px move at scale 1
        // becomes 12, which accelerate turns into 4.8.
        if (longPressing) {
            float difx = e.getX() - lastTouchX;
            float dify = e.getY() - lastTouchY;

            lastTouchX = e.getX();
            lastTouchY = e.getY();
            difx = difx * activity.getCanvasView().getScale() * 3;
            dify = dify * activity.getCanvasView().getScale() * 3;
            float adjustedX = accelerate(difx);
            float adjustedY = accelerate(dify);
            float x = activity.getCanvasView().mouseX + adjustedX;
            float y = activity.getCanvasView().mouseY + adjustedY;
            if (e.getAction() == MotionEvent.ACTION_UP)
                longPressing = false;
            e.setLocation(x, y);
            return activity.getCanvasView().processPointerEvent(e, true);
        }
        // Masked here so second-finger down and up are recognised; unhandled events go to the
        // superclass.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                // Only on devices reporting manufacturer "samsung", with two or more pointers and
                // over 10 px of vertical travel since the second finger went down.
                if ("samsung".equals(Build.MANUFACTURER) && Math.abs(y - downY) > 10 && e.getPointerCount() > 1) {
                    // 平移距离大于临界值，且两点间距变化小于临界值认为是两指平移
                    float x1 = e.getX();
                    float y1 = e.getY();
                    float x2 = e.getX(1);
                    float y2 = e.getY(1);
                    double dis = distance(x1, y1, x2, y2);
                    // Scrolls at the cursor, sending true when the finger moved up from downY;
                    // otherwise falls through to the superclass.
                    if (Math.abs(dis - pinchSpacing) < 20) {
                        keepRemoteMouseInPlace(e);
                        if (y - downY < 0)
                            EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) e.getX(), (int) e.getY(), true));
                        else
                            EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) e.getX(), (int) e.getY(), false));
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 按下
                Log.d(tag, "MotionEvent.ACTION_POINTER_DOWN count:" + e.getPointerCount());
                if (e.getPointerCount() > 1) {
                    // 第二个手指按下，记录位置，判断是否带动作
                    downX = e.getX();
                    downY = e.getY();
                    pointerDownTime = System.currentTimeMillis();
                    pinchSpacing = distance(downX, downY, e.getX(1), e.getY(1));
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                Log.d(tag, "MotionEvent.ACTION_POINTER_UP");
                float x = e.getX();
                float y = e.getY();
                // The click rewrites the event as DOWN then UP with the third argument true and is
                // not passed on to the superclass.
                if (Math.abs(x - downX) < 5 && Math.abs(y - downY) < 5) {
                    // 手指抬起，且无移动
                    if (System.currentTimeMillis() - pointerDownTime < 1000) {
                        // 点下后1秒内抬起判定为右键
                        Log.d(tag, "模拟右键");
                        keepRemoteMouseInPlace(e);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        activity.getCanvasView().processMouseButtonEvent(e, true, true);
                        e.setAction(MotionEvent.ACTION_UP);
                        activity.getCanvasView().processMouseButtonEvent(e, false, true);
                        return true;
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    private double distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return Math.sqrt(x * x + y * y);
    }
}
