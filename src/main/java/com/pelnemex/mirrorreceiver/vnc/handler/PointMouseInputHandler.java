/*
 * Turns touch gestures on the VNC canvas into remote mouse, scroll and drawing input. Tap,
 * long-press, double-tap and drag callbacks map screen coordinates to remote ones with
 * translateEvent, then send button or pointer events through the activity's canvas. In draw mode,
 * onTouchEvent instead sends stroke points that carry a colour string and a button mask built from
 * the draw panel's tool, pen size and colour. Some state carries from one callback to the next.
 * onScroll sets dragging for a one-finger drag, and onTouchEvent finishes that drag on lift. A
 * second finger's down event records the start point and finger spacing that later move events
 * compare against for two-finger scrolling.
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

public class PointMouseInputHandler extends GestureHandler {
    private final String tag = "PointMouseInputHandler";
    /**
     * Set by a one-finger onScroll and cleared when onTouchEvent sees the finger lift, so the
     * final position is sent once at the end of the drag.
     */
    private boolean dragging;

    VncCanvasActivity activity;
    float startX;
    float startY;
    /**
     * Finger spacing measured when the second pointer goes down; later moves scroll only while the
     * spacing stays within 20 of it.
     */
    double mode;
    long startTime;

    public PointMouseInputHandler(VncCanvasActivity vncCanvasActivity) {
        super(vncCanvasActivity);
        this.activity = vncCanvasActivity;
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public String getName() {
        return "MOUSE_MODE";
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Log.d("PointMouseInputHandler", "onSingleTapConfirmed");
        // With more than one pointer on the screen, or with the canvas in right-button mode, the
        // tap is sent as a right-button click.
        int pointerCount = motionEvent.getPointerCount();
        boolean z = pointerCount > 1;
        // translateEvent changes the event in place, so both button calls below get remote
        // coordinates.
        translateEvent(motionEvent);
        this.activity.getVncCanvas().processButtonEvent(motionEvent, true, z || this.activity.getVncCanvas().rightButtonMode);
        // Action 1 is ACTION_UP, which turns the same event into the release that ends the click.
        motionEvent.setAction(1);
        VncCanvasActivity vncCanvasActivity = this.activity;
        return vncCanvasActivity.getVncCanvas().processButtonEvent(motionEvent, false, z || vncCanvasActivity.getVncCanvas().rightButtonMode);
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onDown(MotionEvent motionEvent) {
        // Each new touch stops the activity's scroller before the gesture goes on.
        this.activity.scroller.stop();
        return true;
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Log.d("PointMouseInputHandler", "onScroll");
        if (motionEvent2.getPointerCount() > 1) {
            Log.d("PointMouseInputHandler", "onScroll inScaling：" + this.inScaling);
            if (this.inScaling) {
                return false;
            }
            Log.d("PointMouseInputHandler", "onScroll distanceY:" + f2 + "distanceX：" + f + "e1A" + motionEvent.getAction() + "e2A" + motionEvent2.getAction());
            // With multiple fingers, only vertical movement over 10 pixels scrolls the screen.
            // GestureDetector's distanceY is the previous position minus the current one, so a
            // negative value means the fingers moved down and sends a scroll event with true.
            if (Math.abs(f2) > 10.0f) {
                if (this.activity.getVncCanvas() == null) {
                    this.activity.finish();
                    return true;
                }
                translateEvent(motionEvent2);
                if (f2 < 0.0f) {
                    EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) motionEvent2.getX(), (int) motionEvent2.getY(), true));
                } else {
                    EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) motionEvent2.getX(), (int) motionEvent2.getY(), false));
                }
            }
        } else {
            Log.d("PointMouseInputHandler", "拖拽 e2 before" + motionEvent2.toString());
            // Copies the event before translating it, so the event the gesture detector holds
            // keeps its screen coordinates.
            MotionEvent obtain = MotionEvent.obtain(motionEvent2);
            Log.d("PointMouseInputHandler", "拖拽 event before" + obtain.toString());
            translateEvent(obtain);
            Log.d("PointMouseInputHandler", "拖拽 event after" + obtain.toString());
            this.activity.getVncCanvas().processPointerEvent(obtain, true);
            this.dragging = true;
        }
        return true;
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public void onLongPress(MotionEvent motionEvent) {
        Log.d("PointMouseInputHandler", "onLongPress");
        translateEvent(motionEvent);
        this.activity.getVncCanvas().processButtonEvent(motionEvent, true, true);
        // Changes the action to up for the release, then sets it back to down (0); the location
        // stays translated.
        motionEvent.setAction(1);
        this.activity.getVncCanvas().processButtonEvent(motionEvent, false, true);
        motionEvent.setAction(0);
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onGenericMotion(MotionEvent motionEvent) {
        return false;
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Log.d("PointMouseInputHandler", "onTouchEvent");
        if (this.activity.getDrawPanel().isToolbarExpanded()) {
            this.activity.getDrawPanel().setToolbarExpanded(false);
        }
        VncCanvasActivity vncCanvasActivity = this.activity;
        if (vncCanvasActivity.drawMode) {
            if (this.activity.getVncCanvas() == null) {
                this.activity.finish();
                return true;
            }
            // Draw mode sends every touch point straight to the remote side as a stroke point. The
            // raw actions down (0), up (1) and move (2) are sent as phases 0, 4 and 2. Connection
            // type 1 goes through the activity, and any other type goes through the event
            // dispatcher.
            int remoteX = vncCanvasActivity.getVncCanvas().getRemoteX(motionEvent.getX());
            int remoteY = this.activity.getVncCanvas().getRemoteY(motionEvent.getY());
            Log.d("PointMouseInputHandler", "xxxx:" + remoteX + "yyyy:" + remoteY);
            int action = motionEvent.getAction();
            // getAction is not masked here, so pointer-down and pointer-up actions of extra
            // fingers match none of these branches and send nothing.
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        if (this.activity.getConnectionConfig().connectionType == 1) {
                            this.activity.sendDrawEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 2);
                        } else {
                            EventDispatcher.getInstance().dispatch(4372, new PointerEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 2));
                        }
                    }
                } else {
                    if (this.activity.getConnectionConfig().connectionType == 1) {
                        this.activity.sendDrawEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 4);
                    } else {
                        EventDispatcher.getInstance().dispatch(4372, new PointerEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 4));
                    }
                    // A finished stroke adds to the undo count and clears the redo count before
                    // the undo controls are refreshed.
                    this.activity.getDrawPanel().strokeCount++;
                    this.activity.getDrawPanel().redoCount = 0;
                    this.activity.getDrawPanel().refreshUndoState();
                }
            } else if (this.activity.getConnectionConfig().connectionType == 1) {
                this.activity.sendDrawEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 0);
            } else {
                EventDispatcher.getInstance().dispatch(4372, new PointerEvent(buildColorHex(), getButtonMask(), remoteX, remoteY, 0));
            }
            return true;
        } else if (this.dragging) {
            if (motionEvent.getAction() == 1) {
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                // Translates a copy, so the original event goes to the superclass with its screen
                // coordinates.
                translateEvent(obtain);
                this.activity.getVncCanvas().processPointerEvent(obtain, true);
                this.dragging = false;
            }
            return super.onTouchEvent(motionEvent);
        } else {
            // Masking with 0xff drops the pointer index bits, so 5 is matched as
            // ACTION_POINTER_DOWN and 2 as ACTION_MOVE.
            int action2 = motionEvent.getAction() & 0xff;
            if (action2 != 2) {
                if (action2 == 5) {
                    Log.d("PointMouseInputHandler", "MotionEvent.ACTION_POINTER_DOWN count:" + motionEvent.getPointerCount());
                    if (motionEvent.getPointerCount() > 1) {
                        this.startX = motionEvent.getX();
                        this.startY = motionEvent.getY();
                        this.startTime = System.currentTimeMillis();
                        this.mode = distance(this.startX, this.startY, motionEvent.getX(1), motionEvent.getY(1));
                    }
                }
            } else {
                float y = motionEvent.getY();
                // Two-finger vertical swipe with a steady finger spacing scrolls the remote screen on Samsung devices
                if ("samsung".equals(Build.MANUFACTURER) && Math.abs(y - this.startY) > 10.0f && motionEvent.getPointerCount() > 1 && Math.abs(distance(motionEvent.getX(), motionEvent.getY(), motionEvent.getX(1), motionEvent.getY(1)) - this.mode) < 20.0d) {
                    translateEvent(motionEvent);
                    // A finger above its start point gives a negative difference and scrolls with
                    // true. Returning true keeps the superclass from seeing this event, which has
                    // already been translated in place.
                    if (y - this.startY < 0.0f) {
                        EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) motionEvent.getX(), (int) motionEvent.getY(), true));
                    } else {
                        EventDispatcher.getInstance().dispatch(4664, new ScrollEvent((int) motionEvent.getX(), (int) motionEvent.getY(), false));
                    }
                    return true;
                }
            }
            return super.onTouchEvent(motionEvent);
        }
    }

    private int getButtonMask() {
        System.currentTimeMillis();
        // Tool 11 gives 1, tool 6 gives 3 and tool 10 gives 14, and any other tool gives 0.
        int i = this.activity.getDrawPanel().toolType == 11 ? 1 : this.activity.getDrawPanel().toolType == 6 ? 3 : this.activity.getDrawPanel().toolType == 10 ? 14 : 0;
        // Pen size 4 multiplies the value by 4 and pen size 3 by 2. For example, tool 6 with pen
        // size 4 gives 12.
        return this.activity.getDrawPanel().penSize == 4 ? i * 4 : this.activity.getDrawPanel().penSize == 3 ? i * 2 : i;
    }

    private String buildColorHex() {
        System.currentTimeMillis();
        // Two hex digits chosen by tool (153 is 99, 102 is 66, 255 is ff) go in front of the pen's
        // RRGGBB. For example, tool 10 with pure red gives 66ff0000.
        int i = this.activity.getDrawPanel().toolType == 11 ? 153 : this.activity.getDrawPanel().toolType == 10 ? 102 : 255;
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return hexString + colorToHex(this.activity.getDrawPanel().penColor);
    }

    private void translateEvent(MotionEvent motionEvent) {
        Log.d("PointMouseInputHandler", "remoteMouseStayPut e" + motionEvent.toString());
        // Overwrites the event's own location with remote canvas coordinates; callers that still
        // need the screen position pass a copy.
        motionEvent.setLocation(this.activity.getVncCanvas().getRemoteX(motionEvent.getX()), this.activity.getVncCanvas().getRemoteY(motionEvent.getY()));
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onDoubleTap(MotionEvent motionEvent) {
        Log.d("PointMouseInputHandler", "onDoubleTap e:" + motionEvent.getAction());
        translateEvent(motionEvent);
        // Sends two press-and-release pairs at the same remote point, and leaves the event's
        // action set to up.
        this.activity.getVncCanvas().processPointerEvent(motionEvent, true);
        motionEvent.setAction(1);
        this.activity.getVncCanvas().processPointerEvent(motionEvent, false);
        motionEvent.setAction(0);
        this.activity.getVncCanvas().processPointerEvent(motionEvent, true);
        motionEvent.setAction(1);
        return this.activity.getVncCanvas().processPointerEvent(motionEvent, false);
    }

    public String colorToHex(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        // Takes only the red, green and blue channels, so alpha is dropped. Each is padded to two
        // digits, so 10 becomes 0a and the result is always six characters.
        String hexString = Integer.toHexString(Color.red(i));
        String hexString2 = Integer.toHexString(Color.green(i));
        String hexString3 = Integer.toHexString(Color.blue(i));
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        if (hexString2.length() == 1) {
            hexString2 = "0" + hexString2;
        }
        if (hexString3.length() == 1) {
            hexString3 = "0" + hexString3;
        }
        stringBuffer.append(hexString).append(hexString2).append(hexString3);
        return stringBuffer.toString();
    }

    private double distance(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        // Straight-line distance between the two points.
        return Math.sqrt((f5 * f5) + (f6 * f6));
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Returning false leaves key releases for other handlers.
        return false;
    }

    @Override // com.pelnemex.mirrorreceiver.vnc.gesture.GestureHandler
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        return this.activity.handleTrackballEvent(motionEvent);
    }
}
