/*
 * Advertises this device on the local network as both a RAOP (AirTunes) and an AirPlay receiver
 * over multicast DNS, then reports the result to registered NSDRegisterCallback listeners. A
 * caller takes the singleton, registers callbacks and runs it; run calls startService with
 * rtspAirPlayPort. startService fills the two TXT property maps, registers each service type
 * through its own JmDNS instance and hands the outcome to a background thread, which either
 * notifies the callbacks or retries on the next port. stopService unregisters and closes the JmDNS
 * instances and drops the singleton, so the next getInstance starts fresh. startServerLess21 holds
 * an alternative registration through MulticastDNSService with its own completion counter.
 */
package com.pelnemex.airplayreceiver.dns;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.util.Log;

import com.pelnemex.airplayreceiver.AirplayReceiverApplication;
import com.pelnemex.airplayreceiver.log.AirplayLog;
import com.pelnemex.airplayreceiver.utils.AirplayNetWorkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import net.posick.mDNS.MulticastDNSService;
import net.posick.mDNS.ServiceInstance;
import net.posick.mDNS.ServiceName;

import org.xbill.DNS.Name;

@SuppressWarnings("ALL")
public class AirPlayServer implements Runnable {

    private static final String AIR_TUNES_SERVICE_TYPE = "_raop._tcp.local."; // multicast dns service type
    private static final String AIR_PLAY_SERVICE_TYPE = "_airplay._tcp.local.";
    private static AirPlayServer instance = null;
    private final String TAG = "AirPlayServer";
    /**
     * Counts finished registration calls in startServerLess21, whose watcher thread waits for 2;
     * startService's outcome thread only resets it to 0.
     */
    public int regCallbackCount = 0;
    /**
     * Set by whichever registration path ran and read by that path's outcome thread; both must be
     * true for success.
     */
    boolean isAirPlayRegSuc = false;
    boolean isAirTurnsRegSuc = false;
    Context mContext;
    NsdManager mNsdManager;
    NsdManager.RegistrationListener mAirTurnsListener;
    NsdManager.RegistrationListener mAirPlayListener;
    /**
     * Incremented once per startService attempt and never reset within an instance; compared with
     * MAX_RETRY_TIME to stop retrying.
     */
    private int retryTime;
    private Map<String, String> AIRTUNES_SERVICE_PROPERTIES = new HashMap<>();
    private Map<String, String> AIRPLAY_SERVICE_PROPERTIES = new HashMap<>();
    /**
     * Defaults for a fresh instance. startService advertises both services on rtspAirPlayPort and
     * raises that field by one on each retry.
     */
    private int rtspAirTurnsPort = 5000;
    private int rtspAirPlayPort = 5001;
    private int MAX_RETRY_TIME = 5;
    /**
     * Guarded by synchronizing on the list itself in register, unregister and notify.
     */
    private List<NSDRegisterCallback> mCallbackList = new ArrayList<>();
    /**
     * Read from AirplayReceiverApplication when the field is initialized and again in the
     * constructor, so the device name must be set there before the first getInstance; otherwise it
     * is null and JmDNS gets "null-jmdns".
     */
    private String mHostName = AirplayReceiverApplication.getInstance().getDeviceName();
    /**
     * Copy-on-write iteration works on a snapshot, so the loops in stopService and in the failure
     * path do not throw ConcurrentModificationException if the list changes meanwhile.
     */
    protected CopyOnWriteArrayList<JmDNS> jmDNSInstances = new CopyOnWriteArrayList<JmDNS>();


    private AirPlayServer() {
        mHostName = AirplayReceiverApplication.getInstance().getDeviceName();
        jmDNSInstances = new CopyOnWriteArrayList<JmDNS>();
    }

    /**
     * Creates the instance lazily; after stopService sets instance to null, the next call builds a
     * new one with retryTime 0 and the default ports.
     */
    public static AirPlayServer getInstance() {
        if (instance == null) {
            instance = new AirPlayServer();
        }
        return instance;
    }

    /**
     * 添加回调对象
     */
    public void registerCallback(NSDRegisterCallback callback) {
        // Registering the same callback twice (by equals) keeps a single entry, so it is notified
        // once.
        synchronized (mCallbackList) {
            if (!mCallbackList.contains(callback))
                mCallbackList.add(callback);
        }
    }

