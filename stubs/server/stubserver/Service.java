// Part of the stand-in server that replaces the app's real servers (a stand-in): the XML web service methods.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.w3c.dom.Element;

/** The web service: var1 names the method, var2.. are its arguments. State lives in memory. */
final class Service {
    record Reply(int status, String body) {
        static Reply ok(Xml x) {
            return new Reply(200, x.toString());
        }

        static Reply nok(int code, String text) {
            return new Reply(200, Xml.nok(code, text));
        }
    }

    static final int WRONG_CREDENTIALS = 5101, TOKEN_INVALID = 5102, NOT_VERIFIED = 5;
    static final int CODE_EXPIRED = 6101, CODE_WRONG = 6102;
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter VOUCHER_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final DateTimeFormatter VOUCHER_DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final Map<String, Integer> STATUS_METHODS = Map.of("creditcardmobiel", 6, "idealmobiel", 3,
            "postfinancestatus", 26, "paypalmobiel", 18, "sofortmobiel", 15, "mrcashmobiel", 16, "androidpaymobiel", 30, "payumobiel", 31);
    private static final Set<String> OFFLINE = Set.of("0", "2", "4", "9", "13", "17", "20", "34");

    static final class Account {
        String id, email, password, first, last, verifyCode, code, facebook;
        boolean verified, twoFactor, newsletter;
        long codeExpires;
        final List<String[]> addresses = new ArrayList<>(); // id, street, number, postcode, city, phone, area id, area name
        final List<String> recurring = new ArrayList<>();
        final Set<String> secured = new HashSet<>();
        final Set<String> social = new HashSet<>(); // social type ids linked to this account
        final List<String[]> allowances = new ArrayList<>(); // TakeawayPay: company account id, amount
    }

    static final class Line {
        String id, name;
        BigDecimal price;
        final List<String[]> additions = new ArrayList<>(); // id, name, price
    }

    static final class Order {
        int id;
        String number, restaurantId, countryCode, email, account, clientId, street, postcode, city, areaId, addressId, payment, psi;
        boolean pickup;
        BigDecimal subtotal, discount, voucher, delivery, fee, allowance = BigDecimal.ZERO;
        final List<Line> lines = new ArrayList<>();
        final Map<String, BigDecimal> tips = new LinkedHashMap<>();
        LocalDateTime time;

        BigDecimal total() {
            return subtotal.subtract(discount).subtract(voucher).max(BigDecimal.ZERO);
        }
    }

    private final StubServer server;
    private final Data data;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> tokens = new ConcurrentHashMap<>();
    final List<Order> orders = new CopyOnWriteArrayList<>();
    final Map<String, Boolean> guestNewsletter = new ConcurrentHashMap<>();
    final Set<String> usedVouchers = ConcurrentHashMap.newKeySet();
    private final AtomicInteger seq = new AtomicInteger(7000);
    private final SecureRandom random = new SecureRandom();

    Service(StubServer server) {
        this.server = server;
        this.data = server.data;
        for (Element u : Xml.kids(data.accounts.getDocumentElement(), "u")) {
            Account a = new Account();
            a.id = u.getAttribute("id");
            a.email = u.getAttribute("email");
            a.password = u.getAttribute("password");
            a.first = u.getAttribute("fn");
            a.last = u.getAttribute("ln");
            a.verified = !"0".equals(u.getAttribute("verified"));
            a.twoFactor = "1".equals(u.getAttribute("tfa"));
            a.newsletter = "1".equals(u.getAttribute("nl"));
            a.facebook = u.getAttribute("fb");
            if (!a.facebook.isEmpty()) a.social.add("1");
            for (Element ad : Xml.kids(u, "ad"))
                a.addresses.add(new String[]{ad.getAttribute("id"), ad.getAttribute("st"), ad.getAttribute("hn"), ad.getAttribute("pc"),
                        ad.getAttribute("tn"), ad.getAttribute("nr"), ad.getAttribute("bg"), ad.getAttribute("bn")});
            for (Element rp : Xml.kids(u, "rp")) {
                a.recurring.add(rp.getAttribute("pm"));
                if ("1".equals(rp.getAttribute("secured"))) a.secured.add(rp.getAttribute("pm"));
            }
            for (Element tp : Xml.kids(u, "tp")) a.allowances.add(new String[]{tp.getAttribute("ca"), tp.getAttribute("al")});
            accounts.put(a.email.toLowerCase(Locale.ROOT), a);
        }
    }

    private static String v(Map<String, String> f, int i) {
        return f.getOrDefault("var" + i, "").trim();
    }

