// Part of the stand-in server that replaces the app's real servers (a stand-in): the data read from stubs/data.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Countries, restaurants with their menus, addresses, vouchers and service lists, read once at start. */
final class Data {
    final Path dir;
    final Document countries;
    final Document service;
    final Document accounts;
    final Map<String, Restaurant> restaurants = new LinkedHashMap<>();
    final List<Addr> addresses = new ArrayList<>();
    final Map<String, List<String[]>> subAreas = new HashMap<>();
    final Map<String, Element> vouchers = new LinkedHashMap<>();

    Data(Path dir) throws IOException {
        this.dir = dir;
        countries = Xml.read(dir.resolve("countries.xml"));
        service = Xml.read(dir.resolve("service.xml"));
        accounts = Xml.read(dir.resolve("accounts.xml"));
        try (Stream<Path> files = Files.list(dir.resolve("restaurants"))) {
            for (Path f : files.sorted().toList()) {
                Restaurant r = new Restaurant(f);
                restaurants.put(r.id, r);
            }
        }
        Element a = Xml.read(dir.resolve("addresses.xml")).getDocumentElement();
        for (Element e : Xml.kids(a, "a")) addresses.add(new Addr(e));
        for (Element s : Xml.kids(a, "sub")) {
            List<String[]> list = new ArrayList<>();
            for (Element bi : Xml.kids(s, "bi")) list.add(new String[]{bi.getAttribute("id"), bi.getAttribute("name")});
            subAreas.put(norm(s.getAttribute("pc")), list);
        }
        for (Element v : Xml.kids(Xml.read(dir.resolve("vouchers.xml")).getDocumentElement(), "v"))
            vouchers.put(v.getAttribute("code").toUpperCase(Locale.ROOT), v);
    }

    long mtime(Path f) {
        try {
            return Files.getLastModifiedTime(f).toMillis() / 1000 * 1000;
        } catch (IOException e) {
            return 0;
        }
    }

    /** The country entry (cd) with that internal code, or with that site code. */
    Element country(String internalCode, String sitecode) {
        for (Element cd : Xml.kids(countries.getDocumentElement(), "cd"))
            if (Xml.text(cd, "ic").equals(internalCode)
                    || !sitecode.isEmpty() && Xml.all(cd, "aph").stream().anyMatch(e -> e.getTextContent().trim().equals(sitecode)))
                return cd;
        return null;
    }

    static String norm(String postcode) {
        return postcode == null ? "" : postcode.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** A row of the geocoding table; street and house number are empty for a postcode-only row, house number and postcode for a whole street. */
    static final class Addr {
        final String street, number, postcode, city, iso, province;
        final double lat, lng;

        Addr(Element e) {
            street = e.getAttribute("street");
            number = e.getAttribute("hn");
            postcode = e.getAttribute("pc");
            city = e.getAttribute("city");
            iso = e.getAttribute("cc");
            province = e.getAttribute("pr");
            lat = Double.parseDouble(e.getAttribute("lat"));
            lng = Double.parseDouble(e.getAttribute("lng"));
        }

        String line() {
            return (street.isEmpty() ? "" : (street + " " + number).trim() + ", ") + (postcode + " " + city).trim();
        }
    }

    /** One delivery area of a restaurant: a postcode list or a polygon, with minimum and cost ranges. */
    static final class Area {
        final List<String> postcodes = new ArrayList<>();
        final List<double[]> polygon = new ArrayList<>();
        String polygonId = "";
        final BigDecimal minimum;
        final List<BigDecimal[]> ranges = new ArrayList<>();

        Area(Element da) {
            Element pc = Xml.kid(da, "pc");
            for (Element pp : Xml.kids(pc, "pp")) postcodes.add(norm(pp.getTextContent()));
            for (Element ppg : Xml.kids(pc, "ppg")) {
                polygonId = Xml.text(ppg, "pi");
                String wkt = Xml.text(ppg, "pg").replaceAll("[A-Za-z()]", "");
                for (String pair : wkt.split(",")) {
                    String[] xy = pair.trim().split("\\s+");
                    polygon.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
                }
            }
            minimum = Xml.dec(Xml.text(da, "ma"));
            for (Element co : Xml.kids(da, "co"))
                ranges.add(new BigDecimal[]{Xml.dec(Xml.text(co, "fr")), Xml.dec(Xml.text(co, "to")), Xml.dec(Xml.text(co, "ct"))});
        }

        /** The id the app gets for this area when it covers the place, else null. */
        String match(String postcode, double lat, double lng) {
            String p = norm(postcode);
            if (!p.isEmpty()) for (String pc : postcodes) if (p.equals(pc) || p.startsWith(pc)) return pc;
            if (!polygon.isEmpty() && (lat != 0 || lng != 0) && inside(lng, lat)) return polygonId;
            return null;
        }

        private boolean inside(double x, double y) {
            boolean in = false;
            for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
                double[] a = polygon.get(i), b = polygon.get(j);
                if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
            }
            return in;
        }

        BigDecimal cost(BigDecimal subtotal) {
            for (BigDecimal[] r : ranges)
                if (subtotal.compareTo(r[0]) >= 0 && subtotal.compareTo(r[1]) < 0) return r[2];
            return ranges.isEmpty() ? BigDecimal.ZERO : ranges.get(ranges.size() - 1)[2];
        }
    }

