/*
 * Base view delegate that inflates its layout and caches child lookups by id, with helpers for
 * click listeners, toasts and the hosting Activity. create or setRootView must run before any
 * helper, because each one dereferences mRootView.
 */
package com.pelnemex.mvpframe.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

public abstract class BaseDelegate implements IDelegate {

    protected View mRootView;

    /**
     * 已绑定View的缓存，按id存放
     */
    protected final SparseArray<View> mViews = new SparseArray<>();

    protected ViewCallback mCallback;

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params and the caller
        // attaches the view.
        this.mRootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    /**
     * 用于初始化控件
     */
    @Override
    public void initWidget() {

    }

    /**
     * 布局文件，在mRootView容器中展示
     */
    public abstract int getRootLayoutId();

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }


    public <T extends View> T bindView(int id) {
        // A cache miss looks the view up and stores it; a null result is stored too, so the next
        // call searches again.
        T t = (T) mViews.get(id);
        if (t == null) {
            t = mRootView.findViewById(id);
            mViews.put(id, t);
        }
        return t;
    }

    public <T extends View> T get(int id) {
        return bindView(id);
    }

    /**
     * 设置点击监听
     *
     * @param listener 点击监听
     * @param id       控件
     */
    public void setOnClickListener(View.OnClickListener listener, int... id) {
        // A null varargs array is ignored, and each id given must exist under the root or get
        // returns null.
        if (id == null) return;
        for (int i : id) {
            get(i).setOnClickListener(listener);
        }
    }

    public void toast(CharSequence msg) {
        Toast.makeText(mRootView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    public <T extends Activity> T getActivity() {

        // Unchecked cast of the root view's context; a non-Activity context fails where the result
        // is used.
        return (T) mRootView.getContext();
    }

    public <T> void setCallback(ViewCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * 判断Activity是否为空或正在结束
     */
    public boolean isFinishing() {
        Activity a = getActivity();
        // True when the cast result is null or the Activity is finishing.
        return a == null || a.isFinishing();
    }
}
