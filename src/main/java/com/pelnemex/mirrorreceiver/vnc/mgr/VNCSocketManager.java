/*
 * Process-wide publish/subscribe hub for VNC events: listeners register through registerObserver,
 * and any caller of notifyDataChanged passes an int type code, normally one of the REQUEST_ or
 * DRAW_PIC_ constants, together with a payload of any type. Delivery is synchronous on the
 * notifying thread and goes to each registered observer in registration order. The observer list
 * is the only shared state, and every read or write of it happens while holding its own lock.
 */
package com.pelnemex.mirrorreceiver.vnc.mgr;

import java.util.ArrayList;
import java.util.List;

/**
 *返回的数据监听
 */

public class VNCSocketManager {

    //点的事件码
    public static final int REQUEST_POINT_EVENT = 0x1237;
    //滚动事件码
    public static final int REQUEST_SCROLL_EVENT = 0x1238;
    //屏幕changed码
    public static final int REQUEST_SCREEN_CHANGE = 0x1239;

    // 获取位图 图片数据
    public static final int REQUEST_BITMAP_DATA = 0x1234;

    // 发送软键盘的输入内容
    public static final int REQUEST_SEND_TEXT = 0x1235;

    // 发送软键盘按下的键值（功能键）
    public static final int REQUEST_KEY_EVENT = 0x1236;

    //PPT模式请求上一页
    public static final int REQUEST_PPT_PAGE_UP = 0x1251;

    //PPT模式请求下一页
    public static final int REQUEST_PPT_PAGE_DOWN = 0x1252;

    //PPT模式请求第几页
    public static final int REQUEST_PPT_PAGE_INDEX = 0x1253;

    //PPT模式请求打开激光笔
    public static final int REQUEST_PPT_LIGHT_PEN_OPEN = 0x1254;

    //PPT模式请求关闭激光笔
    public static final int REQUEST_PPT_LIGHT_PEN_CLOSE = 0x1255;

    //屏幕缩放小于1的刷新
    public static final int REQUEST_REDUCE_SCREEN_PIX = 0x1240;

    //屏幕大小重置
    public static final int REQUEST_RESET_SCREEN = 0x1241;

    //开始画图
    public static final int DRAW_PIC_START = 0x1110;

    //画图进度
    public static final int DRAW_PIC_PRO = 0x1112;

    //画图点
    public static final int DRAW_PIC_POINT = 0x1114;

    //画完图
    public static final int DRAW_PIC_NEXT = 0x1113;

    //结束画图
    public static final int DRAW_PIC_END = 0x1111;

    /**
     * Holder class: the JVM builds INSTANCE once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without explicit locking.
     */
    private static class Instance{
        public static final VNCSocketManager INSTANCE = new VNCSocketManager();
    }

    public static VNCSocketManager getInstance(){
        return Instance.INSTANCE;
    }

    private VNCSocketManager(){

    }
    /**
     * 接口
     * @param <Data>
     */
    public interface IVNCDataObserver<Data>{
        /**
         * The interface is used raw inside the manager, so data arrives as whatever object the
         * notifier passed; a receiver must check type before casting it.
         */
        void onDataChanged(int type,Data data);
    }

    // 观察者集合
    private List<IVNCDataObserver> mObservers = new ArrayList<>();

    /**
     * 注册观察者
     */
    public void registerObserver(IVNCDataObserver<?> observer){
        if (observer == null) return;
        // 保证集合安全
        synchronized (mObservers) {
            // The contains check stops duplicates, so an observer registered twice is still
            // notified only once per event.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    /**
     * 反注册观察者
     */
    public void unRegisterObserver(IVNCDataObserver<?> observer){
        if (observer == null) return;
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    /**
     * 数据发生改变，通知数据更新
     */
    public <T> void notifyDataChanged(int type,T object){
        // Callbacks run inside this lock, so a slow observer blocks register, unregister and other
        // notifiers. A callback that registers or unregisters on the same thread would change the
        // ArrayList during the for-each, and its iterator throws ConcurrentModificationException.
        synchronized (mObservers){
            for(IVNCDataObserver observer: mObservers){
                if(observer!=null){
                    observer.onDataChanged(type,object);
                }
            }
        }
    }
}
