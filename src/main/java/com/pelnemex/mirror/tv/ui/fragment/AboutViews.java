/*
 * Plain holder for the tip, VIP and channel views that both About layouts supply, so AboutFragment
 * can use either layout.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutViews {
    public ImageView tipIcon;
    public RelativeLayout vipLayout;
    public TextView tipText;
    public LinearLayout tipLayout;
    public RelativeLayout channelLayoutOne;
    public RelativeLayout channelLayoutTwo;
}
