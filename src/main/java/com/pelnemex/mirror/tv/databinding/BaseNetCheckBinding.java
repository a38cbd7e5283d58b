package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding type NetFragment casts fragment_net to. It adds nothing to NetPortraitBinding, so the
 * implementation of fragment_net also serves fragment_net_portrait.
 */
public abstract class BaseNetCheckBinding extends NetPortraitBinding {
  protected BaseNetCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ProgressBar checkProgress, TextView checkResultText,
      TextView tvContactUs, TextView tvDeviceInfoTitle, TextView tvMacTitle, TextView tvNetPing,
      TextView tvPortTitle, TextView tvResolutionTitle) {
    super(_bindingComponent, _root, _localFieldCount, rootLayout, checkProgress, checkResultText,
        tvContactUs, tvDeviceInfoTitle, tvMacTitle, tvNetPing, tvPortTitle, tvResolutionTitle);
  }
}
