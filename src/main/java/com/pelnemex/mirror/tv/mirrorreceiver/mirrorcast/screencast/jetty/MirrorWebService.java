/*
 * Runs an embedded Jetty HTTP server inside an Android Service, with the blocking server work kept
 * on background threads. The static start and stop helpers send intents to the service.
 * onStartCommand sets the Wi-Fi sleep policy to never and launches StartServerTask, which finds a
 * free port, registers the servlets, starts Jetty, publishes the port and a running flag, then
 * blocks in join. onDestroy sets stopRequested, hands StopServerTask to another thread and removes
 * the notification. The static server field is the state shared by the service, both tasks and
 * isRunning.
 */
package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.common.net.NetworkUtils;
import com.pelnemex.airplayservice.AirPlayServiceManager;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event.MirrorEventBus;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.manager.ScreencastManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class MirrorWebService extends Service {
    /**
     * Static so that isRunning and later service instances see it; null means no server.
     * StartServerTask sets it, and StopServerTask or a failed start clears it.
     */
    private static Server server;//jetty server
    /**
     * Holds the port actually bound, because StartServerTask overwrites it with the first free
     * port it finds at or above 15333.
     */
    public static int port = 15333;
    private static String logTag = "MirrorWebService";

    private WindowManager windowManager;
    private View floatingView;
    /**
     * Volatile because stopServer writes it on the main thread while StartServerTask reads it on
     * its own thread right after server.start().
     */
    private volatile boolean stopRequested;

    public static void start(Context context) {
        DebugLog.log(logTag, "start MirrorWebService");
        try {
            Intent intent = new Intent();
            intent.setClass(context, MirrorWebService.class);
            // Any exception from startService is printed and swallowed, so the caller gets no
            // signal that the start failed.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void stop(Context context) {
        DebugLog.log(logTag, "stop MirrorWebService");
        try {
            Intent intent = new Intent();
            intent.setClass(context, MirrorWebService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService("window");
        floatingView = new View(this.getApplicationContext());
        initFloatingView();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start intent only logs while a server object exists, so at most one server is
        // built from this path.
        if (server != null) {
            DebugLog.log(logTag, "服务器已经开启1");
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            int preferredNetworks = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY);
            if (preferredNetworks != Settings.System.WIFI_SLEEP_POLICY_NEVER) {
                // A failure here, such as a refused settings write, is printed and the server is
                // still started.
                Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startServer();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        DebugLog.log(logTag, "onDestroy");

        // Release runs on its own thread so onDestroy does not wait for it, and it is not ordered
        // with the server stop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScreencastManager.release();
            }
        }).start();
        stopServer();
        removeFloatingView();
        super.onDestroy();
    }

    private void prepareServer() {
    }

    /**
     * 新建线程启动服务器
     */
    private synchronized void startServer() {
        DebugLog.log(logTag, "启动中。。。");
        prepareServer();
        // The task blocks in server.join() for the life of the server, so it cannot run on the
        // calling thread.
        new Thread(new StartServerTask()).start();
    }

    public static boolean isRunning() {
        // Read without the class lock; it is true as soon as StartServerTask constructs the
        // server, even before start() returns.
        return server != null;
    }

    /**
     * 新建线程停止服务器
     */
    private synchronized void stopServer() {
        // Set before the null check so that a stop arriving while StartServerTask is still
        // building the server is caught after server.start().
        stopRequested = true;
        if (server != null) {
            new Thread(new StopServerTask()).start();
        }
    }

    public void removeFloatingView() {
        // Removes the foreground notification and also cancels the one posted under id 4660.
        stopForeground(true);
        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE))
                .cancel(4660);
        if (floatingView != null && windowManager != null) {
            try {
                windowManager.removeView(floatingView);
                DebugLog.log(logTag, "移除悬浮按钮成功!");
            } catch (Exception e) {
                DebugLog.log(e, logTag + ":移除悬浮按钮失败!");
            }
        }
    }

    private void initFloatingView() {
    }

    class StartServerTask implements Runnable {

        @Override
        public void run() {
            // The class lock serializes start tasks: a second task waits here, because the lock
            // stays held through join, and then checks server.
            synchronized (MirrorWebService.class) {
                try {

                    if (server == null) {
                        DebugLog.log(logTag, "正在启动服务器！");
                        int port = 15333;
                        // Example: if 15333 is busy and 15334 is free, the loop stops and the
                        // server binds 15334.
                        while (NetworkUtils.isPortInUse(port)) {
                            DebugLog.log(logTag, port + " 端口被占用，正在尝试其他端口！");
                            port++;
                        }
                        MirrorWebService.port = port;
                        DebugLog.log(logTag, "找到未使用端口：" + port);
                        server = new Server(MirrorWebService.port);
                        // A value of -1 lifts the form size limit, set both as a server attribute
                        // and on the context.
                        server.setAttribute(
                                "org.eclipse.jetty.server.Request.maxFormContentSize", -1);
                        ServletContextHandler context = new ServletContextHandler(
                                ServletContextHandler.SESSIONS);
                        context.setContextPath("/");
                        context.setMaxFormContentSize(-1);
                        server.setHandler(context);
                        // Servlets must be registered on the "/" context before server.start().
                        ServletRegistrar.register(context);
                        server.start();
                        if (stopRequested) {
                            // Runs the stop on this thread and returns before the port or the
                            // running event is published.
                            new StopServerTask().run();
                            return;
                        }
                        DebugLog.log(logTag, "服务器启动成功！IP:"
                                + NetworkUtils.getLocalIp(MirrorWebService
                                .this.getApplicationContext())
                                + "，port:" + port);
                        // The published port can differ from 15333 when the scan moved past busy
                        // ports.
                        AirPlayServiceManager.getInstance().setPort(port);
                        MirrorEventBus.getInstance().setRunning(true);
                        MirrorEventBus.getInstance().post("SERVER_STARTED", true);
                        server.join();//阻塞服务器
                    } else {
                        DebugLog.log(logTag, "服务器已经开启2");
                    }
                } catch (Exception e) {
                    // Clearing the field lets isRunning report false and a later start try again;
                    // stopSelf ends the service, which leads to onDestroy.
                    server = null;
                    stopSelf();
                    e.printStackTrace();
                    DebugLog.log(e, "服务器启动失败！！！");
                }
            }
        }
    }

    class StopServerTask implements Runnable {

        @Override
        public void run() {
            try {
                if (server == null) {
                    // Makes a second stop a no-op once the server is gone.
                    return;
                }
                server.stop();
                server = null;
                MirrorEventBus.getInstance().setRunning(false);
                MirrorEventBus.getInstance().post("SERVER_STOP", false);
                DebugLog.log(logTag, "服务器关闭！");
            } catch (Exception e) {
                server = null;
                DebugLog.log(e, "服务器关闭失败！！！");
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding gets null.
        return null;
    }

}
