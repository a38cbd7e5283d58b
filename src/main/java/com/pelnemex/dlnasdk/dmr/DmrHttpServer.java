/*
 * Serves a UPnP media renderer over HTTP on a port the system picks. start opens the socket and an
 * accept thread, and each connection gets its own thread that reads the head and body and hands
 * them to respond. respond routes by method and path to the device description, a generated SCPD
 * per service, SOAP control (which invoke maps onto DlnaMediaManager), or GENA subscription
 * handling. ACTIONS is the one table behind the description, the SCPDs and the set of routable
 * services. Transport state changes reach AVTransport subscribers through the listener that start
 * registers on DlnaMediaManager and stop clears.
 */
package com.pelnemex.dlnasdk.dmr;

import android.content.Context;
import android.media.AudioManager;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.manager.DlnaMediaManager;
import com.pelnemex.dlnasdk.util.TimeFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the media renderer: device description, service descriptions (SCPD), SOAP control
 * of AVTransport, RenderingControl and ConnectionManager, and GENA LastChange events.
 */
public class DmrHttpServer {
    private static final String TAG = "DmrHttpServer";
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /**
     * Returned as the Sink value of GetProtocolInfo, naming the content types senders may push.
     */
    private static final String SINK_PROTOCOLS = "http-get:*:video/*:*,http-get:*:audio/*:*,http-get:*:image/*:*,"
            + "http-get:*:application/vnd.apple.mpegurl:*,http-get:*:application/x-mpegURL:*";

    /** Actions per service: "Action=InArg>StateVar,OutArg<StateVar,...". */
    private static final Map<String, String[]> ACTIONS = new LinkedHashMap<>();

    static {
        // This is the shared first argument of every AVTransport and RenderingControl action;
        // ConnectionManager actions take none.
        String id = "InstanceID>A_ARG_TYPE_InstanceID";
        // Keys are service names as they appear in paths, and their insertion order fixes the
        // order of services in the description.
        ACTIONS.put("AVTransport", new String[]{
                "SetAVTransportURI=" + id + ",CurrentURI>AVTransportURI,CurrentURIMetaData>AVTransportURIMetaData",
                "Play=" + id + ",Speed>TransportPlaySpeed",
                "Pause=" + id, "Stop=" + id, "Next=" + id,
                "Seek=" + id + ",Unit>A_ARG_TYPE_SeekMode,Target>A_ARG_TYPE_SeekTarget",
                "GetTransportInfo=" + id + ",CurrentTransportState<TransportState,CurrentTransportStatus<TransportStatus,"
                        + "CurrentSpeed<TransportPlaySpeed",
                "GetPositionInfo=" + id + ",Track<CurrentTrack,TrackDuration<CurrentTrackDuration,"
                        + "TrackMetaData<CurrentTrackMetaData,TrackURI<CurrentTrackURI,RelTime<RelativeTimePosition,"
                        + "AbsTime<AbsoluteTimePosition,RelCount<RelativeCounterPosition,AbsCount<AbsoluteCounterPosition",
                "GetMediaInfo=" + id + ",NrTracks<NumberOfTracks,MediaDuration<CurrentMediaDuration,"
                        + "CurrentURI<AVTransportURI,CurrentURIMetaData<AVTransportURIMetaData,NextURI<NextAVTransportURI,"
                        + "NextURIMetaData<NextAVTransportURIMetaData,PlayMedium<PlaybackStorageMedium,"
                        + "RecordMedium<RecordStorageMedium,WriteStatus<RecordMediumWriteStatus"});
        ACTIONS.put("RenderingControl", new String[]{
                "SetVolume=" + id + ",Channel>A_ARG_TYPE_Channel,DesiredVolume>Volume",
                "GetVolume=" + id + ",Channel>A_ARG_TYPE_Channel,CurrentVolume<Volume"});
        ACTIONS.put("ConnectionManager", new String[]{
                "GetProtocolInfo=Source<SourceProtocolInfo,Sink<SinkProtocolInfo",
                "GetCurrentConnectionIDs=ConnectionIDs<CurrentConnectionIDs"});
    }

