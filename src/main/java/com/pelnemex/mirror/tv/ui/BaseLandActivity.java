/*
 * Abstract base for data-bound activities built on BaseActivity that keeps the window's screen on.
 * Loading the class switches on vector drawables from resources for the whole process. The h
 * override runs super.h() and then n() before setting the keep-screen-on flag. onKeyDown only
 * delegates to the parent.
 */
package com.pelnemex.mirror.tv.ui;

import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.ViewDataBinding;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

public abstract class BaseLandActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {

    // 让vectorDrawable兼容 api < 21
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void h() {
        super.h();
        n();
        // Keeps the display awake while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
