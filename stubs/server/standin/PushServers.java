// Stand-in for the push servers: device registration, agent config, app tokens (HTTP) and the notification server (TLS over TCP).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.yahoo.platform.mobile.push.pdu.NotificationPDU;
import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers devices, hands out the agent config (pointing the notification server at this
 * machine), issues app tokens and keeps one notification connection per registered device. A match
 * event given to {@link #sendEvent} goes out as a NotificationInd to every connected device whose
 * app token holds a rule (kept by the feed stand-in, see PushRule's prefs) for that match and
 * event.
 *
 * Notification framing: uint32 big-endian length (type byte included), uint8 type, protobuf bytes.
 * Types: 1 ConnectReq, 2 ConnectRsp, 3 KeepAliveReq, 4 KeepAliveRsp, 5 NotificationInd, 7 ack.
 */
public final class PushServers {
    static final String APP_ID = "com.yahoo.cricket.ui";

    private static final Set<String> devices = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> deviceByToken = new ConcurrentHashMap<>();
    private static final Map<String, OutputStream> connections = new ConcurrentHashMap<>();
    private static ServerSocket notificationServer;
    private static int msgId;

    private PushServers() {}

    /** Starts the HTTP handlers (through StandIns) and the notification server; idempotent. */
    public static synchronized void start() {
        if (notificationServer != null) return;
        StandIns.start();
        if (notificationServer != null) return;
        try {
            notificationServer = StandIns.tls().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Thread accept = new Thread(PushServers::acceptLoop, "push-notification-server");
        accept.setDaemon(true);
        accept.start();
        for (String host : new String[] {"push-registration.example", "register.push.example"}) {
            StandIns.register(host, "/reg/device/", PushServers::registerDevice);
            StandIns.register(host, "/config/", PushServers::config);
        }
        StandIns.register("dev.subscribe.example", "/reg/app/", PushServers::appToken);
    }

    /** Devices whose notification connection is open now. */
    public static Set<String> connectedDevices() {
        return connections.keySet();
    }

    /**
     * Sends the event (the notification JSON, whose "enum" is the event number) to every
     * connected app whose token has a rule for that match and event; returns how many were sent.
     */
    public static int sendEvent(String matchId, String content) {
        Matcher event = Pattern.compile("\"enum\"\\s*:\\s*\"?(\\d+)").matcher(content);
        String wanted = "subscription_id=" + matchId + ",";
        String eventItem = event.find() ? ",event=" + event.group(1) : null;
        Set<String> tokens = new LinkedHashSet<>();
        for (FeedServer.Rule rule : FeedServer.rules()) {
            String prefs = rule.prefs() + ",";
            if (prefs.contains(wanted) && eventItem != null && prefs.contains(eventItem + ",")) tokens.add(rule.token());
        }
        int sent = 0;
        for (String token : tokens) {
            String device = deviceByToken.get(token);
            OutputStream out = device == null ? null : connections.get(device);
            if (out == null) continue;
            int id;
            synchronized (PushServers.class) { id = ++msgId; }
            NotificationPDU.NotificationInd ind = NotificationPDU.NotificationInd.newBuilder()
                .setAppID(APP_ID).setProdID("cricket").setTopicID("a/0/b/" + matchId)
                .setContent(com.google.protobuf.ByteString.copyFromUtf8(content))
                .setMsgID(com.google.protobuf.ByteString.copyFrom(new byte[] {(byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id}))
                .build();
            if (write(out, 5, ind.toByteArray())) sent++;
        }
        return sent;
    }

    private static void registerDevice(HttpExchange ex) throws IOException {
        SubscriptionPDU.RegDeviceIDReq req = SubscriptionPDU.RegDeviceIDReq.parseFrom(body(ex));
        String device = "standin-device-" + (1000 + devices.size() + 1);
        devices.add(device);
        reply(ex, SubscriptionPDU.RegDeviceIDRsp.newBuilder().setRetCode(200).setErrMsg("version " + req.getVersion())
            .setDeviceID(device).build().toByteArray());
    }

    private static void config(HttpExchange ex) throws IOException {
        if (!devices.contains(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")))) {
            ex.sendResponseHeaders(403, -1);
            ex.close();
            return;
        }
        String ip = notificationServer.getInetAddress().getHostAddress();
        String json = "{\"notifSVRIP\":\"" + ip + "\",\"notifPort\":" + notificationServer.getLocalPort()
            + ",\"notifSvrIsSSL\":true,\"subURL\":\"https://dev.subscribe.example/reg/app/\""
            + ",\"keepAlive\":900000,\"conRetry\":2000,\"conRetryCount\":3,\"transactionTimeout\":1,\"cfgValidPeriod\":1440}";
        reply(ex, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void appToken(HttpExchange ex) throws IOException {
        SubscriptionPDU.RegAppTokenReq req = SubscriptionPDU.RegAppTokenReq.parseFrom(body(ex));
        SubscriptionPDU.RegAppTokenRsp.Builder rsp = SubscriptionPDU.RegAppTokenRsp.newBuilder();
        if (!devices.contains(req.getDeviceID())) {
            rsp.setRetCode(404).setErrMsg("unknown device").setAppToken("");
        } else {
            // One token per device and app, whatever the number of requests
            String token = "T." + req.getDeviceID() + "." + req.getAppID();
            deviceByToken.put(token, req.getDeviceID());
            rsp.setRetCode(200).setErrMsg("").setAppToken(token);
        }
        reply(ex, rsp.build().toByteArray());
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket s = notificationServer.accept();
                Thread t = new Thread(() -> serve(s), "push-notification-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        String device = null;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readInt();
                int type = in.readUnsignedByte();
                byte[] pdu = new byte[length - 1];
                in.readFully(pdu);
                if (type == 1) {
                    NotificationPDU.ConnectReq req = NotificationPDU.ConnectReq.parseFrom(pdu);
                    boolean known = devices.contains(req.getDeviceID());
                    write(out, 2, NotificationPDU.ConnectRsp.newBuilder().setRetcode(known ? 200 : 401)
                        .setMsgWindow(100).build().toByteArray());
                    if (!known) return;
                    device = req.getDeviceID();
                    connections.put(device, out);
                } else if (type == 3) {
                    NotificationPDU.KeepAliveReq req = NotificationPDU.KeepAliveReq.parseFrom(pdu);
                    write(out, 4, NotificationPDU.KeepAliveRsp.newBuilder()
                        .setKeepAliveInterval(req.getKeepAliveInterval()).build().toByteArray());
                }
            }
        } catch (IOException e) {
            // connection closed by the app
        } finally {
            if (device != null) connections.remove(device);
        }
    }

    private static boolean write(OutputStream out, int type, byte[] pdu) {
        int length = pdu.length + 1;
        byte[] frame = new byte[pdu.length + 5];
        frame[0] = (byte) (length >> 24);
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = (byte) type;
        System.arraycopy(pdu, 0, frame, 5, pdu.length);
        try {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
