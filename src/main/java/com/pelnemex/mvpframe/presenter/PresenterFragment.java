/*
 * Base fragment that builds its view object from a class supplied by the subclass during onCreate,
 * not onCreateView, and hands that object's content view to the framework. Three flags make
 * subclasses get onFirstVisible once, then onVisible and onInvisible as the user-visible hint
 * changes. First-visible loading is deferred until the fragment is both initialized and visible.
 * onDestroy resets the flags and drops the view, so a later restore rebuilds it. A main-looper
 * Handler forwards every message to onMessage.
 */
package com.pelnemex.mvpframe.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.mvpframe.util.ViewUtils;
import com.pelnemex.mvpframe.view.FragmentView;

/**
 * Fragment基类
 */

public abstract class PresenterFragment<T extends FragmentView> extends Fragment {

    protected boolean initialized = false;
    protected boolean lazyLoadPending = true;
    protected boolean userVisibleLoaded = false;
    public T view;

    protected abstract Class<T> getViewClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        try {
            // Needs a public no-argument constructor on the view class. If instantiation fails,
            // the exception is only printed, view stays null and initialized stays false.
            view = getViewClass().newInstance();
            view.create(LayoutInflater.from(getContext()), null, savedInstanceState);
            view.initWidget();

            onInitData();

            // Set only after data init, so any visibility hint that arrives earlier is ignored by
            // setUserVisibleHint.
            initialized = true;
            // 已经可见时直接触发首次可见
            if (getUserVisibleHint()) {
                onFirstVisible();
                lazyLoadPending = false;
                userVisibleLoaded = true;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The content view is built once in onCreate and returned again each time the framework
        // recreates the fragment's views.
        ViewUtils.removeFromParent(view.getContentView());
        return view.getContentView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a true hint before init is ignored. After init, the first true calls
        // onFirstVisible and later trues call onVisible. A false calls onInvisible only if a
        // visible callback ran.
        if (initialized) {
            if (isVisibleToUser) {
                if (lazyLoadPending) {
                    lazyLoadPending = false;
                    onFirstVisible();
                } else {
                    onVisible();
                }
                userVisibleLoaded = true;
            } else {
                if (userVisibleLoaded) {
                    onInvisible();
                }
                userVisibleLoaded = false;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // An id of 0 means there is no menu to inflate.
        if (view.getOptionsMenuId() != 0) {
            inflater.inflate(view.getOptionsMenuId(), menu);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // view 已被释放时重新创建
        if (view == null) {
            initView(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initialized = false;
        lazyLoadPending = true;
        userVisibleLoaded = false;
        view = null;
    }

    protected void onInitData() {
    }

    /**
     * 第一次可见
     */
    protected void onFirstVisible() {
    }

    /**
     * 可见状态
     */
    protected void onVisible() {
    }

    /**
     * 不可见状态
     */
    protected void onInvisible() {
    }

    /**
     * 处理主线程 Handler 收到的消息
     *
     * @param msg
     */
    protected void onMessage(Message msg) {
    }

    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

}