    private static double num(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Reply call(Map<String, String> f, String base) {
        String method = v(f, 1);
        if (STATUS_METHODS.containsKey(method)) return paymentStatus(f, STATUS_METHODS.get(method));
        return switch (method) {
            case "getrestaurants" -> restaurants(f);
            case "getdatafromgeolocation" -> geolocation(f);
            case "getaddresslist", "getuserinfo" -> userInfo(f);
            case "userauth" -> userAuth(f);
            case "createaccount" -> createAccount(f, base);
            case "resetpassword" -> resetPassword(f);
            case "resendverificationemail" -> resendVerification(f, base);
            case "importoldorders" -> importOrders(f);
            case "preferences" -> preferences(f);
            case "geturls" -> urls(f);
            case "getorderhistory" -> history(f, base);
            case "getorderdetails" -> details(f, base);
            case "loyaltypoints" -> loyalty(f);
            case "placeorder", "reserveorder" -> order(f, base, method);
            case "checkvoucher" -> checkVoucher(f);
            case "recurringpayments" -> recurring(f);
            case "getidealmobielbanks" -> Reply.ok(new Xml().raw(Xml.write(Xml.kid(data.service.getDocumentElement(), "bs"))));
            case "tippingplacepayment" -> placeTip(f, base);
            case "tippingpaymentstatus" -> tipStatus(f);
            default -> Reply.nok(1, "Unknown method " + method);
        };
    }

    // ---- places

    /** How many words of the query start a word of the address row (its line and country). */
    static int score(String query, Data.Addr a) {
        List<String> row = List.of((a.line() + " " + a.iso).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        int n = 0;
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty() && row.stream().anyMatch(r -> r.startsWith(w))) n++;
        return n;
    }

    /** The address row that best matches a typed address; the shortest row wins a tie. */
    Data.Addr geocode(String query) {
        Data.Addr best = null;
        int bestScore = 0;
        for (Data.Addr a : data.addresses) {
            int s = score(query, a);
            if (s > bestScore || s == bestScore && best != null && s > 0 && a.line().length() < best.line().length()) {
                best = a;
                bestScore = s;
            }
        }
        return best;
    }

    private Data.Addr nearest(double lat, double lng, double maxKm) {
        Data.Addr best = null;
        for (Data.Addr a : data.addresses)
            if (Data.km(lat, lng, a.lat, a.lng) <= maxKm && (best == null || Data.km(lat, lng, a.lat, a.lng) < Data.km(lat, lng, best.lat, best.lng)))
                best = a;
        return best;
    }

    /** A known postcode written in the text (the longest one), or "". */
    private String postcodeIn(String text) {
        String t = Data.norm(text), found = "";
        for (Data.Addr a : data.addresses) {
            String pc = Data.norm(a.postcode);
            if (t.contains(pc) && pc.length() > found.length()) found = pc;
        }
        return found;
    }

    private Reply restaurants(Map<String, String> f) {
        String address = v(f, 2), country = v(f, 3);
        double lat = num(v(f, 4)), lng = num(v(f, 5));
        boolean located = lat != 0 || lng != 0;
        Data.Addr place = located ? nearest(lat, lng, 3) : geocode(address);
        if (place != null && !located && score(address, place) == 0) place = null;
        String picked = null; // a sub-area the user picked comes back by its name (the app's location has no coordinates then)
        for (List<String[]> areas : data.subAreas.values())
            for (String[] s : areas) if (s[1].equalsIgnoreCase(address.trim())) picked = s[0];
        if (picked != null) place = geocode(picked);
        if (!located && place != null) {
            lat = place.lat;
            lng = place.lng;
            located = true;
        }
        String postcode = picked != null ? picked : postcodeIn(address);
        if (postcode.isEmpty() && place != null) postcode = place.postcode;
        Xml x = new Xml().open("rs").raw(server.notice(false));
        if (place != null)
            x.open("cp").el("ps", place.street.isEmpty() ? "" : place.street + " " + place.number).el("pt", place.city).el("ptd", place.postcode).close("cp");
        x.raw(Xml.write(Xml.kid(data.service.getDocumentElement(), "bms")));
        List<String[]> subs = data.subAreas.get(Data.norm(postcode));
        if (subs != null && !"1".equals(v(f, 8))) {
            for (String[] s : subs) x.open("bi").el("pc", s[0]).el("da", s[1]).close("bi");
            return Reply.ok(x.close("rs"));
        }
        LocalDateTime now = LocalDateTime.now();
        for (Data.Restaurant r : data.restaurants.values()) {
            if (!country.isEmpty() && !country.equals(r.countryCode)) continue;
            Data.Area area = r.delivers() ? r.area(postcode, lat, lng) : null;
            double km = located ? Data.km(lat, lng, r.lat, r.lng) : 0;
            if (area == null && !(r.pickup() && located && km <= 10)) continue;
            x.raw(listItem(r, area, area == null ? null : area.match(postcode, lat, lng), km, now));
        }
        return Reply.ok(x.close("rs"));
    }

    private String listItem(Data.Restaurant r, Data.Area area, String areaId, double km, LocalDateTime now) {
        Element rd = r.rd, lst = Xml.kid(rd, "lst");
        BigDecimal cost = area == null ? BigDecimal.ZERO : area.cost(BigDecimal.ZERO);
        Xml x = new Xml().open("rt").el("id", r.id).el("nm", r.name).el("bn", Xml.text(rd, "bn")).el("lo", Xml.text(rd, "oo/lu"))
                .el("rv", Xml.text(rd, "oo/rv")).el("bd", Xml.text(rd, "oo/bd")).el("ds", String.format(Locale.ROOT, "%.1f", km))
                .el("ft", Xml.text(rd, "oo/ft"));
        if (area != null) {
            x.open("dc");
            for (BigDecimal[] c : area.ranges) x.open("co").el("fr", c[0]).el("to", c[1]).el("ct", c[2]).close("co");
            x.open("pp").el("pc", areaId).close("pp").el("ma", area.minimum).close("dc");
        }
        x.open("dm");
        if (area != null) x.raw(open("dl", r.openStatus("dt", now)));
        x.el("ah", area == null ? 3 : r.orderMethod);
        if (r.pickup()) x.raw(open("pu", r.openStatus("pt", now)));
        x.close("dm");
        x.raw(Xml.write(Xml.kid(lst, "cs"))).raw(Xml.write(Xml.kid(lst, "sc")));
        for (String flag : new String[]{"scf", "hd", "tip", "new", "pro", "est"}) x.el(flag, Xml.text(lst, flag).isEmpty() ? "0" : Xml.text(lst, flag));
        x.el("op", Xml.text(rd, "op")).el("ply", area != null && !area.polygon.isEmpty() ? 1 : 0);
        x.open("ad").el("st", Xml.text(rd, "ad/st")).el("hn", Xml.text(rd, "ad/hn")).el("tn", Xml.text(rd, "ad/tn")).el("ci", Xml.text(rd, "ad/ci"))
                .el("pc", Xml.text(rd, "ad/pc")).el("lt", r.lat).el("ln", r.lng).close("ad");
        x.raw(Xml.write(Xml.kid(rd, "pm")));
        double rating = num(Xml.text(rd, "oo/rv")), average = 0;
        for (String id : r.items.keySet()) average += r.price(id, false, false).doubleValue() / r.items.size();
        double rank = 1000 - (rating * 10 + num(Xml.text(lst, "pro")) * 50 - km); // a rank: the app sorts best match low to high
        x.open("sr").el("s1", String.format(Locale.ROOT, "%.2f", rank)).el("s2", Xml.text(lst, "new").isEmpty() ? "0" : Xml.text(lst, "new")).el("s3", rating)
                .el("s4", String.format(Locale.ROOT, "%.2f", km)).el("s5", Xml.text(rd, "oo/bd")).el("s6", String.format(Locale.ROOT, "%.2f", average)).el("s7", cost)
                .el("s8", area == null ? BigDecimal.ZERO : area.minimum).el("s9", Xml.text(lst, "est")).el("s11", String.format(Locale.ROOT, "%.2f", rank)).close("sr");
        return x.close("rt").body();
    }

    private static String open(String tag, String[] status) {
        return new Xml().open(tag).el("op", status[0]).el("oh", status[1]).close(tag).body();
    }

    private Reply geolocation(Map<String, String> f) {
        Data.Addr a = nearest(num(v(f, 2)), num(v(f, 3)), 5);
        if (a == null) return Reply.nok(1, "No location data for this point");
        return Reply.ok(new Xml().open("ld").el("tn", a.city).el("cy", a.iso).el("pc", a.postcode).el("pr", a.province).close("ld"));
    }

    // ---- accounts

    Account auth(String user, String credentials) {
        Account a = accounts.get(user.toLowerCase(Locale.ROOT));
        if (a == null || credentials.isEmpty()) return null;
        return credentials.equals(a.password) || a == tokens.get(credentials) ? a : null;
    }

    private String token(Account a) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, a);
        return t;
    }

    private Xml addresses(Xml x, Account a) {
        for (String[] ad : a.addresses)
            x.open("ad").el("id", ad[0]).el("pc", ad[3]).el("st", ad[1]).el("hn", ad[2]).el("bg", ad[6]).el("bn", ad[7])
                    .el("tn", ad[4]).el("nr", ad[5]).close("ad");
        return x;
    }

    private Reply userInfo(Map<String, String> f) {
        Account a = auth(v(f, 2), v(f, 3));
        if (a == null) return Reply.nok(TOKEN_INVALID, "Invalid token");
        Xml x = addresses(new Xml().open("cs").el("fn", a.first).el("ln", a.last), a);
        for (String[] tp : a.allowances) x.open("tp").el("ca", tp[0]).el("al", tp[1]).close("tp");
        return Reply.ok(x.close("cs"));
    }

    private Reply userAuth(Map<String, String> f) {
        int last = 2;
        while (f.containsKey("var" + (last + 1))) last++;
        boolean social = !v(f, last - 2).isEmpty() && !v(f, last - 2).equals("0");
        // Facebook (type 1) names its user by id: the account linked to that id
        Account a = "1".equals(v(f, last - 2)) ? accounts.values().stream().filter(x -> v(f, 2).equals(x.facebook)).findFirst().orElse(null)
                : accounts.get(v(f, 2).toLowerCase(Locale.ROOT));
        // social sign-in (var2 the provider's e-mail, var3 empty or the password, then provider, type, token, code):
        // an account not yet linked to the type asks once for its password (sid 9), then links (sid 6)
        int sid = 5;
        if (social && (a == null || v(f, last - 1).isEmpty())) return new Reply(401, Xml.nok(WRONG_CREDENTIALS, "No account for this social sign-in"));
        if (social && !a.social.contains(v(f, last - 2))) {
            if (v(f, 3).isEmpty()) return Reply.ok(new Xml().open("ua").open("sm").el("sid", 9).el("un", a.email).close("sm").close("ua"));
            if (!v(f, 3).equals(a.password)) return new Reply(401, Xml.nok(WRONG_CREDENTIALS, "Wrong e-mail address or password"));
            a.social.add(v(f, last - 2));
            sid = 6;
        }
        if (!social && (a == null || auth(v(f, 2), v(f, 3)) == null))
            return new Reply(401, Xml.nok(WRONG_CREDENTIALS, "Wrong e-mail address or password"));
        if (!a.verified) return new Reply(401, Xml.nok(NOT_VERIFIED, "E-mail address not verified"));
        String code = last >= 8 ? v(f, last) : "";
        if (a.twoFactor) {
            if (code.isEmpty()) {
                a.code = String.format("%06d", random.nextInt(1_000_000));
                a.codeExpires = System.currentTimeMillis() + 10 * 60_000;
                server.mail(a.email, "Your sign-in code is " + a.code + " (valid 10 minutes)");
                return Reply.ok(new Xml().open("ua").open("c2fa").el("se", 1).el("mi", 10).close("c2fa").close("ua"));
            }
            if (a.code == null || System.currentTimeMillis() > a.codeExpires)
                return new Reply(401, Xml.nok(CODE_EXPIRED, "The code has expired"));
            if (!code.equals(a.code)) return new Reply(401, Xml.nok(CODE_WRONG, "Wrong code"));
            a.code = null;
        }
        long old = orders.stream().filter(o -> o.account == null && o.email.equalsIgnoreCase(a.email)).count();
        Xml x = new Xml().open("ua").el("id", a.id).el("em", a.email).el("fn", a.first).el("ln", a.last).el("oo", old).el("tk", token(a));
        if (social) x.open("sm").el("sid", sid).el("un", a.email).close("sm");
        return Reply.ok(addresses(x.open("cs"), a).close("cs").close("ua"));
    }

    private Reply createAccount(Map<String, String> f, String base) {
        String email = v(f, 2), password = v(f, 3), name = v(f, 4);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.nok(10024, "Invalid e-mail address");
        if (name.isEmpty()) return Reply.nok(10022, "Invalid name");
        if (password.length() < 6) return Reply.nok(10023, "The password needs at least 6 characters");
        if (accounts.containsKey(email.toLowerCase(Locale.ROOT))) return Reply.nok(10021, "This e-mail address already has an account");
        Account a = new Account();
        a.id = Integer.toString(seq.incrementAndGet());
        a.email = email;
        a.password = password;
        int space = name.indexOf(' ');
        a.first = space < 0 ? name : name.substring(0, space);
        a.last = space < 0 ? "" : name.substring(space + 1);
        accounts.put(email.toLowerCase(Locale.ROOT), a);
        sendVerification(a, base);
        return Reply.ok(new Xml().open("ua").el("tk", token(a)).el("id", a.id).el("fn", a.first).el("ln", a.last).el("em", a.email)
                .el("ac", 0).close("ua"));
    }

    private void sendVerification(Account a, String base) {
        a.verifyCode = Long.toHexString(random.nextLong());
        server.mail(a.email, "Verify your e-mail address: " + base + "/verify?email=" + URLEncoder.encode(a.email, StandardCharsets.UTF_8) + "&code=" + a.verifyCode);
    }

    String verify(String email, String code) {
        Account a = accounts.get(email.toLowerCase(Locale.ROOT));
        if (a == null || a.verifyCode == null || !a.verifyCode.equals(code)) return "This verification link is not valid.";
        a.verified = true;
        a.verifyCode = null;
        return "Your e-mail address is verified.";
    }

    private Reply resendVerification(Map<String, String> f, String base) {
        Account a = accounts.get(v(f, 2).toLowerCase(Locale.ROOT));
        if (a == null) return Reply.nok(3, "Unknown e-mail address");
        if (!a.verified) sendVerification(a, base);
        return Reply.ok(new Xml().open("ok").el("status", 1).close("ok"));
    }

    private Reply resetPassword(Map<String, String> f) {
        Account a = accounts.get(v(f, 2).toLowerCase(Locale.ROOT));
        if (a == null) return Reply.nok(3, "Unknown e-mail address");
        if (!a.verified) return Reply.nok(NOT_VERIFIED, "E-mail address not verified");
        a.password = Long.toString(Math.abs(random.nextLong()) % 100_000_000L + 100_000_000L, 36);
        tokens.values().removeIf(t -> t == a);
        server.mail(a.email, "Your new password is " + a.password);
        return Reply.ok(new Xml().open("ok").el("status", 1).close("ok"));
    }

    private Reply importOrders(Map<String, String> f) {
        Account a = auth(v(f, 2), v(f, 3));
        if (a == null) return Reply.nok(WRONG_CREDENTIALS, "Wrong e-mail address or password");
        String clientId = v(f, 5);
        for (Order o : orders)
            if (o.account == null && (o.email.equalsIgnoreCase(a.email) || !clientId.isEmpty() && clientId.equals(o.clientId))) o.account = a.email;
        return Reply.ok(new Xml().open("ok").el("id", clientId.isEmpty() ? "C" + a.id : clientId).close("ok"));
    }

    private Reply preferences(Map<String, String> f) {
        String email = v(f, 2).toLowerCase(Locale.ROOT), json = v(f, 4).replace(" ", "");
        boolean loggedIn = "1".equals(v(f, 3));
        if (!email.contains("@")) return Reply.nok(10024, "Invalid e-mail address");
        Account a = accounts.get(email);
        Boolean set = json.contains("\"nl\":1") ? Boolean.TRUE : json.contains("\"nl\":0") ? Boolean.FALSE : null;
        if (set != null) {
            if (a != null) a.newsletter = set;
            else guestNewsletter.put(email, set);
        }
        boolean on = a != null ? a.newsletter : guestNewsletter.getOrDefault(email, false);
        String customer = a != null ? a.id : "G" + Integer.toUnsignedString(email.hashCode());
        return Reply.ok(new Xml().open("prf").el("co", customer).el("nl", (on ? 1 : 0) + (loggedIn ? 0 : 2)).close("prf"));
    }

    private Reply urls(Map<String, String> f) {
        Element cd = data.country(v(f, 2), "");
        if (cd == null) return Reply.nok(1, "Unknown country");
        String site = Xml.all(cd, "su").get(0).getTextContent().trim(), lang = v(f, 3).isEmpty() ? "en" : v(f, 3);
        Xml x = new Xml().open("gu").el("cc", v(f, 2)).el("ln", lang).open("urls");
        String[] pages = {"faq", "terms", "privacy", "colophon"};
        for (int i = 0; i < pages.length; i++)
            x.open("it").el("typ", i + 1).el("url", site + "/" + lang + "/" + pages[i]).close("it");
        return Reply.ok(x.close("urls").close("gu"));
    }

    private Reply loyalty(Map<String, String> f) {
        Element cd = data.country(v(f, 2), v(f, 5));
        String url = Xml.text(data.service.getDocumentElement(), "loyalty");
        Xml x = new Xml().open("ok").el("unavailable", cd != null && Xml.text(cd, "lye").equals("1") ? 0 : 1).el("ext", 1);
        if (v(f, 3).isEmpty()) return Reply.ok(x.el("pts", 0).el("url", url).close("ok"));
        Account a = auth(v(f, 3), v(f, 4));
        if (a == null) return Reply.nok(TOKEN_INVALID, "Invalid token");
        int points = 0;
        for (Order o : orders)
            if (a.email.equals(o.account) && (o.psi == null || "paid".equals(server.paymentStatus.get(o.psi)))) points += o.total().add(o.delivery).intValue() * 10;
        return Reply.ok(x.el("pts", points).el("url", url).close("ok"));
    }

    // ---- orders

    private Order findOrder(String id) {
        for (Order o : orders) if (Integer.toString(o.id).equals(id) || o.number.equals(id)) return o;
        return null;
    }

    private Reply history(Map<String, String> f, String base) {
        boolean guest = "1".equals(v(f, 7));
        Account a = guest ? null : auth(v(f, 2), v(f, 3));
        if (!guest && a == null) return Reply.nok(TOKEN_INVALID, "Invalid token");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders)
            if ((guest ? v(f, 3).equals(o.clientId) && o.account == null : a.email.equals(o.account))
                    && (v(f, 4).isEmpty() || v(f, 4).equals(o.countryCode))) mine.add(o);
        mine.sort(Comparator.comparing((Order o) -> o.time).reversed());
        int page = (int) num(v(f, 5));
        Xml x = new Xml().open("hi").el("ct", mine.size());
        for (int i = page * 10; i < Math.min(mine.size(), page * 10 + 10); i++) {
            Order o = mine.get(i);
            Data.Restaurant r = data.restaurants.get(o.restaurantId);
            x.open("or").el("ot", o.time.format(ORDER_TIME)).el("id", o.id).el("on", o.number).el("pc", o.total().add(o.delivery).add(o.fee).subtract(o.allowance))
                    .el("ai", o.addressId.isEmpty() ? "0" : o.addressId).el("ad", o.street).el("hn", "").el("da", o.postcode)
                    .el("bg", o.areaId).el("bn", o.city).el("tn", o.city).el("rd", r.id).el("nm", r.name).el("lu", Xml.text(r.rd, "oo/lu"));
            if (active(o)) x.el("ftr", base + "/tracker/" + o.id);
            x.el("dm", o.pickup ? 1 : 0).el("lat", r.lat).el("lng", r.lng).close("or");
        }
        return Reply.ok(x.close("hi"));
    }

    private static boolean active(Order o) {
        return o.time.isAfter(LocalDateTime.now().minusHours(2));
    }

    String tracker(String id) {
        Order o = findOrder(id);
        if (o == null) return "Unknown order.";
        return "Order " + o.number + " from " + data.restaurants.get(o.restaurantId).name + ": "
                + (active(o) ? "the restaurant is preparing it." : "delivered.");
    }

    private Reply details(Map<String, String> f, String base) {
        Order o = findOrder(v(f, 2));
        if (o == null) o = findOrder(v(f, 5));
        if (o == null) return Reply.nok(1, "Unknown order");
        boolean allowed = false;
        for (int i = 2; i <= 4; i++) {
            String s = v(f, i);
            Account t = tokens.get(s);
            allowed |= !s.isEmpty() && (s.equalsIgnoreCase(o.email) || s.equals(o.clientId) || t != null && t.email.equals(o.account));
        }
        if (!allowed) return Reply.nok(TOKEN_INVALID, "This order belongs to another customer");
        Data.Restaurant r = data.restaurants.get(o.restaurantId);
        Xml x = new Xml().open("od").el("on", o.number).el("rd", r.id).el("nm", r.name).el("lu", Xml.text(r.rd, "oo/lu"))
                .el("dc", o.delivery).el("mf", o.fee);
        for (Line l : o.lines) {
            x.open("pr").el("id", l.id).el("nm", l.name).el("pc", l.price).el("rmk", "");
            for (String[] ad : l.additions) x.open("sd").el("id", ad[0]).el("nm", ad[1]).el("pc", ad[2]).close("sd");
            x.close("pr");
        }
        BigDecimal tip = BigDecimal.ZERO;
        for (var t : o.tips.entrySet()) if ("success".equals(server.tipStatus.get(t.getKey()))) tip = tip.add(t.getValue());
        x.el("ds", o.discount).el("tp", o.allowance).el("vc", o.voucher).el("tt", o.total()).el("pm", o.payment)
                .el("ftr", base + "/tracker/" + o.id).el("str", base + "/tracker/" + o.id + "?share=1").el("dm", o.pickup ? 1 : 0)
                .open("tip").el("am", tip).el("ex", o.time.isBefore(LocalDateTime.now().minusDays(1)) ? 1 : 0).close("tip")
                .el("sco", Xml.text(r.rd, "sco").isEmpty() ? "0" : Xml.text(r.rd, "sco"));
        return Reply.ok(x.close("od"));
    }

    /** Discounts of the menu (kk) that apply: type 1 product prices and type 4 order discounts. */
    private BigDecimal discount(Data.Restaurant r, Order o) {
        BigDecimal total = BigDecimal.ZERO;
        Element mc = Xml.kid(r.rd, "mc");
        int today = LocalDateTime.now().getDayOfWeek().getValue();
        for (Element kk : mc == null ? List.<Element>of() : Xml.kids(Xml.kid(Xml.kid(mc, "cs"), "ak"), "kk")) {
            String ddm = Xml.text(kk, "ddm"), wd = Xml.text(kk, "wd");
            if (ddm.equals(o.pickup ? "1" : "3") || !wd.isEmpty() && !wd.equals("-1") && !wd.equals(Integer.toString(today))) continue;
            BigDecimal price = Xml.dec(Xml.text(kk, "pr")), amount = Xml.dec(Xml.text(kk, "da")), percent = Xml.dec(Xml.text(kk, "dp"));
            if (Xml.text(kk, "tp").equals("4") && o.subtotal.compareTo(Xml.dec(Xml.text(kk, "do"))) >= 0) {
                total = total.add(amount.signum() > 0 ? amount : o.subtotal.multiply(percent).movePointLeft(2));
            } else if (Xml.text(kk, "tp").equals("1")) {
                List<String> ids = Xml.kids(Xml.kid(kk, "kg"), "ki").stream().map(e -> e.getTextContent().trim()).toList();
                for (Line l : o.lines) {
                    if (!ids.contains(l.id)) continue;
                    BigDecimal base = r.price(l.id, o.pickup, false);
                    total = total.add(price.signum() > 0 ? base.subtract(price).max(BigDecimal.ZERO)
                            : amount.signum() > 0 ? amount.min(base) : base.multiply(percent).movePointLeft(2));
                }
            }
        }
        return total.min(o.subtotal).setScale(2, RoundingMode.HALF_UP);
    }

    private Reply order(Map<String, String> f, String base, String action) {
        Data.Restaurant r = data.restaurants.get(v(f, 15));
        if (r == null) return Reply.nok(1101, "Unknown restaurant");
        Order o = new Order();
        o.restaurantId = r.id;
        o.countryCode = v(f, 19);
        o.pickup = "1".equals(v(f, 30));
        o.payment = v(f, 21);
        o.email = v(f, 10);
        o.street = v(f, 5);
        o.postcode = v(f, 7);
        o.city = v(f, 8);
        Account a = null;
        Account saved = accounts.get(v(f, 27).toLowerCase(Locale.ROOT));
        // secured saved details (var31 = 2): var28 must be the account's password, not its token
        if (saved != null && "2".equals(v(f, 31)) && saved.secured.contains(o.payment) && !saved.password.equals(v(f, 28)))
            return Reply.nok(WRONG_CREDENTIALS, "The password is not correct");
        if (!v(f, 27).isEmpty()) {
            a = auth(v(f, 27), v(f, 28));
            if (a == null) return Reply.nok(TOKEN_INVALID, "Invalid token");
            o.account = a.email;
        }
        o.subtotal = BigDecimal.ZERO;
        for (String entry : v(f, 16).split(";")) {
            String[] ids = entry.split(",");
            if (ids[0].isEmpty()) continue;
            Line l = new Line();
            l.id = ids[0];
            l.price = r.price(l.id, o.pickup, false);
            if (l.price == null) return Reply.nok(1102, "Unknown product " + l.id);
            l.name = r.itemName(l.id, false);
            BigDecimal line = l.price;
            for (int i = 1; i < ids.length; i++) {
                if (ids[i].isEmpty()) continue;
                BigDecimal p = r.price(ids[i], o.pickup, true);
                if (p == null) return Reply.nok(1102, "Unknown side dish " + ids[i]);
                l.additions.add(new String[]{ids[i], r.itemName(ids[i], true), Xml.money(p)});
                line = line.add(p);
            }
            o.lines.add(l);
            o.subtotal = o.subtotal.add(line);
        }
        if (o.lines.isEmpty()) return Reply.nok(1102, "The basket is empty");
        // the app sends no plastic bag but bills one (ap) in the bag's order modes (ah 1 delivery, 2 both, 3 pickup), before
        // the discounts; the order lists it as a line (the app's reorder skips the bag's id)
        Line bag = new Line();
        bag.id = Xml.text(r.rd, "mc/ap/pr/id");
        bag.price = r.price(bag.id, o.pickup, false);
        bag.name = r.itemName(bag.id, false);
        if (bag.price != null && !Xml.text(r.rd, "mc/ap/pr/ah").equals(o.pickup ? "1" : "3")) {
            o.lines.add(bag);
            o.subtotal = o.subtotal.add(bag.price);
        }
        o.discount = discount(r, o);
        o.delivery = BigDecimal.ZERO;
        o.areaId = "";
        if (o.pickup) {
            if (!r.pickup()) return Reply.nok(1105, "This restaurant does not offer pickup");
        } else {
            double lat = num(v(f, 33)), lng = num(v(f, 34));
            Data.Area area = r.delivers() ? r.area(o.postcode, lat, lng) : null;
            if (area == null) return Reply.nok(1103, "The restaurant does not deliver to this address");
            if (o.subtotal.compareTo(area.minimum) < 0) return Reply.nok(1104, "The minimum order amount is " + Xml.money(area.minimum));
            o.delivery = area.cost(o.subtotal);
            o.areaId = area.match(o.postcode, lat, lng);
        }
        o.voucher = BigDecimal.ZERO;
        String code = v(f, 32);
        if (!code.isEmpty()) {
            Object check = voucher(code, "", r, o.email, o.subtotal);
            if (check instanceof Reply) return (Reply) check;
            o.voucher = ((BigDecimal) check).min(o.subtotal.subtract(o.discount));
        }
        Element pm = null;
        for (Element me : Xml.kids(Xml.kid(r.rd, "pm"), "me")) if (Xml.text(me, "id").equals(o.payment)) pm = me;
        if (pm == null) return Reply.nok(1106, "This restaurant does not accept this payment method");
        for (String spec : v(f, 38).split(";")) // TakeawayPay: "company account,amount" per allowance taken off
            for (String[] al : a == null ? List.<String[]>of() : a.allowances)
                if (spec.startsWith(al[0] + ",")) o.allowance = o.allowance.add(Xml.dec(spec.substring(al[0].length() + 1)).min(Xml.dec(al[1])));
        o.allowance = o.allowance.min(o.total().add(o.delivery));
        BigDecimal due = o.total().add(o.delivery).subtract(o.allowance);
        o.fee = Xml.dec(Xml.text(pm, "tf")).add(due.multiply(Xml.dec(Xml.text(pm, "tp")))).setScale(2, RoundingMode.HALF_UP);
        if (o.payment.equals("13") && due.signum() > 0) return Reply.nok(1107, "The voucher does not cover the order");
        if (!code.isEmpty()) usedVouchers.add(code.toUpperCase(Locale.ROOT) + "|" + o.email.toLowerCase(Locale.ROOT));
        o.clientId = a != null ? "" : v(f, 20).isEmpty() ? "C" + seq.incrementAndGet() : v(f, 20);
        o.addressId = v(f, 29);
        if (a != null && !o.pickup && o.addressId.isEmpty()) o.addressId = saveAddress(a, o, v(f, 9));
        o.id = seq.incrementAndGet();
        o.number = String.format("TA%05d", o.id);
        o.time = LocalDateTime.now();
        Xml x = new Xml().open("ok").el("on", o.number).el("co", o.clientId).el("ftr", base + "/tracker/" + o.id).el("oid", o.id)
                .el("cid", o.clientId).el("str", base + "/tracker/" + o.id + "?share=1");
        if (action.equals("reserveorder") && !OFFLINE.contains(o.payment)) {
            o.psi = "PS" + o.id;
            server.paymentStatus.put(o.psi, "open");
            x.el("ext", 1).el("pi", base + "/pay/" + o.psi).el("vuf", "").el("rp", 0).el("psi", o.psi);
        }
        orders.add(o);
        return Reply.ok(x.close("ok"));
    }

    private String saveAddress(Account a, Order o, String phone) {
        for (String[] ad : a.addresses)
            if (ad[1].equalsIgnoreCase(o.street) && Data.norm(ad[3]).equals(Data.norm(o.postcode))) return ad[0];
        String id = Integer.toString(seq.incrementAndGet());
        a.addresses.add(new String[]{id, o.street, "", o.postcode, o.city, phone, o.areaId, o.city});
        return id;
    }

    // ---- vouchers

    /** The voucher's value for this basket, or a nok Reply saying which rule failed. */
    private Object voucher(String code, String sitecode, Data.Restaurant r, String email, BigDecimal subtotal) {
        Element v = data.vouchers.get(code.toUpperCase(Locale.ROOT));
        if (v == null) return Reply.nok(1301, "This voucher code is not valid");
        // the app puts a refusal's message into its own text ($start, $expiration, $restaurant, $minimum): the value alone
        LocalDateTime now = LocalDateTime.now(), start = LocalDateTime.parse(v.getAttribute("start"), VOUCHER_TIME), end = LocalDateTime.parse(v.getAttribute("end"), VOUCHER_TIME);
        if (now.isBefore(start)) return Reply.nok(1317, start.format(VOUCHER_DAY));
        if (now.isAfter(end)) return Reply.nok(1302, end.format(VOUCHER_DAY));
        Element cd = data.country(r.countryCode, "");
        Element site = sitecode.isEmpty() ? cd : data.country("", sitecode);
        if (!v.getAttribute("country").equals(r.countryCode) || site != cd)
            return Reply.nok(1308, "This voucher is not valid in this country");
        if (!v.getAttribute("restaurant").isEmpty() && !v.getAttribute("restaurant").equals(r.id))
            return Reply.nok(1312, r.name);
        if ("1".equals(v.getAttribute("once")) && usedVouchers.contains(code.toUpperCase(Locale.ROOT) + "|" + email.toLowerCase(Locale.ROOT)))
            return Reply.nok(1320, "This voucher has already been used");
        BigDecimal min = Xml.dec(v.getAttribute("min"));
        if (subtotal.compareTo(min) < 0) return Reply.nok(1306, Xml.money(min));
        return "2".equals(v.getAttribute("type")) ? subtotal.multiply(Xml.dec(v.getAttribute("percent"))).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
                : Xml.dec(v.getAttribute("amount")).min(subtotal);
    }

    private Reply checkVoucher(Map<String, String> f) {
        Data.Restaurant r = data.restaurants.get(v(f, 4));
        if (r == null) return Reply.nok(1312, "Unknown restaurant");
        BigDecimal subtotal = BigDecimal.ZERO;
        for (String id : v(f, 7).split(";")) {
            BigDecimal p = id.isEmpty() ? null : r.price(id.split(",")[0], false, false);
            if (p != null) subtotal = subtotal.add(p);
        }
        Object check = voucher(v(f, 2), v(f, 3), r, v(f, 5), subtotal);
        if (check instanceof Reply) return (Reply) check;
        Element v = data.vouchers.get(v(f, 2).toUpperCase(Locale.ROOT));
        BigDecimal amount = Xml.dec(v.getAttribute("amount"));
        return Reply.ok(new Xml().open("vo").el("vid", v.getAttribute("code")).el("vtp", v.getAttribute("type")).el("vnm", v.getAttribute("name"))
                .el("vdn", v.getAttribute("desc")).el("vsd", v.getAttribute("start")).el("ved", v.getAttribute("end")).el("vda", amount)
                .el("vdp", Xml.dec(v.getAttribute("percent"))).el("vma", Xml.dec(v.getAttribute("min"))).el("vpr", "")
                .el("vca", amount).el("vcr", amount).close("vo"));
    }

    // ---- payments: the state only ever reads "open" here; nothing in this server marks a payment paid

    private Reply recurring(Map<String, String> f) {
        Xml x = new Xml().open("rc");
        if ("1".equals(v(f, 7))) return Reply.ok(x.close("rc"));
        Account a = auth(v(f, 5), v(f, 6));
        if (a == null) return Reply.nok(TOKEN_INVALID, "Invalid token");
        if (v(f, 2).equals("delete")) {
            a.recurring.remove(v(f, 3));
            a.secured.remove(v(f, 3));
        }
        for (String pm : a.recurring) x.el("pm", pm);
        x.open("sec");
        for (String pm : a.secured) x.el("pms", pm);
        return Reply.ok(x.close("sec").close("rc"));
    }

    private Reply paymentStatus(Map<String, String> f, int method) {
        Order o = null;
        for (Order each : orders) if (v(f, 2).equals(each.psi)) o = each;
        if (o == null) return Reply.nok(method * 100 + 3, "Unknown payment");
        int m = (int) num(o.payment);
        return switch (server.paymentStatus.getOrDefault(o.psi, "open")) {
            case "paid" -> Reply.ok(new Xml().open("ok").el("on", o.number).el("co", o.clientId).el("rn", data.restaurants.get(o.restaurantId).name)
                    .el("bn", "").el("ft", "").el("rp", 0).el("oid", o.id).el("cid", o.clientId).close("ok"));
            case "expired" -> Reply.nok(m * 100 + 3, "The payment has expired");
            case "cancelled" -> Reply.nok(m * 100 + 5, "The payment was cancelled");
            case "failed" -> Reply.nok(m * 100 + 4, "The payment failed");
            default -> Reply.nok(m * 100 + 6, "The payment is pending");
        };
    }

    private Reply placeTip(Map<String, String> f, String base) {
        Order o = findOrder(v(f, 6));
        if (o == null) return Reply.nok(1, "Unknown order");
        int cents = (int) num(v(f, 9));
        if (cents <= 0) return Reply.nok(2, "The tip must be more than zero");
        boolean known = Xml.all(Xml.kid(data.service.getDocumentElement(), "tpm"), "value").stream()
                .anyMatch(e -> e.getTextContent().trim().equals(v(f, 7)));
        if (!known) return Reply.nok(3, "Unknown payment method");
        String key = "TIP" + seq.incrementAndGet();
        server.tipStatus.put(key, "open");
        o.tips.put(key, BigDecimal.valueOf(cents, 2));
        Xml x = new Xml().open("tpp");
        if (!v(f, 11).isEmpty())
            x.el("type", "DirectPayment").el("invoiceKey", key).open("data").el("reference", key).el("code", "open").close("data");
        else x.el("type", "PayByLink").el("url", base + "/pay/" + key).el("invoiceKey", key);
        return Reply.ok(x.close("tpp"));
    }

    private Reply tipStatus(Map<String, String> f) {
        String status = server.tipStatus.get(v(f, 2));
        if (status == null) return Reply.nok(1, "Unknown tip payment");
        return Reply.ok(new Xml().open("tps").el("status", status).close("tps"));
    }
}
