// Part of the stand-in server that replaces the app's real servers (a stand-in): HTTP, the CDN and Google's web APIs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import org.w3c.dom.Element;

/**
 * One HTTP server on 127.0.0.1 for the app's CDN (GET /ws/...), its XML web service (POST
 * /android/android.php/) and the Google web APIs it calls (matched on the path's end).
 */
public final class StubServer {
    /** Payment state per payment id (psi): "open" unless a test sets "paid", "expired" or "cancelled". */
    public final Map<String, String> paymentStatus = new ConcurrentHashMap<>();
    /** Tip payment state per invoice key: "open" unless a test sets another TippingPaymentStatusEnum text. */
    public final Map<String, String> tipStatus = new ConcurrentHashMap<>();
    /** Mails the real service would send (verification links, new passwords, sign-in codes), newest last. */
    public final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    /**
     * The notice the operators have posted (id of an ns in service.xml); none unless posted. The app drops the countries
     * that come with a notice, so only an exit notice goes with them; every notice goes with the restaurant list.
     */
    private volatile String notice;
    private volatile long noticeTime;

    final Data data;
    final Service service;
    private final HttpServer http;
    private boolean printMails;

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    private StubServer(int port, Path dataDir) throws IOException {
        data = new Data(dataDir);
        service = new Service(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** Posts the notice [id] to every app that loads the countries (null withdraws it), as the service's operators do. */
    public void postNotice(String id) {
        notice = id;
        noticeTime = id == null ? 0 : System.currentTimeMillis();
    }

    /** The posted notice's ns, or "" (none, or not an exit notice where [exitOnly]). */
    String notice(boolean exitOnly) {
        for (Element ns : Xml.all(data.service.getDocumentElement(), "ns"))
            if (ns.getAttribute("id").equals(notice) && (!exitOnly || Xml.text(ns, "ex").equals("1")))
                return Xml.write(ns).replaceFirst(" id=\"[^\"]*\"", "");
        return "";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, Path.of(args.length > 1 ? args[1] : "stubs/data"));
        s.printMails = true;
        System.out.println("stand-in server on http://127.0.0.1:" + s.port());
    }

    void mail(String to, String text) {
        mails.add(to + ": " + text);
        if (printMails) System.out.println("mail to " + to + ": " + text);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/ws/")) {
                cdn(ex, path.split("/"));
            } else if (path.matches("/android(tablet)?/(android|at)\\.php/?")) {
                Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Service.Reply r = service.call(f, base);
                send(ex, r.status(), "text/xml; charset=utf-8", r.body(), 0);
            } else if (path.endsWith("place/autocomplete/json")) {
                send(ex, 200, "application/json; charset=utf-8", autocomplete(q), 0);
            } else if (path.endsWith("place/details/json")) {
                send(ex, 200, "application/json; charset=utf-8", details(q.getOrDefault("reference", q.getOrDefault("placeid", ""))), 0);
            } else if (path.endsWith("geocode/json")) {
                send(ex, 200, "application/json; charset=utf-8", geocode(q), 0);
            } else if (path.endsWith("directions/json")) {
                send(ex, 200, "application/json; charset=utf-8", directions(q), 0);
            } else if (path.endsWith("/api_get.php")) {
                send(ex, 200, "application/json", "{\"apis\":[{\"name\":\"stand-in\",\"url\":" + json(base) + "}]}", 0);
            } else if (path.equals("/verify")) {
                send(ex, 200, "text/html; charset=utf-8", page(service.verify(q.getOrDefault("email", ""), q.getOrDefault("code", ""))), 0);
            } else if (path.startsWith("/pay/")) {
                send(ex, 200, "text/html; charset=utf-8", page("Payment page stand-in. No payment is taken here; the payment stays open."), 0);
            } else if (path.startsWith("/tracker/")) {
                send(ex, 200, "text/html; charset=utf-8", page(service.tracker(path.substring(9))), 0);
            } else {
                send(ex, 404, "text/plain", "not found", 0);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e), 0);
        }
    }

    private static String page(String text) {
        return "<html><body><p>" + Xml.esc(text) + "</p></body></html>";
    }

    static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        if (body == null) return f;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            f.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return f;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void send(HttpExchange ex, int status, String type, String body, long lastModified) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
        if (lastModified > 0) {
            ex.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(lastModified).atZone(ZoneOffset.UTC)));
            String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
            if (since != null && notModified(since, lastModified)) {
                ex.sendResponseHeaders(304, -1);
                return;
            }
        }
        // image URLs in the data name the server's host without a port: they point at this server
        byte[] bytes = body.replace("http://127.0.0.1/", "http://" + ex.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean notModified(String since, long lastModified) {
        try {
            return !Instant.ofEpochMilli(lastModified).isAfter(ZonedDateTime.parse(since.trim(), HTTP_DATE).toInstant());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- CDN: GET /ws/6.0.5/<call>/<args> and /ws/6.0/tippingpaymentmethods/android/<country>

    private void cdn(HttpExchange ex, String[] p) throws IOException {
        String call = p.length > 3 ? p[3] : "";
        String arg = p.length > 4 ? p[4] : "", arg2 = p.length > 5 ? p[5] : "";
        String xml = "text/xml; charset=utf-8";
        if (call.equals("getcountriesdata")) {
            String body = Xml.write(data.countries.getDocumentElement()).replaceFirst("<av>", "<av>" + notice(true));
            send(ex, 200, xml, doc(body), Math.max(data.mtime(data.dir.resolve("countries.xml")), noticeTime));
            return;
        }
        if (call.equals("tippingpaymentmethods")) {
            send(ex, 200, xml, doc(Xml.write(Xml.kid(data.service.getDocumentElement(), "tpm"))), data.mtime(data.dir.resolve("service.xml")));
            return;
        }
        Data.Restaurant r = data.restaurants.get(arg);
        if (r == null) {
            send(ex, 404, xml, Xml.nok(404, "Unknown restaurant"), 0);
            return;
        }
        switch (call) {
            case "getrestaurantdata" -> send(ex, 200, xml, doc(restaurantData(r, true)), r.mtime());
            case "getrestaurantdatacheckout" -> send(ex, 200, xml, doc(restaurantData(r, false)), r.mtime());
            case "getimpressumdata" -> send(ex, 200, xml, new Xml().open("lgl").el("col", Xml.text(r.rd, "lgl/col")).close("lgl").toString(), r.mtime());
            case "restaurantreviews" -> {
                Path f = data.dir.resolve("reviews").resolve(r.id + ".xml");
                List<Element> all = f.toFile().exists() ? Xml.kids(Xml.read(f).getDocumentElement(), "rv") : List.of();
                int page = arg2.matches("\\d+") ? Integer.parseInt(arg2) : 0;
                Xml x = new Xml().open("rr");
                for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) x.raw(Xml.write(all.get(i)));
                send(ex, 200, xml, x.close("rr").toString(), data.mtime(f));
            }
            case "getproductinfo", "getaddoninfo" -> {
                Element fai = r.foodInfo(arg2, call.equals("getaddoninfo"));
                Xml x = new Xml().open("pi");
                for (Element id : Xml.kids(fai == null ? null : Xml.kid(fai, "all"), "id"))
                    x.open("allergens").el("code", id.getTextContent().trim()).close("allergens");
                for (Element id : Xml.kids(fai == null ? null : Xml.kid(fai, "add"), "id"))
                    x.open("additives").el("code", id.getTextContent().trim()).close("additives");
                send(ex, 200, xml, x.close("pi").toString(), r.mtime());
            }
            default -> send(ex, 404, xml, Xml.nok(404, "Unknown call"), 0);
        }
    }

    private static String doc(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body;
    }

    /** The rd document without the stand-in's own parts, with today's weekday and opening states. */
    private String restaurantData(Data.Restaurant r, boolean withMenu) {
        Element rd = (Element) r.rd.cloneNode(true);
        for (String drop : withMenu ? new String[]{"lst", "lgl"} : new String[]{"lst", "lgl", "mc", "pd"})
            for (Element e : Xml.kids(rd, drop)) rd.removeChild(e);
        LocalDateTime now = LocalDateTime.now();
        Element wd = Xml.kid(rd, "wd");
        if (wd == null) rd.insertBefore(wd = rd.getOwnerDocument().createElement("wd"), rd.getFirstChild());
        wd.setTextContent(Integer.toString(now.getDayOfWeek().getValue()));
        Element dm = Xml.kid(rd, "dm");
        if (dm != null) {
            for (Element e : Xml.kids(dm, null)) if (!e.getTagName().equals("ah")) dm.removeChild(e);
            if (r.delivers()) dm.appendChild(status(rd, "dl", r.openStatus("dt", now)));
            if (r.pickup()) dm.appendChild(status(rd, "pu", r.openStatus("pt", now)));
        }
        return Xml.write(rd);
    }

    private static Element status(Element rd, String tag, String[] s) {
        var d = rd.getOwnerDocument();
        Element e = d.createElement(tag), op = d.createElement("op"), oh = d.createElement("oh");
        op.setTextContent(s[0]);
        oh.setTextContent(s[1]);
        e.appendChild(op);
        if (!s[1].isEmpty()) e.appendChild(oh);
        return e;
    }

    // ---- Google web APIs, answered from the address table

    static String json(Object v) {
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        return "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private List<String> isoFilter(String components) {
        List<String> isos = new ArrayList<>();
        for (String c : components == null ? new String[0] : components.split("\\|"))
            if (c.startsWith("country:")) isos.add(c.substring(8).toUpperCase(Locale.ROOT));
        return isos;
    }

    private String countryName(String iso) {
        for (Element cd : Xml.kids(data.countries.getDocumentElement(), "cd"))
            if (Xml.text(cd, "cy").equalsIgnoreCase(iso)) return Xml.text(cd, "cn/en");
        return iso;
    }

    private String autocomplete(Map<String, String> q) {
        List<String> isos = isoFilter(q.get("components"));
        StringBuilder sb = new StringBuilder("{\"predictions\":[");
        int n = 0;
        // Suggestions come only from rows of the local address table, and the `input` text is
        // matched by word score, unlike Google's autocomplete, which searches its whole place
        // index.
        for (int i = 0; i < data.addresses.size() && n < 5; i++) {
            Data.Addr a = data.addresses.get(i);
            String input = q.getOrDefault("input", "").replace(countryName(a.iso), ""); // a typed country name matches the row's country
            if (!isos.isEmpty() && !isos.contains(a.iso) || Service.score(input, a) < words(input)) continue;
            // the same street and number in two postcodes of a city: one suggestion without the postcode, as Google gives
            if (data.addresses.subList(0, i).stream().anyMatch(b -> sameHouse(a, b))) continue;
            boolean twice = data.addresses.stream().anyMatch(b -> sameHouse(a, b));
            String main = a.street.isEmpty() ? a.postcode : (a.street + " " + a.number).trim();
            String rest = a.street.isEmpty() || twice ? a.city : (a.postcode + " " + a.city).trim();
            String desc = main + ", " + rest + ", " + countryName(a.iso);
            // `reference` and `place_id` are "addr-" plus the row index, for example "addr-3",
            // rather than Google's opaque ids, and `details()` resolves them back by that index.
            // `matched_substrings` is always empty here, unlike Google, which lists the offsets of
            // the typed text.
            sb.append(n++ > 0 ? "," : "").append("{\"description\":").append(json(desc)).append(",\"reference\":").append(json("addr-" + i))
                    .append(",\"place_id\":").append(json("addr-" + i)).append(",\"terms\":[")
                    .append("{\"value\":").append(json(main)).append(",\"offset\":0},")
                    .append("{\"value\":").append(json(rest)).append(",\"offset\":").append(main.length() + 2).append("},")
                    .append("{\"value\":").append(json(countryName(a.iso))).append(",\"offset\":").append(main.length() + rest.length() + 4).append("}]")
                    .append(",\"types\":[").append(json(a.street.isEmpty() ? "postal_code" : a.number.isEmpty() ? "route" : "street_address")).append("]")
                    .append(",\"matched_substrings\":[],\"structured_formatting\":{\"main_text\":").append(json(main))
                    .append(",\"main_text_matched_substrings\":[],\"secondary_text\":").append(json(rest + ", " + countryName(a.iso))).append("}}");
        }
        return sb.append("],\"status\":").append(json(n > 0 ? "OK" : "ZERO_RESULTS")).append("}").toString();
    }

    /** The same street and house number in the same city, under another postcode. */
    private static boolean sameHouse(Data.Addr a, Data.Addr b) {
        return !a.number.isEmpty() && a.street.equals(b.street) && a.number.equals(b.number) && a.city.equals(b.city) && !a.postcode.equals(b.postcode);
    }

    private static int words(String s) {
        return (int) java.util.Arrays.stream(s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty()).count();
    }

    private String place(int i) {
        Data.Addr a = data.addresses.get(i);
        StringBuilder c = new StringBuilder("[");
        if (!a.street.isEmpty()) c.append(component(a.street, a.street, "route")).append(',');
        if (!a.number.isEmpty()) c.append(component(a.number, a.number, "street_number")).append(',');
        if (!a.postcode.isEmpty()) c.append(component(a.postcode, a.postcode, "postal_code")).append(','); // a whole street has none
        c.append(component(a.city, a.city, "locality")).append(',');
        if (!a.province.isEmpty()) c.append(component(a.province, a.province, "administrative_area_level_1")).append(',');
        c.append(component(countryName(a.iso), a.iso, "country")).append(']');
        String loc = "{\"lat\":" + a.lat + ",\"lng\":" + a.lng + "}";
        // `location_type` is fixed at ROOFTOP, and the viewport collapses to the single point,
        // unlike Google's viewport, which spans an area around the place.
        return "{\"address_components\":" + c + ",\"formatted_address\":" + json(a.line() + ", " + countryName(a.iso))
                + ",\"geometry\":{\"location\":" + loc + ",\"location_type\":\"ROOFTOP\",\"viewport\":{\"northeast\":" + loc + ",\"southwest\":" + loc + "}}"
                + ",\"place_id\":" + json("addr-" + i) + ",\"reference\":" + json("addr-" + i)
                + ",\"types\":[" + json(a.street.isEmpty() ? "postal_code" : a.number.isEmpty() ? "route" : "street_address") + "]}";
    }

    private static String component(String longName, String shortName, String type) {
        return "{\"long_name\":" + json(longName) + ",\"short_name\":" + json(shortName) + ",\"types\":[" + json(type) + "]}";
    }

    private String details(String ref) {
        int i = ref.startsWith("addr-") && ref.substring(5).matches("\\d+") ? Integer.parseInt(ref.substring(5)) : -1;
        if (i < 0 || i >= data.addresses.size()) return "{\"status\":\"NOT_FOUND\"}";
        return "{\"result\":" + place(i) + ",\"status\":\"OK\"}";
    }

    private String geocode(Map<String, String> q) {
        List<Integer> found = new ArrayList<>();
        // Reverse geocoding returns only table rows within 2 km of the point, nearest first, and
        // at most 5 of them. A `latlng` value without a comma or with a non-number fails with an
        // exception, which `handle` turns into a 500. Google instead answers INVALID_REQUEST for
        // such input.
        if (q.containsKey("latlng")) {
            String[] ll = q.get("latlng").split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            for (int i = 0; i < data.addresses.size(); i++) {
                Data.Addr a = data.addresses.get(i);
                if (Data.km(lat, lng, a.lat, a.lng) <= 2) found.add(i);
            }
            found.sort(Comparator.comparingDouble(i -> Data.km(lat, lng, data.addresses.get(i).lat, data.addresses.get(i).lng)));
            if (found.size() > 5) found = found.subList(0, 5);
        } else {
            Data.Addr best = service.geocode(q.getOrDefault("address", ""));
            if (best != null) found.add(data.addresses.indexOf(best));
            for (int i = 0; best != null && i < data.addresses.size(); i++) // the same house under another postcode: Google answers both
                if (sameHouse(best, data.addresses.get(i)) && Service.score(q.get("address"), data.addresses.get(i)) == Service.score(q.get("address"), best)) found.add(i);
        }
        StringBuilder sb = new StringBuilder("{\"results\":[");
        for (int k = 0; k < found.size(); k++) sb.append(k > 0 ? "," : "").append(place(found.get(k)));
        return sb.append("],\"status\":").append(json(found.isEmpty() ? "ZERO_RESULTS" : "OK")).append("}").toString();
    }

    /** A straight-line route between origin and destination ("lat,lng"), at 30 km/h. */
    private String directions(Map<String, String> q) {
        String[] o = q.getOrDefault("origin", "").split(","), d = q.getOrDefault("destination", "").split(",");
        // Only "lat,lng" pairs are accepted. An origin or destination given as an address or place
        // name, which Google accepts, yields NOT_FOUND here.
        if (o.length != 2 || d.length != 2) return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
        double lat1 = Double.parseDouble(o[0].trim()), lng1 = Double.parseDouble(o[1].trim());
        double lat2 = Double.parseDouble(d[0].trim()), lng2 = Double.parseDouble(d[1].trim());
        // The route is the straight-line distance at a fixed 8.33 m/s (30 km/h), not a road route
        // with traffic as Google computes it. For example, 2.5 km gives meters = 2500 and seconds
        // = round(2500 / 8.33) = 300, so the text reads "2.5 km" and "5 mins".
        long meters = Math.round(Data.km(lat1, lng1, lat2, lng2) * 1000), seconds = Math.round(meters / 8.33);
        String from = "{\"lat\":" + lat1 + ",\"lng\":" + lng1 + "}", to = "{\"lat\":" + lat2 + ",\"lng\":" + lng2 + "}";
        String line = json(polyline(new double[][]{{lat1, lng1}, {lat2, lng2}}));
        // The bounds always put the destination at northeast and the origin at southwest, whatever
        // their real positions. Google's bounds enclose the route. The single leg also has one
        // step and empty addresses and instructions.
        return "{\"routes\":[{\"bounds\":{\"northeast\":" + to + ",\"southwest\":" + from + "},\"copyrights\":\"\",\"legs\":[{"
                + "\"distance\":{\"text\":" + json(meters / 1000.0 + " km") + ",\"value\":" + meters + "},"
                + "\"duration\":{\"text\":" + json(seconds / 60 + " mins") + ",\"value\":" + seconds + "},"
                + "\"start_location\":" + from + ",\"end_location\":" + to + ",\"start_address\":\"\",\"end_address\":\"\","
                + "\"steps\":[{\"distance\":{\"value\":" + meters + "},\"duration\":{\"value\":" + seconds + "},\"start_location\":" + from
                + ",\"end_location\":" + to + ",\"html_instructions\":\"\",\"polyline\":{\"points\":" + line + "},\"travel_mode\":\"DRIVING\"}]}],"
                + "\"overview_polyline\":{\"points\":" + line + "},\"summary\":\"\",\"warnings\":[],\"waypoint_order\":[]}],\"status\":\"OK\"}";
    }

    /** Google's encoded polyline format. */
    static String polyline(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }
}
