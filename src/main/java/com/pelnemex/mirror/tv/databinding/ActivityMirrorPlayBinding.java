/*
 * Offers typed access to the mirror screen and a way to inflate it. inflate(inflater) takes the
 * default binding component and defers to the deprecated overload, which calls inflateInternal on
 * R.layout.activity_mirror_play with no parent and no attach. The caller therefore gets a detached
 * tree and must place getRoot() into the window itself.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.MirrorGrideView;

/**
 * Binding type of activity_mirror_play, the full-screen mirror of the AirPlay and Android cast
 * receivers: the mirror grid, the trial countdown and the included control bar.
 */
public abstract class ActivityMirrorPlayBinding extends ViewDataBinding {
  /**
   * This is an included layout's binding rather than a view; the control bar's own views are
   * reached through its fields.
   */
  @NonNull
  public final MirrorPlayBottomBinding controlBar;

  @NonNull
  public final MirrorGrideView mirrorContainer;

  @NonNull
  public final TextView floatingCountdownText;

  protected ActivityMirrorPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MirrorPlayBottomBinding controlBar,
      MirrorGrideView mirrorContainer,
      TextView floatingCountdownText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlBar = controlBar;
    this.mirrorContainer = mirrorContainer;
    this.floatingCountdownText = floatingCountdownText;
  }

  @NonNull
  public static ActivityMirrorPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMirrorPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMirrorPlayBinding>inflateInternal(inflater, R.layout.activity_mirror_play, null, false, component);
  }
}
