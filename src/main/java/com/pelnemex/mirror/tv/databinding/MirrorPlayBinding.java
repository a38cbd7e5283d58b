/*
 * Binds the mirror play screen: a relative root, a grid view, a time text view and an included
 * bottom control bar with its own binding. The static tables let mapBindings bind the included
 * layout into slot 1 and find the grid and time views by id in slots 2 and 3. Invalidation,
 * pending checks, execution and the lifecycle owner are all passed on to the control bar, so the
 * child keeps in step with this parent. This binding's own dirty flags are only set and cleared.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class MirrorPlayBinding extends ActivityMirrorPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // There are four slots: the root at 0, the included bar at 1, and the id views at 2 and 3.
        // The include is declared inside the view at index 0, and its binding lands at index 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
            new String[] {"layout_mirror_play_bottom"},
            new int[] {1},
            new int[] {R.layout.layout_mirror_play_bottom});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.main_layout, 2);
        viewIdMap.put(R.id.tv_time, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public MirrorPlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private MirrorPlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included controlBar binding is observed as local field 0.
        super(bindingComponent, root, 1
            , (com.pelnemex.mirror.tv.databinding.MirrorPlayBottomBinding) bindings[1]
            , (com.pelnemex.mirror.tv.ui.widget.MirrorGrideView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Makes this binding the container of the control bar, so the bar's rebind requests are
        // routed through this parent.
        setContainedBinding(this.controlBar);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; 0x1 is kept for a controlBar change.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes the next pass rebind the whole bar, not only this
        // layout.
        controlBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the control bar counts as pending here, because executeBindings runs
        // the child's bindings.
        if (controlBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the control bar's pending bindings inside this pass, after this binding's own flags
        // are cleared.
        executeBindingsOn(controlBar);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayBottom((com.pelnemex.mirror.tv.databinding.MirrorPlayBottomBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1 and returns true, which tells the library base class to schedule a
     * rebind. Any other field id is ignored and returns false.
     */
    private boolean onChangePlayBottom(MirrorPlayBottomBinding playBottom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The control bar is given the same lifecycle owner, so its observers follow this screen's
        // lifecycle.
        controlBar.setLifecycleOwner(lifecycleOwner);
    }
}