    public void unRegisterCallback(NSDRegisterCallback callback) {
        synchronized (mCallbackList) {
            mCallbackList.remove(callback);
        }
    }

    /**
     * Runs every callback while holding the lock, then clears the list. Each registration
     * therefore receives exactly one outcome, and a listener that wants the result of a later
     * attempt must register again.
     */
    private void notifyCallback(boolean isSuc, int port) {
        synchronized (mCallbackList) {
            for (NSDRegisterCallback callback : mCallbackList) {
                if (isSuc) {
                    callback.success(port);
                } else {
                    callback.fail(port);
                }
            }
            mCallbackList.clear();
        }
    }

    public int getRtspAirTurnsPort() {
        return rtspAirTurnsPort;
    }

    public void setRtspAirTurnsPort(int rtspPort) {
        this.rtspAirTurnsPort = rtspPort;
    }

    /**
     * Stores the context and NsdManager; both registration paths take their IP address from
     * AirplayReceiverApplication's context instead.
     */
    public void init(Context context) {
        mContext = context;
        mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public int getRtspAirPlayPort() {
        return rtspAirPlayPort;
    }

    public void setRtspAirPlayPort(int rtspPort) {
        this.rtspAirPlayPort = rtspPort;
    }

    @Override
    public void run() {
        // Both services are advertised on rtspAirPlayPort (5001 by default); rtspAirTurnsPort is
        // not used on this path.
        startService(rtspAirPlayPort);
    }

    private void startService(final int port) {
        // Counted before registering, so retryTime includes the current attempt.
        retryTime++;
        AirplayLog.d(TAG, "startService Launched RTSP AirTurns service on port " + port + "AirPlay service on port " + port);
        String hardwareAddress = AirplayNetWorkUtil.getInstance().getHardwareAddressString();
        AirplayLog.d(TAG, "MacAddress:" + hardwareAddress);
        // put overwrites the same keys on every attempt, so retries leave both maps the same size.
        AIRPLAY_SERVICE_PROPERTIES.put("deviceid", hardwareAddress);
        AIRPLAY_SERVICE_PROPERTIES.put("model", "AppleTV3,2");
        AIRPLAY_SERVICE_PROPERTIES.put("srcvers", "220.68");
        AIRPLAY_SERVICE_PROPERTIES.put("vv", "2");
        AIRPLAY_SERVICE_PROPERTIES.put("flags", "0x4");
        AIRPLAY_SERVICE_PROPERTIES.put("pw", "false");
        AIRPLAY_SERVICE_PROPERTIES.put("pk", "f3769a660475d27b4f6040381d784645e13e21c53e6d2da6a8c3d757086fc336");
        AIRPLAY_SERVICE_PROPERTIES.put("features", "0x5A7FFFF7,0x1E");
        AIRPLAY_SERVICE_PROPERTIES.put("rmodel", "PC1.0");
        AIRPLAY_SERVICE_PROPERTIES.put("rrv", "1.01");
        AIRPLAY_SERVICE_PROPERTIES.put("rsv", "1.00");

        AIRTUNES_SERVICE_PROPERTIES.put("txtvers", "1");
        AIRTUNES_SERVICE_PROPERTIES.put("cn", "0,1,3");
        AIRTUNES_SERVICE_PROPERTIES.put("ch", "2");
        AIRTUNES_SERVICE_PROPERTIES.put("ek", "1");
        AIRTUNES_SERVICE_PROPERTIES.put("et", "0,3,5");
        AIRTUNES_SERVICE_PROPERTIES.put("sv", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("tp", "UDP");
        AIRTUNES_SERVICE_PROPERTIES.put("sm", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("ss", "16");
        AIRTUNES_SERVICE_PROPERTIES.put("sr", "44100");
        AIRTUNES_SERVICE_PROPERTIES.put("vn", "65537");
        AIRTUNES_SERVICE_PROPERTIES.put("da", "true");
        AIRTUNES_SERVICE_PROPERTIES.put("md", "0,1,2");
        AIRTUNES_SERVICE_PROPERTIES.put("am", "AppleTV3,2");
        AIRTUNES_SERVICE_PROPERTIES.put("pw", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("vs", "220.68");
        AIRTUNES_SERVICE_PROPERTIES.put("sf", "0x4");
        AIRTUNES_SERVICE_PROPERTIES.put("ft", "0x5A7FFFF7,0x1E");
        AIRTUNES_SERVICE_PROPERTIES.put("pk", "f3769a660475d27b4f6040381d784645e13e21c53e6d2da6a8c3d757086fc336");
        //创建一个本地服务
        try {
            // Binds JmDNS to the device's current IP address, resolved from the string the network
            // utility returns.
            InetAddress inet = InetAddress.getByName(AirplayNetWorkUtil.getIpAddress(AirplayReceiverApplication.getInstance().getContext()));
            // Each instance is added to the list before registerService, so if registration
            // throws, the catch block still closes it.
            JmDNS jmDns1 = JmDNS.create(inet, mHostName + "-jmdns");
            jmDNSInstances.add(jmDns1);
            // Registers the RAOP type under the host name on the given port with weight and
            // priority 0 and the AirTunes TXT map.
            jmDns1.registerService(ServiceInfo.create(AIR_TUNES_SERVICE_TYPE, mHostName, port, 0, 0, AIRTUNES_SERVICE_PROPERTIES));

            // A second JmDNS instance on the same address carries the AirPlay type, so each
            // service type has its own responder.
            JmDNS jmDns2 = JmDNS.create(inet, mHostName + "-jmdns");
            jmDNSInstances.add(jmDns2);
            jmDns2.registerService(ServiceInfo.create(AIR_PLAY_SERVICE_TYPE, mHostName, port, 0, 0, AIRPLAY_SERVICE_PROPERTIES));

            // Set only after both registerService calls return without throwing.
            isAirTurnsRegSuc = true;
            isAirPlayRegSuc = true;

        } catch (Exception e) {
            // Closes every instance created so far, including the first when only the second
            // failed. Close errors are logged and the loop continues, then the list is emptied.
            for (JmDNS jmDns : jmDNSInstances) {
                try {
                    jmDns.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            jmDNSInstances.clear();
            isAirTurnsRegSuc = false;
            isAirPlayRegSuc = false;
            AirplayLog.d(TAG, "Unregistration Failed");
            e.printStackTrace();
        }

        // Decides the outcome off the calling thread; a retry calls startService from inside this
        // thread, so each attempt starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuc = isAirPlayRegSuc && isAirTurnsRegSuc;
                regCallbackCount = 0;
                if (isSuc) {
                    notifyCallback(true, port);
                } else {
                    // Example from defaults: attempts run on 5001, 5002, 5003, 5004 and 5005 with
                    // retryTime 1 to 5; if the attempt on 5005 fails, 5 >= 5 and callbacks get
                    // fail(5005).
                    if (retryTime >= MAX_RETRY_TIME) {
                        notifyCallback(false, port);
                    } else if (instance == AirPlayServer.this) {
                        startService(++rtspAirPlayPort);
                    }
                }
            }
        }).start();
    }


    /**
     * Registers through MulticastDNSService using the ports from the getters; the port argument is
     * only passed on to the callbacks.
     */
    private void startServerLess21(final int port) {
        AirplayLog.d(TAG, "startServerLess21 Launched RTSP AirTurns service on port "
                + getRtspAirTurnsPort() + "AirPlay service on port " + getRtspAirPlayPort());
        String hardwareAddress = AirplayNetWorkUtil.getInstance().getHardwareAddressString();
        AirplayLog.d(TAG, "MacAddress:" + hardwareAddress);
        AIRPLAY_SERVICE_PROPERTIES.put("deviceid", hardwareAddress);
        AIRPLAY_SERVICE_PROPERTIES.put("model", "AppleTV3,2");
        AIRPLAY_SERVICE_PROPERTIES.put("srcvers", "220.68");
        AIRPLAY_SERVICE_PROPERTIES.put("vv", "2");
        AIRPLAY_SERVICE_PROPERTIES.put("flags", "0x4");
        AIRPLAY_SERVICE_PROPERTIES.put("pw", "false");
        AIRPLAY_SERVICE_PROPERTIES.put("pk", "f3769a660475d27b4f6040381d784645e13e21c53e6d2da6a8c3d757086fc336");
        AIRPLAY_SERVICE_PROPERTIES.put("features", "0x5A7FFFF7,0x1E");
        AIRPLAY_SERVICE_PROPERTIES.put("rmodel", "PC1.0");
        AIRPLAY_SERVICE_PROPERTIES.put("rrv", "1.01");
        AIRPLAY_SERVICE_PROPERTIES.put("rsv", "1.00");

        AIRTUNES_SERVICE_PROPERTIES.put("txtvers", "1");
        AIRTUNES_SERVICE_PROPERTIES.put("cn", "0,1,3");
        AIRTUNES_SERVICE_PROPERTIES.put("ch", "2");
        AIRTUNES_SERVICE_PROPERTIES.put("ek", "1");
        AIRTUNES_SERVICE_PROPERTIES.put("et", "0,3,5");
        AIRTUNES_SERVICE_PROPERTIES.put("sv", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("tp", "UDP");
        AIRTUNES_SERVICE_PROPERTIES.put("sm", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("ss", "16");
        AIRTUNES_SERVICE_PROPERTIES.put("sr", "44100");
        AIRTUNES_SERVICE_PROPERTIES.put("vn", "65537");
        AIRTUNES_SERVICE_PROPERTIES.put("da", "true");
        AIRTUNES_SERVICE_PROPERTIES.put("md", "0,1,2");
        AIRTUNES_SERVICE_PROPERTIES.put("am", "AppleTV3,2");
        AIRTUNES_SERVICE_PROPERTIES.put("pw", "false");
        AIRTUNES_SERVICE_PROPERTIES.put("vs", "220.68");
        AIRTUNES_SERVICE_PROPERTIES.put("sf", "0x4");
        AIRTUNES_SERVICE_PROPERTIES.put("ft", "0x5A7FFFF7,0x1E");
        AIRTUNES_SERVICE_PROPERTIES.put("pk", "f3769a660475d27b4f6040381d784645e13e21c53e6d2da6a8c3d757086fc336");
        //创建一个本地服务
        String mac = hardwareAddress.replace(":", "");
        String mHarewareAddress = mac + "@" + mHostName;
        Log.d(TAG, "hostname:" + mHarewareAddress);
        MulticastDNSService mdnsservice = null;
        try {
            mdnsservice = new MulticastDNSService();
            Name name = new Name(mHarewareAddress + ".local.");
            ServiceName serviceName = new ServiceName(mHarewareAddress + "." + AIR_TUNES_SERVICE_TYPE);
            // Uses weight and priority 10 and passes the TXT record as "key=value" strings taken
            // from the AirTunes map.
            ServiceInstance si = mdnsservice.register(new ServiceInstance(serviceName, 10, 10, getRtspAirTurnsPort(), name, new InetAddress[]{InetAddress.getByName(AirplayNetWorkUtil.getIpAddress(AirplayReceiverApplication.getInstance().getContext()))},
                    "txtvers=" + AIRTUNES_SERVICE_PROPERTIES.get("txtvers"),
                    "cn=" + AIRTUNES_SERVICE_PROPERTIES.get("cn"),
                    "ch=" + AIRTUNES_SERVICE_PROPERTIES.get("ch"),
                    "ek=" + AIRTUNES_SERVICE_PROPERTIES.get("ek"),
                    "et=" + AIRTUNES_SERVICE_PROPERTIES.get("et"),
                    "sv=" + AIRTUNES_SERVICE_PROPERTIES.get("sv"),
                    "tp=" + AIRTUNES_SERVICE_PROPERTIES.get("tp"),
                    "sm=" + AIRTUNES_SERVICE_PROPERTIES.get("sm"),
                    "ss=" + AIRTUNES_SERVICE_PROPERTIES.get("ss"),
                    "sr=" + AIRTUNES_SERVICE_PROPERTIES.get("sr"),
                    "vn=" + AIRTUNES_SERVICE_PROPERTIES.get("vn"),
                    "da=" + AIRTUNES_SERVICE_PROPERTIES.get("da"),
                    "md=" + AIRTUNES_SERVICE_PROPERTIES.get("md"),
                    "am=" + AIRTUNES_SERVICE_PROPERTIES.get("am"),
                    "pw=" + AIRTUNES_SERVICE_PROPERTIES.get("pw"),
                    "vs=" + AIRTUNES_SERVICE_PROPERTIES.get("vs"),
                    "sf=" + AIRTUNES_SERVICE_PROPERTIES.get("sf"),
                    "ft=" + AIRTUNES_SERVICE_PROPERTIES.get("ft"),
                    "pk=" + AIRTUNES_SERVICE_PROPERTIES.get("pk")));
            if (si != null) {
                isAirTurnsRegSuc = true;
                System.out.println("Services Successfully Registered: \n\t" + si);
            } else {
                isAirTurnsRegSuc = false;
            }
            // Incremented whether or not si is null, so the watcher counts finished calls, not
            // successes.
            regCallbackCount += 1;

            //airplay
            Name nameAirplay = new Name(mHostName + ".local.");
            // The AirPlay instance is named by the host name alone, and its deviceid is the
            // colon-free MAC, unlike the colon-separated value the JmDNS path publishes.
            ServiceName serviceNameAirplay = new ServiceName(mHostName + "._airplay._tcp.local.");
            ServiceInstance airplay = mdnsservice.register(new ServiceInstance(serviceNameAirplay, 10, 10, getRtspAirPlayPort(), nameAirplay, new InetAddress[]{InetAddress.getByName(AirplayNetWorkUtil.getIpAddress(AirplayReceiverApplication.getInstance().getContext()))},
                    "deviceid=" + mac,
                    "model=" + AIRPLAY_SERVICE_PROPERTIES.get("model"),
                    "srcvers=" + AIRPLAY_SERVICE_PROPERTIES.get("srcvers"),
                    "vv=" + AIRPLAY_SERVICE_PROPERTIES.get("vv"),
                    "flags=" + AIRPLAY_SERVICE_PROPERTIES.get("flags"),
                    "pw=" + AIRPLAY_SERVICE_PROPERTIES.get("pw"),
                    "pk=" + AIRPLAY_SERVICE_PROPERTIES.get("pk"),
                    "features=" + AIRPLAY_SERVICE_PROPERTIES.get("features"),
                    "rmodel=" + AIRPLAY_SERVICE_PROPERTIES.get("rmodel"),
                    "rrv=" + AIRPLAY_SERVICE_PROPERTIES.get("rrv"),
                    "rsv=" + AIRPLAY_SERVICE_PROPERTIES.get("rsv")));
            if (airplay != null) {
                System.out.println("Services Successfully Registered2: \n\t" + airplay);
                isAirPlayRegSuc = true;
            } else {
                isAirPlayRegSuc = false;
            }
            regCallbackCount += 1;
        } catch (IOException ex) {

        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 50 ms until both registration calls have been counted before reading
                // the flags.
                while (regCallbackCount != 2) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                boolean isSuc = isAirPlayRegSuc && isAirTurnsRegSuc;
                if (isSuc) {
                    notifyCallback(true, port);
                } else {
                    if (retryTime >= MAX_RETRY_TIME) {
                        notifyCallback(false, port);
                    } else {
                        // Post-increment passes the current field value and raises the field,
                        // which the next attempt reads through getRtspAirPlayPort.
                        startServerLess21(rtspAirPlayPort++);
                    }
                }
            }
        }).start();
    }

    /**
     * Unregisters and closes every JmDNS instance and keeps going past failures, so one failing
     * instance does not stop the others from being unregistered.
     */
    public void stopService() {
        for (JmDNS jmDns : jmDNSInstances) {
            try {
                jmDns.unregisterAllServices();
                AirplayLog.i(TAG, "Unregistered all services on " + jmDns.getInterface());
                jmDns.close();
            } catch (Exception e) {
                AirplayLog.e((TAG), "Level.WARNING Failed to unregister some services "
                        +  Log.getStackTraceString(e));
            }
        }
        jmDNSInstances.clear();

        // Resets the flags and the counter and clears the singleton, so a pending startService
        // retry sees instance != this and stops.
        regCallbackCount = 0;
        isAirPlayRegSuc = false;
        isAirTurnsRegSuc = false;
        instance = null;
    }

    /**
     * Outcome listener for one registration run; the port it receives is the one used by the
     * attempt that produced the result.
     */
    public interface NSDRegisterCallback {
        /**
         * 注册成功的回调
         *
         * @param port 成功时使用的端口
         */
        void success(int port);

        /**
         * 注册失败的回调
         *
         * @param port 注册时使用的端口
         */
        void fail(int port);
    }


}
