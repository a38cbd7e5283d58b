/*
 * Plain holder of public fields for a title text, a Roll3DView and seven layout views, letting
 * code pass them around as one object.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mirror.tv.ui.widget.Roll3DView;

public class CastGuideViews {
    public TextView titleText;
    public Roll3DView roll3DView;
    public LinearLayout layoutOne;
    public LinearLayout layoutTwo;
    public RelativeLayout layoutThree;
    public LinearLayout layoutFour;
    public RelativeLayout layoutFive;
    public RelativeLayout layoutSix;
    public LinearLayout layoutSeven;
}