    private final String udn;
    private final String friendlyName;
    /**
     * Each subscriber is an array of SID, service name, callback URL, next event SEQ and expiry
     * time in milliseconds, all as strings; the fields that change are guarded by a lock on the
     * array itself. The copy-on-write list lets the loops below remove entries while they iterate
     * a snapshot.
     */
    private final List<String[]> subscribers = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private volatile boolean running;
    /**
     * Holds the last transport state sent by fireTransportState, null until the first event; it is
     * guarded by this.
     */
    private String lastEventState;

    public DmrHttpServer(String udn, String friendlyName) {
        this.udn = udn;
        this.friendlyName = friendlyName;
    }

    public static String serviceType(String service) {
        return "urn:schemas-upnp-org:service:" + service + ":1";
    }

    public void start() throws IOException {
        // Port 0 lets the system pick a free port, so getPort only has a value after start.
        serverSocket = new ServerSocket(0);
        running = true;
        // From here on, every transport state change in DlnaMediaManager calls fireTransportState.
        DlnaMediaManager.getInstance().setStateListener(this::fireTransportState);
        Thread thread = new Thread(this::acceptLoop, "dmr-http");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        // Cleared before the socket is closed, so the accept failure this causes is not logged as
        // an error.
        running = false;
        DlnaMediaManager.getInstance().setStateListener(null);
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                // One thread per connection, so a slow client does not hold up accept.
                Thread t = new Thread(() -> handle(socket), "dmr-http-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    AppLogger.error(TAG, "accept: " + e.getMessage());
                }
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            // A client that stalls for ten seconds makes the read throw, and the catch below then
            // ends the connection.
            s.setSoTimeout(10_000);
            InputStream in = s.getInputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            // The request line is split on spaces: "POST /AVTransport/control HTTP/1.1" gives
            // method POST and path /AVTransport/control, and a line with no path defaults to /.
            String[] requestLine = head.substring(0, head.indexOf("\r\n")).split(" ");
            String method = requestLine[0];
            String path = requestLine.length > 1 ? requestLine[1] : "/";
            String lengthHeader = SsdpServer.header(head, "CONTENT-LENGTH");
            // Without Content-Length the body is empty; a non-numeric value throws and is logged
            // by the catch below.
            int length = lengthHeader == null ? 0 : Integer.parseInt(lengthHeader);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read = 0;
            // Reads exactly the declared length in chunks of at most 4096 bytes, and stops early
            // if the client closes the stream.
            while (read < length) {
                int n = in.read(buffer, 0, Math.min(buffer.length, length - read));
                if (n < 0) {
                    break;
                }
                body.write(buffer, 0, n);
                read += n;
            }
            respond(s.getOutputStream(), method, path, head, body.toString("UTF-8"));
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "request: " + e);
        }
    }

    /**
     * Reads byte by byte up to and including the blank line that ends the headers, so none of the
     * body is consumed; it returns null if the stream ends first.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            out.write(b);
            byte[] bytes = out.toByteArray();
            int n = bytes.length;
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                return out.toString("UTF-8");
            }
        }
        return null;
    }

    private void respond(OutputStream out, String method, String path, String head, String body) throws IOException {
        // The service is the first path segment: /AVTransport/control gives AVTransport, while
        // /description.xml, which has no second slash, gives an empty string that matches no
        // ACTIONS key.
        String service = path.length() > 1 && path.indexOf('/', 1) > 0 ? path.substring(1, path.indexOf('/', 1)) : "";
        if ("GET".equals(method) && "/description.xml".equals(path)) {
            write(out, "200 OK", description(), null);
        } else if ("GET".equals(method) && ACTIONS.containsKey(service) && path.endsWith("/scpd.xml")) {
            write(out, "200 OK", scpd(service), null);
        } else if ("POST".equals(method) && ACTIONS.containsKey(service) && path.endsWith("/control")) {
            String soapAction = SsdpServer.header(head, "SOAPACTION");
            // SOAPACTION has the form "serviceType#Action"; the quotes are dropped and the part
            // after # is kept. Without a #, indexOf gives -1, so the whole value is used as the
            // action name.
            String action = soapAction == null ? "" : soapAction.replace("\"", "");
            action = action.substring(action.indexOf('#') + 1);
            try {
                Map<String, String> outArgs = invoke(service, action, body);
                // The response element is the action name plus Response, in the service's
                // namespace, and holds the out arguments in the order invoke put them.
                write(out, "200 OK", envelope("<u:" + action + "Response xmlns:u=\"" + serviceType(service) + "\">"
                        + args(outArgs) + "</u:" + action + "Response>"), null);
            } catch (UpnpError e) {
                // UPnP errors go back as a SOAP fault with status 500, carrying the code and the
                // escaped message from UpnpError.
                write(out, "500 Internal Server Error", envelope("<s:Fault><faultcode>s:Client</faultcode>"
                        + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                        + "<errorCode>" + e.code + "</errorCode><errorDescription>" + escape(e.getMessage())
                        + "</errorDescription></UPnPError></detail></s:Fault>"), null);
            }
        } else if ("SUBSCRIBE".equals(method) && ACTIONS.containsKey(service) && path.endsWith("/event")) {
            // A SUBSCRIBE without a SID is a new subscription; one with a SID is a renewal.
            String sid = SsdpServer.header(head, "SID");
            if (sid == null) {
                String callback = SsdpServer.header(head, "CALLBACK");
                // CALLBACK must be a URL in angle brackets; only the text up to the first > is
                // kept.
                if (callback == null || !callback.startsWith("<")) {
                    write(out, "412 Precondition Failed", null, null);
                    return;
                }
                sid = "uuid:" + UUID.randomUUID();
                // Expiry is 1800 seconds from now, matching the TIMEOUT header sent back, and the
                // SEQ counter starts at 0.
                String[] subscriber = {sid, service, callback.substring(1, callback.indexOf('>')), "0",
                        String.valueOf(System.currentTimeMillis() + 1800_000L)};
                // The response is written before the subscriber is added and the initial event is
                // sent, so the subscriber learns its SID before the first NOTIFY, with SEQ 0,
                // arrives.
                write(out, "200 OK", null, "SID: " + sid + "\r\nTIMEOUT: Second-1800\r\n");
                subscribers.add(subscriber);
                sendEvent(subscriber);
            } else {
                String[] found = null;
                for (String[] subscriber : subscribers) {
                    // An expired entry with the same SID is not renewed; the client gets 412 and
                    // has to subscribe again.
                    if (subscriber[0].equals(sid) && !expired(subscriber)) {
                        found = subscriber;
                    }
                }
                if (found == null) {
                    write(out, "412 Precondition Failed", null, null);
                    return;
                }
                // The expiry is written under the array's lock, the same lock that expired and
                // sendEvent use.
                synchronized (found) {
                    found[4] = String.valueOf(System.currentTimeMillis() + 1800_000L);
                }
                write(out, "200 OK", null, "SID: " + sid + "\r\nTIMEOUT: Second-1800\r\n");
            }
        } else if ("UNSUBSCRIBE".equals(method)) {
            // Removes every entry with the given SID, whatever its service, and answers 200 even
            // when none matched.
            String sid = SsdpServer.header(head, "SID");
            for (String[] subscriber : subscribers) {
                if (subscriber[0].equals(sid)) {
                    subscribers.remove(subscriber);
                }
            }
            write(out, "200 OK", null, null);
        } else {
            write(out, "404 Not Found", null, null);
        }
    }

    /**
     * Runs one control action against DlnaMediaManager and returns its out arguments by name;
     * actions that only change state return an empty map. Any service and action pair not listed
     * fails with 401, including a valid action sent to another service's control URL.
     */
    private Map<String, String> invoke(String service, String action, String body) throws UpnpError {
        DlnaMediaManager media = DlnaMediaManager.getInstance();
        Map<String, String> out = new LinkedHashMap<>();
        switch (service + "#" + action) {
            case "AVTransport#SetAVTransportURI":
                media.setUri(arg(body, "CurrentURI"), arg(body, "CurrentURIMetaData"));
                break;
            case "AVTransport#Play":
                media.play();
                break;
            case "AVTransport#Pause":
                media.pause();
                break;
            case "AVTransport#Stop":
                media.stop();
                break;
            case "AVTransport#Next":
                media.next();
                break;
            case "AVTransport#Seek":
                String unit = arg(body, "Unit");
                // The target is parsed before the unit is checked; once the unit passes, a
                // negative result from parseUpnpTime is rejected with 711.
                long ms = TimeFormatUtil.parseUpnpTime(arg(body, "Target"));
                // Only REL_TIME and ABS_TIME are accepted, and both are treated as the same time
                // position in milliseconds.
                if (!"REL_TIME".equals(unit) && !"ABS_TIME".equals(unit)) {
                    throw new UpnpError(710, "Seek mode not supported");
                }
                if (ms < 0) {
                    throw new UpnpError(711, "Illegal seek target");
                }
                media.seek(ms);
                break;
            case "AVTransport#GetTransportInfo":
                out.put("CurrentTransportState", media.getTransportState());
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            case "AVTransport#GetPositionInfo":
                String position = TimeFormatUtil.toUpnpTime(media.getPosition());
                // Reports one track while a URI is set and none otherwise; the same rule gives
                // NrTracks in GetMediaInfo.
                out.put("Track", media.getCurrentUri().isEmpty() ? "0" : "1");
                out.put("TrackDuration", TimeFormatUtil.toUpnpTime(media.getDuration()));
                out.put("TrackMetaData", media.getCurrentMetaData());
                out.put("TrackURI", media.getCurrentUri());
                out.put("RelTime", position);
                out.put("AbsTime", position);
                // Counter positions are sent as Integer.MAX_VALUE, matching the i4 type that scpd
                // declares for them.
                out.put("RelCount", "2147483647");
                out.put("AbsCount", "2147483647");
                break;
            case "AVTransport#GetMediaInfo":
                out.put("NrTracks", media.getCurrentUri().isEmpty() ? "0" : "1");
                out.put("MediaDuration", TimeFormatUtil.toUpnpTime(media.getDuration()));
                out.put("CurrentURI", media.getCurrentUri());
                out.put("CurrentURIMetaData", media.getCurrentMetaData());
                out.put("NextURI", "");
                out.put("NextURIMetaData", "");
                out.put("PlayMedium", "NETWORK");
                out.put("RecordMedium", "NOT_IMPLEMENTED");
                out.put("WriteStatus", "NOT_IMPLEMENTED");
                break;
            case "RenderingControl#SetVolume":
                try {
                    // A missing DesiredVolume reads as an empty string, whose parse fails and maps
                    // to 402 like any other non-number.
                    int volume = Integer.parseInt(arg(body, "DesiredVolume").trim());
                    // Out-of-range values are clamped, so 150 sets 100 and -5 sets 0.
                    media.setVolume(Math.max(0, Math.min(100, volume)));
                } catch (NumberFormatException e) {
                    throw new UpnpError(402, "Invalid Args");
                }
                break;
            case "RenderingControl#GetVolume":
                AudioManager am = (AudioManager) DlnaApplication.getInstance().getContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                // Clamped to at least 1 so the division below can never be by zero.
                int max = Math.max(1, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                // The stream index is scaled to 0-100 with integer division: index 7 of 15 gives
                // 700 / 15 = 46.
                out.put("CurrentVolume", String.valueOf(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max));
                break;
            case "ConnectionManager#GetProtocolInfo":
                out.put("Source", "");
                out.put("Sink", SINK_PROTOCOLS);
                break;
            case "ConnectionManager#GetCurrentConnectionIDs":
                out.put("ConnectionIDs", "0");
                break;
            default:
                throw new UpnpError(401, "Invalid Action");
        }
        return out;
    }

    /**
     * Sends LastChange to AVTransport subscribers when the transport state differs from the last
     * one sent.
     */
    private void fireTransportState() {
        String state = DlnaMediaManager.getInstance().getTransportState();
        // The check and the update happen under one lock, so when two calls report the same new
        // state, only one of them sends events.
        synchronized (this) {
            if (state.equals(lastEventState)) {
                return;
            }
            lastEventState = state;
        }
        for (String[] subscriber : subscribers) {
            // Expired subscribers are dropped here as well as skipped; RenderingControl
            // subscribers get no events from this path.
            if (expired(subscriber)) {
                subscribers.remove(subscriber);
            } else if ("AVTransport".equals(subscriber[1])) {
                sendEvent(subscriber);
            }
        }
    }

    private static boolean expired(String[] subscriber) {
        synchronized (subscriber) {
            return System.currentTimeMillis() > Long.parseLong(subscriber[4]);
        }
    }

    /**
     * Builds the LastChange event for the subscriber's service, takes the next SEQ, and posts the
     * event from a new thread so the caller does not wait on the network.
     */
    private void sendEvent(final String[] subscriber) {
        String lastChange;
        if ("AVTransport".equals(subscriber[1])) {
            DlnaMediaManager media = DlnaMediaManager.getInstance();
            // The URI is escaped inside the Event XML, and the whole Event is escaped again below
            // because LastChange carries it as text.
            lastChange = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                    + "<TransportState val=\"" + media.getTransportState() + "\"/>"
                    + "<AVTransportURI val=\"" + escape(media.getCurrentUri()) + "\"/></InstanceID></Event>";
        } else {
            lastChange = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/RCS/\"><InstanceID val=\"0\"/></Event>";
        }
        final String body = "<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\">"
                + "<e:property><LastChange>" + escape(lastChange) + "</LastChange></e:property></e:propertyset>";
        final int seq;
        // SEQ is read and advanced under the array's lock, so concurrent events to one subscriber
        // get distinct, increasing numbers.
        synchronized (subscriber) {
            seq = Integer.parseInt(subscriber[3]);
            subscriber[3] = String.valueOf(seq + 1);
        }
        Thread t = new Thread(() -> {
            try {
                URL url = new URL(subscriber[2]);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // A callback URL with no port uses 80, and an empty path becomes /.
                try (Socket s = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort())) {
                    OutputStream os = s.getOutputStream();
                    os.write(("NOTIFY " + (url.getFile().isEmpty() ? "/" : url.getFile()) + " HTTP/1.1\r\nHOST: "
                            + url.getHost() + ":" + (url.getPort() < 0 ? 80 : url.getPort())
                            + "\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\n"
                            + "NT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + subscriber[0] + "\r\nSEQ: " + seq
                            + "\r\nCONTENT-LENGTH: " + bytes.length + "\r\nCONNECTION: close\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    os.write(bytes);
                    os.flush();
                    // Waits for the first byte of the reply before the socket is closed.
                    s.getInputStream().read();
                }
            } catch (IOException e) {
                AppLogger.error(TAG, "event to " + subscriber[2] + ": " + e.getMessage());
            }
        }, "dmr-gena");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Returns the unescaped text of the first element with the given name, with or without a
     * namespace prefix, ignoring its attributes; both <Unit>REL_TIME</Unit> and
     * <u:Unit>REL_TIME</u:Unit> give REL_TIME. A self-closing or missing element gives an empty
     * string. The name is inserted into the pattern as is.
     */
    private static String arg(String body, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?(?:/>|>(.*?)</(?:\\w+:)?" + name + ">)",
                Pattern.DOTALL).matcher(body);
        return m.find() && m.group(1) != null ? DlnaMediaManager.unescape(m.group(1)) : "";
    }

    /**
     * Writes each entry as an element named by its key, escaping only the value.
     */
    private static String args(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.toString();
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + content
                + "</s:Body></s:Envelope>";
    }

    /**
     * Lists one service per ACTIONS key, with the SCPD, control and event URLs that respond
     * routes; a null friendly name becomes empty.
     */
    private String description() {
        StringBuilder services = new StringBuilder();
        for (String service : ACTIONS.keySet()) {
            services.append("<service><serviceType>").append(serviceType(service)).append("</serviceType><serviceId>")
                    .append("urn:upnp-org:serviceId:").append(service).append("</serviceId><SCPDURL>/").append(service)
                    .append("/scpd.xml</SCPDURL><controlURL>/").append(service).append("/control</controlURL>")
                    .append("<eventSubURL>/").append(service).append("/event</eventSubURL></service>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\""
                + " xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\"><specVersion><major>1</major><minor>0</minor>"
                + "</specVersion><device><deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>"
                + escape(friendlyName == null ? "" : friendlyName) + "</friendlyName><manufacturer>Pelnemex</manufacturer>"
                + "<modelName>Mirror TV</modelName><UDN>" + udn + "</UDN>"
                + "<dlna:X_DLNADOC>DMR-1.50</dlna:X_DLNADOC><serviceList>" + services
                + "</serviceList></device></root>";
    }

    /**
     * Builds the service description from its ACTIONS specs. Each spec is split at = into the
     * action name and its arguments, and each argument is split at > for in or < for out:
     * "DesiredVolume>Volume" gives an in argument named DesiredVolume tied to Volume. State
     * variables are collected once each, in first-seen order.
     */
    private static String scpd(String service) {
        StringBuilder actions = new StringBuilder();
        Map<String, String> variables = new LinkedHashMap<>();
        for (String spec : ACTIONS.get(service)) {
            String[] parts = spec.split("=");
            actions.append("<action><name>").append(parts[0]).append("</name><argumentList>");
            for (String arg : parts[1].split(",")) {
                boolean in = arg.contains(">");
                String[] nv = arg.split(in ? ">" : "<");
                actions.append("<argument><name>").append(nv[0]).append("</name><direction>")
                        .append(in ? "in" : "out").append("</direction><relatedStateVariable>").append(nv[1])
                        .append("</relatedStateVariable></argument>");
                variables.put(nv[1], type(nv[1]));
            }
            actions.append("</argumentList></action>");
        }
        StringBuilder table = new StringBuilder();
        // AVTransport and RenderingControl declare the evented LastChange variable that sendEvent
        // fills; ConnectionManager declares none.
        if (!"ConnectionManager".equals(service)) {
            table.append("<stateVariable sendEvents=\"yes\"><name>LastChange</name><dataType>string</dataType></stateVariable>");
        }
        for (Map.Entry<String, String> v : variables.entrySet()) {
            table.append("<stateVariable sendEvents=\"no\"><name>").append(v.getKey()).append("</name><dataType>")
                    .append(v.getValue()).append("</dataType></stateVariable>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>" + actions
                + "</actionList><serviceStateTable>" + table + "</serviceStateTable></scpd>";
    }

    private static String type(String variable) {
        if (variable.equals("Volume")) {
            return "ui2";
        }
        if (variable.endsWith("CounterPosition")) {
            return "i4";
        }
        if (variable.equals("A_ARG_TYPE_InstanceID") || variable.equals("NumberOfTracks") || variable.equals("CurrentTrack")) {
            return "ui4";
        }
        return "string";
    }

    /**
     * Content-Type is sent only with a body. Extra headers must each end in CRLF, since they are
     * placed before Server as is. Every response closes the connection.
     */
    private static void write(OutputStream out, String status, String xml, String headers) throws IOException {
        byte[] body = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\n"
                + (xml == null ? "" : "Content-Type: text/xml; charset=\"utf-8\"\r\n")
                + (headers == null ? "" : headers) + "Server: Android UPnP/1.0 DMR/1.0\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String escape(String s) {
        // & is replaced first, so the entities added by the later replacements are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Carries the UPnP error code that respond puts into the fault's errorCode.
     */
    private static class UpnpError extends Exception {
        final int code;

        UpnpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
