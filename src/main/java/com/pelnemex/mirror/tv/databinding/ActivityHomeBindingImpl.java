/*
 * Builds the home screen binding from a 26-slot map that mixes plain views with three included
 * layouts, and forwards each lifecycle step to those included bindings. Construction maps the tree
 * and passes the slots to the inherited HomeActivityBinding fields. It then registers the three
 * children with setContainedBinding and only after that calls invalidateAll. From then on
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding first and on footerBinding, headerBinding and menuBinding after it, so the children
 * rebind as part of the parent's pass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.FloatTipsView;
import com.pelnemex.mirror.tv.ui.widget.LoadingView;

/**
 * Binding of activity_home. It binds no variables; the three panels are included layouts.
 */
public class ActivityHomeBindingImpl extends HomeActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 26 is the slot count: the root at 0, the includes at 2, 3 and 13, and 22 views with ids.
    // setIncludes places all three includes under slot 0, with the three arrays matched by
    // position; for example, layout_no_device goes into slot 13.
    sIncludes = new ViewDataBinding.IncludedLayouts(26);
    sIncludes.setIncludes(0,
        new String[] {"layout_no_network", "layout_searching_devices", "layout_no_device"},
        new int[] {2, 3, 13},
        new int[] {R.layout.layout_no_network, R.layout.layout_searching_devices, R.layout.layout_no_device});
    sViewsWithIds = new SparseIntArray();
    // Slot numbers skip 2, 3 and 13, which belong to the includes. Adding a view means picking a
    // free slot and raising the 26 in both the IncludedLayouts size and the mapBindings call.
    sViewsWithIds.put(R.id.float_tips, 1);
    sViewsWithIds.put(R.id.iv_setting, 4);
    sViewsWithIds.put(R.id.iv_help, 5);
    sViewsWithIds.put(R.id.iv_refresh, 6);
    sViewsWithIds.put(R.id.iv_login, 7);
    sViewsWithIds.put(R.id.iv_vip, 8);
    sViewsWithIds.put(R.id.iv_qrcode, 9);
    sViewsWithIds.put(R.id.iv_user_avatar, 10);
    sViewsWithIds.put(R.id.ll_menu, 11);
    sViewsWithIds.put(R.id.loading_view, 12);
    sViewsWithIds.put(R.id.recycler_view, 14);
    sViewsWithIds.put(R.id.rl_devices, 15);
    sViewsWithIds.put(R.id.rl_refresh, 16);
    sViewsWithIds.put(R.id.rl_qrcode, 17);
    sViewsWithIds.put(R.id.rl_fragment, 18);
    sViewsWithIds.put(R.id.fl_user, 19);
    sViewsWithIds.put(R.id.tv_vip_hint, 20);
    sViewsWithIds.put(R.id.tv_pin, 21);
    sViewsWithIds.put(R.id.tv_no_net, 22);
    sViewsWithIds.put(R.id.tv_device_name, 23);
    sViewsWithIds.put(R.id.tv_refresh, 24);
    sViewsWithIds.put(R.id.tv_wifi, 25);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FloatTipsView) bindings[1]
        , (LayoutNoNetworkBinding) bindings[2]
        , (LayoutSearchingDevicesBinding) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[11]
        , (LoadingView) bindings[12]
        , (LayoutNoDeviceBinding) bindings[13]
        , (RecyclerView) bindings[14]
        , (RelativeLayout) bindings[15]
        , (RelativeLayout) bindings[16]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[18]
        , (FrameLayout) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[25]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The children are attached to this binding before invalidateAll runs, and invalidateAll then
    // calls invalidateAll on each of them.
    setContainedBinding(this.footerBinding);
    setContainedBinding(this.headerBinding);
    setContainedBinding(this.menuBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    footerBinding.invalidateAll();
    headerBinding.invalidateAll();
    menuBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // This binding's own flag is checked first; a clean parent still reports pending work if any
    // of the three included bindings has some.
    if (footerBinding.hasPendingBindings()) {
      return true;
    }
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    if (menuBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passing the owner down lets the included layouts observe lifecycle-aware data with the same
    // owner as this screen.
    super.setLifecycleOwner(lifecycleOwner);
    footerBinding.setLifecycleOwner(lifecycleOwner);
    headerBinding.setLifecycleOwner(lifecycleOwner);
    menuBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The flag is cleared inside the lock before the children run, so an invalidateAll that
    // arrives while they execute leaves the flag set for a fresh pass instead of being lost.
    executeBindingsOn(footerBinding);
    executeBindingsOn(headerBinding);
    executeBindingsOn(menuBinding);
  }
}