    /** A restaurant file: the rd document the CDN serves, plus the list data in lst. */
    final class Restaurant {
        final Path file;
        final Document doc;
        final Element rd;
        final String id, name, countryCode;
        final double lat, lng;
        final int orderMethod;
        final List<Area> areas = new ArrayList<>();
        final Map<String, Element> items = new HashMap<>();
        final Map<String, Element> additions = new HashMap<>();

        Restaurant(Path file) {
            this.file = file;
            doc = Xml.read(file);
            rd = doc.getDocumentElement();
            id = Xml.text(rd, "ri");
            name = Xml.text(rd, "nm");
            countryCode = Xml.text(rd, "lst/ic");
            lat = Double.parseDouble(Xml.text(rd, "ad/lt"));
            lng = Double.parseDouble(Xml.text(rd, "ad/ln"));
            String ah = Xml.text(rd, "dm/ah");
            orderMethod = ah.isEmpty() ? 2 : Integer.parseInt(ah);
            for (Element da : Xml.kids(Xml.kid(rd, "dd"), "da")) areas.add(new Area(da));
            Element mc = Xml.kid(rd, "mc");
            if (mc != null) {
                for (Element pr : Xml.all(mc, "pr")) items.putIfAbsent(Xml.text(pr, "id"), pr);
                for (Element ch : Xml.all(mc, "ch")) additions.putIfAbsent(Xml.text(ch, "id"), ch);
            }
        }

        long mtime() {
            return Data.this.mtime(file);
        }

        boolean delivers() {
            return orderMethod == 1 || orderMethod == 2;
        }

        boolean pickup() {
            return orderMethod == 2 || orderMethod == 3;
        }

        Area area(String postcode, double lat, double lng) {
            for (Area a : areas) if (a.match(postcode, lat, lng) != null) return a;
            return null;
        }

        /** Price of a size, plastic bag or addition for the order mode; null when the id is unknown. */
        BigDecimal price(String itemId, boolean pickup, boolean addition) {
            Element e = (addition ? additions : items).get(itemId);
            if (e == null) return null;
            String p = Xml.text(e, pickup ? "tc" : "pc");
            return Xml.dec(p.isEmpty() ? Xml.text(e, "pc") : p);
        }

        String itemName(String itemId, boolean addition) {
            Element e = (addition ? additions : items).get(itemId);
            return e == null ? "" : Xml.text(e, "nm").replaceAll("\\s*\\[.*]", "");
        }

        /** Food information (fai) of a size, falling back to its product; of an addition when asked. */
        Element foodInfo(String itemId, boolean addition) {
            Element e = (addition ? additions : items).get(itemId);
            if (e == null) return null;
            Element fai = Xml.kid(e, "fai");
            if (fai == null && !addition && e.getParentNode() instanceof Element sz && sz.getTagName().equals("sz"))
                fai = Xml.kid((Element) sz.getParentNode(), "fai");
            return fai;
        }

        /** [op, oh] for delivery ("dt") or pickup ("pt"): 1 open, 2 preorder later today, 0 closed. */
        String[] openStatus(String times, LocalDateTime now) {
            String day = Integer.toString(now.getDayOfWeek().getValue());
            LocalTime t = now.toLocalTime();
            String next = null;
            for (Element dr : Xml.kids(Xml.kid(rd, times), "dr")) {
                if (!Xml.text(dr, "od").equals(day)) continue;
                for (Element ru : Xml.kids(dr, "ru")) {
                    LocalTime st = LocalTime.parse(Xml.text(ru, "st")), en = LocalTime.parse(Xml.text(ru, "en"));
                    // an end before the start runs past midnight (the app counts 00:00-07:00 to the day before)
                    if (en.isBefore(st) ? !t.isBefore(st) || t.isBefore(en) : !t.isBefore(st) && t.isBefore(en)) return new String[]{"1", ""};
                    if (t.isBefore(st) && (next == null || st.toString().compareTo(next) < 0)) next = Xml.text(ru, "st");
                }
            }
            return next == null ? new String[]{"0", ""} : new String[]{"2", next};
        }
    }
}
