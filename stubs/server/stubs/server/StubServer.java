/*
 * A small stand-in for the app's backend (app-backend.example) and for Google's Places and
 * Directions web APIs (maps.googleapis.com), written for this project. It is reached as an HTTP
 * proxy: plain requests come in absolute form, HTTPS comes as CONNECT and is answered with TLS
 * using the key in the PKCS12 keystore named by -Dstub.keystore / -Dstub.keystore.password.
 * Data files are read from -Dstub.data (default stubs/server/data); audio, PDF and images are
 * generated in code, and the day's prayer timings are computed (see prayerTimes).
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    private static final String API = "/app/dubai_quraan/API/";
    private static final String FILES = "https://app-backend.example/files/";
    private static StubServer sRunning;

    private final ServerSocket mServerSocket;
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> mOpen = ConcurrentHashMap.newKeySet();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private SSLContext mSslContext;

    private StubServer(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        mPool.execute(this::acceptLoop);
    }

    public static synchronized StubServer start(int port) {
        if (sRunning == null) {
            try {
                sRunning = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sRunning;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (sRunning == this) sRunning = null;
        }
        try {
            mServerSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : mOpen) close(s);
        mPool.shutdownNow();
    }

    public int port() {
        return mServerSocket.getLocalPort();
    }

    /** "METHOD host/path?query" of every request served, in order. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18480);
        System.out.println("stub server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket s = mServerSocket.accept();
                mOpen.add(s);
                mPool.execute(() -> handle(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        Socket s = socket;
        try {
            InputStream raw = s.getInputStream();
            // The first head is read without buffering so that no TLS bytes are taken after CONNECT.
            Request first = readHead(raw);
            if (first == null) return;
            if (first.method.equals("CONNECT")) {
                String host = first.target.replaceFirst(":\\d+$", "");
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                mOpen.add(ssl);
                s = ssl;
                serve(ssl, new BufferedInputStream(ssl.getInputStream()), host, null);
            } else {
                serve(s, new BufferedInputStream(raw), null, first);
            }
        } catch (Exception e) {
            // connection dropped or TLS failed: nothing to answer
        } finally {
            close(s);
            mOpen.remove(socket);
            mOpen.remove(s);
        }
    }

    private void serve(Socket s, InputStream in, String tunnelHost, Request req) throws IOException {
        OutputStream out = s.getOutputStream();
        while (true) {
            if (req == null) req = readHead(in);
            if (req == null) return;
            int length = Integer.parseInt(req.headers.getOrDefault("content-length", "0").trim());
            byte[] body = in.readNBytes(length);
            String host = tunnelHost;
            String target = req.target;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            } else if (host == null) {
                host = req.headers.getOrDefault("host", "");
            }
            host = host.replaceFirst(":\\d+$", "");
            mRequests.add(req.method + " " + host + target);

            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<>();
            if (q >= 0) parseForm(target.substring(q + 1), params);
            if (req.headers.getOrDefault("content-type", "").contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Response resp;
            try {
                resp = route(host, path, params);
            } catch (RuntimeException e) {
                resp = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            boolean close = "close".equalsIgnoreCase(req.headers.get("connection"))
                    || (req.version.equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(req.headers.get("connection")));
            write(out, resp, req.headers.get("range"), close);
            if (close) return;
            req = null;
        }
    }

    private static class Request {
        String method;
        String target;
        String version;
        Map<String, String> headers = new HashMap<>();
    }

    private static Request readHead(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        Request r = new Request();
        r.method = parts[0];
        r.target = parts.length > 1 ? parts[1] : "/";
        r.version = parts.length > 2 ? parts[2] : "HTTP/1.0";
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) r.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        return r;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static class Response {
        final int status;
        final String type;
        final byte[] body;
        boolean ranges;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void write(OutputStream out, Response r, String range, boolean close) throws IOException {
        int status = r.status;
        int from = 0;
        int to = r.body.length - 1;
        StringBuilder h = new StringBuilder();
        if (r.ranges && range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            from = Integer.parseInt(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(se[1].trim()));
            if (from >= r.body.length) {
                status = 416;
                from = 0;
                to = -1;
                h.append("Content-Range: bytes */").append(r.body.length).append("\r\n");
            } else {
                status = 206;
                h.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(r.body.length).append("\r\n");
            }
        }
        int length = Math.max(0, to - from + 1);
        String head = "HTTP/1.1 " + status + " " + reason(status) + "\r\n"
                + "Content-Type: " + r.type + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + (r.ranges ? "Accept-Ranges: bytes\r\n" : "")
                + h
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(r.body, from, length);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            default: return "Internal Server Error";
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized SSLContext sslContext() throws Exception {
        if (mSslContext == null) {
            char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            // Inside the Robolectric JVM the JDK's own TLS cannot start; Conscrypt is used there.
            SSLContext ctx = Security.getProvider("Conscrypt") != null
                    ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            mSslContext = ctx;
        }
        return mSslContext;
    }

    // ---- routes ----

    private Response route(String host, String path, Map<String, String> p) throws IOException {
        if (host.equals("maps.googleapis.com")) {
            // Results are the lines of mosques.json whose lat and lng lie within the radius by
            // straight-line distance, all returned at once. Google's Nearby Search instead
            // searches its own place data, honours type and keyword filters and pages long result
            // lists with next_page_token. This stub reads only location and radius and ignores
            // every other parameter.
            if (path.equals("/maps/api/place/nearbysearch/json")) return json(nearby(p));
            if (path.equals("/maps/api/directions/json")) return json(directions(p));
        } else if (host.equals("app-backend.example")) {
            if (path.startsWith("/files/")) return file(path.substring(7));
            if (path.equals("/app/prayer/API/prayer_timings")) return json(prayerTimings());
            if (path.startsWith(API)) {
                String data = api(path.substring(API.length()), p);
                if (data != null) return json("{\"code\":200,\"message\":\"success\",\"data\":" + data + "}");
            }
        }
        return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
    }

    private static Response json(String text) {
        return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private String api(String name, Map<String, String> p) throws IOException {
        switch (name) {
            case "streamLink":
                return "{\"link\":\"" + FILES + "stream.wav\"}";
            case "quraanLinkPDF":
                return "{\"link\":\"" + FILES + "quran.pdf\"}";
            case "quran_pages":
                return data("quran_pages.json");
            case "banners":
                return data("banners.json");
            case "azkar_categories":
                return data("azkar_categories.json");
            case "schedules":
                return data("schedule.json");
            case "azkar":
                return page(filter(items("azkar.json"), "category", p.get("category")), p.get("page"), 10);
            case "archives":
                return page(items("programs.json"), p.get("page"), 10);
            case "program_archives":
                return page(filter(items("episodes.json"), "program_archive_id", p.get("program_archive_id")), p.get("page"), 8);
            default:
                return null;
        }
    }

    private String prayerTimings() {
        LocalDate today = LocalDate.now(cityZone());
        String[] t = prayerTimes(today);
        String readable = today.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        return "{\"code\":200,\"message\":\"success\",\"data\":{\"timings\":{\"Fajr\":\"" + t[0] + "\",\"Sunrise\":\"" + t[1]
                + "\",\"Dhuhr\":\"" + t[2] + "\",\"Asr\":\"" + t[3] + "\",\"Sunset\":\"" + t[4] + "\",\"Maghrib\":\"" + t[5]
                + "\",\"Isha\":\"" + t[6] + "\"},\"date\":{\"readable\":\"" + readable + "\",\"timestamp\":\""
                + (System.currentTimeMillis() / 1000) + "\"}}}";
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha ("HH:mm") on the day for the city of the
     * settings stub.city.latitude, stub.city.longitude and stub.city.zone (Dubai by default): the
     * sun's declination and the equation of time on that day, Fajr and Isha at 18 degrees below the
     * horizon, Sunrise and Sunset at the horizon (0.833 degrees for refraction), Dhuhr at solar
     * noon, Asr at a shadow of once an object's height, Maghrib three minutes after sunset.
     */
    public static String[] prayerTimes(LocalDate date) {
        double lat = Math.toRadians(Double.parseDouble(System.getProperty("stub.city.latitude", "25.2048")));
        double lng = Double.parseDouble(System.getProperty("stub.city.longitude", "55.2708"));
        double zoneHours = cityZone().getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0;
        // Days from J2000.0 to the day's local noon.
        double d = date.toEpochDay() - 10957 - lng / 360;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double equationOfTime = q / 15 - rightAscension;
        equationOfTime -= 24 * Math.round(equationOfTime / 24);
        double noon = 12 + zoneHours - lng / 15 - equationOfTime;
        double asrAltitude = Math.atan(1 / (1 + Math.tan(Math.abs(lat - declination))));
        double twilight = hourAngle(-18, lat, declination);
        double daylight = hourAngle(-0.833, lat, declination);
        double[] hours = {noon - twilight, noon - daylight, noon, noon + hourAngle(Math.toDegrees(asrAltitude), lat, declination),
                noon + daylight, noon + daylight + 3 / 60.0, noon + twilight};
        String[] times = new String[hours.length];
        for (int i = 0; i < hours.length; i++) {
            long minutes = Math.floorMod(Math.round(hours[i] * 60), 24 * 60);
            times[i] = String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
        }
        return times;
    }

    private static ZoneId cityZone() {
        return ZoneId.of(System.getProperty("stub.city.zone", "Asia/Dubai"));
    }

    /** Hours from solar noon until the sun stands at the altitude in degrees (negative: below the horizon). */
    private static double hourAngle(double altitude, double lat, double declination) {
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(declination)) / (Math.cos(lat) * Math.cos(declination));
        return Math.toDegrees(Math.acos(cos)) / 15;
    }

    private String nearby(Map<String, String> p) throws IOException {
        double[] at = latLng(p.get("location"));
        if (at == null) return "{\"html_attributions\":[],\"results\":[],\"status\":\"INVALID_REQUEST\"}";
        // A missing radius becomes 50000 m here. Google's Nearby Search rejects a request without
        // a radius unless it ranks by distance.
        double radius = Double.parseDouble(p.getOrDefault("radius", "50000"));
        List<String> found = new ArrayList<>();
        for (String m : items("mosques.json")) {
            if (distance(at[0], at[1], number(m, "lat"), number(m, "lng")) <= radius) found.add(m);
        }
        return "{\"html_attributions\":[],\"results\":[" + String.join(",", found) + "],\"status\":\""
                + (found.isEmpty() ? "ZERO_RESULTS" : "OK") + "\"}";
    }

    private static String directions(Map<String, String> p) {
        // Origin and destination must be "lat,lng" text here, otherwise the reply is
        // INVALID_REQUEST. Google's Directions API also accepts addresses and place IDs and
        // geocodes them.
        double[] origin = latLng(p.get("origin"));
        double[] destination = latLng(p.get("destination"));
        if (origin == null || destination == null) return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
        List<double[]> points = new ArrayList<>();
        points.add(origin);
        if (p.get("waypoints") != null) {
            // Each waypoint, including one marked via:, starts a new leg here, so two waypoints
            // give three legs. Google splits legs only at stopover waypoints and folds via: points
            // into the surrounding leg.
            for (String w : p.get("waypoints").split("\\|")) {
                double[] ll = latLng(w.replaceFirst("^via:", ""));
                if (ll != null) points.add(ll);
            }
        }
        points.add(destination);
        StringBuilder sb = new StringBuilder("{\"routes\":[");
        // With alternatives=true exactly two routes come back, whereas Google returns however many
        // it finds, possibly only one.
        int count = "true".equals(p.get("alternatives")) ? 2 : 1;
        for (int r = 0; r < count; r++) {
            // Leg lengths are the haversine distance scaled by 1.3, or by 1.56 for the second
            // route, and durations assume 40 km/h, so no roads are followed as in Google's routes.
            // Points 10 km apart give 13000 m, shown as "13.0 km", and round(13000 / 11.11) = 1170
            // s, shown as "20 mins".
            double factor = r == 0 ? 1.3 : 1.3 * 1.2;
            sb.append(r == 0 ? "" : ",").append("{\"summary\":\"Route ").append(r + 1).append("\",\"legs\":[");
            // One leg per stretch between stops, as Google returns them.
            for (int i = 0; i + 1 < points.size(); i++) {
                double[] a = points.get(i);
                double[] b = points.get(i + 1);
                long metres = Math.round(distance(a[0], a[1], b[0], b[1]) * factor);
                long seconds = Math.round(metres / (40000.0 / 3600));
                sb.append(i == 0 ? "" : ",")
                        .append("{\"distance\":{\"text\":\"").append(distanceText(metres)).append("\",\"value\":").append(metres)
                        .append("},\"duration\":{\"text\":\"").append(durationText(seconds)).append("\",\"value\":").append(seconds)
                        .append("},\"start_location\":").append(location(a))
                        .append(",\"end_location\":").append(location(b)).append('}');
            }
            // Legs carry no steps and the overview polyline is empty, unlike Google, which returns
            // turn-by-turn steps and an encoded path. A client that draws the route from these
            // fields gets nothing to draw.
            sb.append("],\"overview_polyline\":{\"points\":\"\"}}");
        }
        return sb.append("],\"status\":\"OK\"}").toString();
    }

    private static String location(double[] ll) {
        return "{\"lat\":" + ll[0] + ",\"lng\":" + ll[1] + "}";
    }

    private static String distanceText(long metres) {
        return metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
    }

    private static String durationText(long seconds) {
        long mins = Math.max(1, Math.round(seconds / 60.0));
        if (mins < 60) return mins + (mins == 1 ? " min" : " mins");
        long hours = mins / 60;
        mins = mins % 60;
        return hours + (hours == 1 ? " hour " : " hours ") + mins + (mins == 1 ? " min" : " mins");
    }

    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- data files: JSON arrays with one element per line ----

    private static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    private static String data(String file) throws IOException {
        return Files.readString(dataDir().resolve(file), StandardCharsets.UTF_8).trim();
    }

    private static List<String> items(String file) throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir().resolve(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{")) items.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
        }
        return items;
    }

    private static List<String> filter(List<String> items, String key, String value) {
        List<String> kept = new ArrayList<>();
        Pattern p = Pattern.compile("\"" + key + "\":\"([^\"]*)\"");
        for (String item : items) {
            Matcher m = p.matcher(item);
            if (m.find() && m.group(1).equals(value)) kept.add(item);
        }
        return kept;
    }

    private static double number(String item, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(-?[0-9.]+)").matcher(item);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    /** Page numbers start at 1; a page past the end is an empty list. */
    private static String page(List<String> items, String page, int size) {
        int from = (Integer.parseInt(page == null ? "1" : page.trim()) - 1) * size;
        List<String> slice = from >= items.size() || from < 0
                ? Collections.emptyList() : items.subList(from, Math.min(items.size(), from + size));
        return "[" + String.join(",", slice) + "]";
    }

    // ---- generated files ----

    private Response file(String name) throws IOException {
        byte[] body;
        String type;
        if (name.equals("stream.wav") || name.equals("tone.wav")) {
            body = mFiles.computeIfAbsent(name, n -> wav(n.equals("stream.wav") ? 10 : 2, n.equals("stream.wav") ? 330 : 440));
            type = "audio/wav";
        } else if (name.equals("quran.pdf")) {
            body = mFiles.computeIfAbsent(name, n -> pdf(6));
            type = "application/pdf";
        } else if (name.matches("[A-Za-z0-9_]+\\.png")) {
            body = mFiles.computeIfAbsent(name, StubServer::png);
            type = "image/png";
        } else {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
        }
        Response r = new Response(200, type, body);
        r.ranges = true;
        return r;
    }

    /** PCM 16-bit mono 8 kHz sine tone. */
    private static byte[] wav(int seconds, int hz) {
        int rate = 8000;
        int samples = rate * seconds;
        int dataLength = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    /**
     * A PDF of 300x400 pt pages in Helvetica, as the printed Quran is laid out: a cover, then the
     * printed pages 1..pages, each showing its number.
     */
    private static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i <= pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + (pages + 1) + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i <= pages; i++) {
            String content = "BT /F1 36 Tf 90 190 Td (" + (i == 0 ? "Cover" : "Page " + i) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A plain 320x180 PNG in a colour taken from the file name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
