/*
 * Of the services answered here, only sign-in follows a public standard, OpenID Connect over OAuth
 * 2.0, and it follows it in outline only. No token is signed, clients and redirect URIs are not
 * checked against any registration, and no sign-in or sign-out step asks the user anything.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in, for tests and the start example, for the app's outside services, none of which can
 * be had: the mobile backend (/api/mobile/...), the profile backend (/api/v1/profile...), the
 * card-payment page host (/pas/...), the card-registration host (/cids/...) and the sign-in service
 * (OpenID Connect: /.well-known/openid-configuration, /authorize, /token, /userinfo, /endsession).
 * The app sends every request to {@link #url()} with the request's own path (system property
 * jalderex.backend). Answers are computed from the data in {@link StubData} (stations, ticket
 * types, fares, timetable pattern, flights) and from the state kept here (apps, users, tickets,
 * payments, cards, messages). Payments are billing stand-ins: every payment record stays unpaid;
 * no endpoint, method or flag here sets one to paid; only a test, by its own code, may set
 * {@link Payment#status} of a record in {@link #payments} to {@link PaymentStatus#PAID}, after
 * which capture and fetch issue that record's tickets.
 */
public final class StubBackend {

    // ------------------------------------------------------------------ public state for tests

    public enum PaymentStatus { NOT_PAID, CANCELLED, PAID }

    /** A registered app instance (App-Id/App-Guid). Tickets, payments and receipts belong to one. */
    public static final class App {
        public final int id;
        public final String guid;
        public final long registeredAt = System.currentTimeMillis();
        public volatile String deviceId, appVersion, phoneModel, osLanguage, pushToken;
        /** The phone number the app registered, its last texted code, and the number once the code was confirmed. */
        public volatile String pendingPhone, smsCode, phone;
        public volatile Boolean betaTester;
        public volatile Integer privilege;

        App(int id, String guid) {
            this.id = id;
            this.guid = guid;
        }
    }

    /** A sign-in user with the profile the profile backend keeps, and the cards on file. */
    public static final class User {
        public final String sub = UUID.randomUUID().toString();
        public final String globalUserId = UUID.randomUUID().toString();
        public volatile String phone, firstName = "", lastName = "", email = "", birthDate;
        public volatile boolean newsAndOffers, extendedStorage = true, emailConfirmed;
        /** The id of the e-mail address confirmation that the confirmation mail links to. */
        public final String emailConfirmationId = UUID.randomUUID().toString();
        public final Set<String> automaticReceipt = Collections.synchronizedSet(new LinkedHashSet<>(List.of("JALDEREX_APP")));
        public final Set<String> monthlyReceipt = Collections.synchronizedSet(new LinkedHashSet<>());
        public final List<Card> cards = new CopyOnWriteArrayList<>();
        /** The app instance the user's tickets live in, set at the first authenticated login. */
        public volatile Integer appId;
    }

    public static final class Card {
        public String cardIdentifierId = UUID.randomUUID().toString(), cardScheme, truncatedCardNumber, expiryMonth, expiryYear,
                oneClickPaymentId = UUID.randomUUID().toString(), updatedDate;
    }

    public static final class BasketLine {
        public final int ticketTypeId, quantity;
        public final double unitPrice;

        BasketLine(int ticketTypeId, double unitPrice, int quantity) {
            this.ticketTypeId = ticketTypeId;
            this.unitPrice = unitPrice;
            this.quantity = quantity;
        }
    }

    /** A purchase: prepared by the app, stays NOT_PAID unless a test sets PAID; free when amount is 0. */
    public static final class Payment {
        public final String transactionId = UUID.randomUUID().toString();
        public final String kind, from, to, email, cardId, userSub;
        public volatile int appId;
        public final List<BasketLine> basket;
        public final double amount;
        public final long createdAt = System.currentTimeMillis();
        public volatile PaymentStatus status = PaymentStatus.NOT_PAID;
        public volatile Long issuedAt;
        public volatile String orderNumber;
        public volatile boolean fetchRegistered;
        public final List<String> ticketIds = new CopyOnWriteArrayList<>();

        Payment(String kind, int appId, String from, String to, String email, String cardId, String userSub, List<BasketLine> basket) {
            this.kind = kind;
            this.appId = appId;
            this.from = from;
            this.to = to;
            this.email = email;
            this.cardId = cardId;
            this.userSub = userSub;
            this.basket = List.copyOf(basket);
            this.amount = basket.stream().mapToDouble(l -> l.unitPrice * l.quantity).sum();
        }
    }

    /** An issued ticket as the backend keeps it; see ticketJson for what the app gets. */
    public static final class IssuedTicket {
        public final String ticketId, ticketGuid = UUID.randomUUID().toString(), transactionId, fromId, toId, price, aztecStream;
        public final int ticketTypeId, maxValidations;
        public final long creationTime;
        public volatile int appId, validationsLeft;
        public volatile long validTo;
        public volatile String usedDateTime, vabType;
        public volatile boolean fetched, removed;

        IssuedTicket(String ticketId, String transactionId, int appId, int ticketTypeId, String fromId, String toId, String price,
                     long creationTime, long validTo, int validations, String aztecStream) {
            this.ticketId = ticketId;
            this.transactionId = transactionId;
            this.appId = appId;
            this.ticketTypeId = ticketTypeId;
            this.fromId = fromId;
            this.toId = toId;
            this.price = price;
            this.creationTime = creationTime;
            this.validTo = validTo;
            this.validationsLeft = validations;
            this.maxValidations = validations;
            this.aztecStream = aztecStream;
        }
    }

    /** A card registration on the card page (kind "cids" by order id, "nets" by transaction id). */
    public static final class CardRegistration {
        public final String orderId = UUID.randomUUID().toString(), kind, userSub, returnUrl;
        public volatile String gingerPayStatus = "pending", cidsStatus = "pending";
        public volatile Card card;
        public volatile boolean saved;

        CardRegistration(String kind, String userSub, String returnUrl) {
            this.kind = kind;
            this.userSub = userSub;
            this.returnUrl = returnUrl;
        }
    }

    /** A debug test session (header Fly-Test-Session). */
    public static final class TestSession {
        public final String token = "ts-" + UUID.randomUUID();
        public final List<String> mockApi = new CopyOnWriteArrayList<>();
        public volatile boolean allJourneysDisrupted;
        public volatile Integer privilege;
    }

    /** An info message as the fallback endpoint sends it; times are "yyyy-MM-dd HH:mm:ss" UTC. */
    public static final class Message {
        public int id, priority = 3, nbrOfDisplay = 1, frequency = 0;
        public long lastChange = System.currentTimeMillis();
        public String image, imageFormat, publishFrom, publishTo, nbTitle = "", nbBody = "", enTitle = "", enBody = "",
                topic = "all", firebaseAnalyticsLabel = "";
        public boolean hasBadge;

        /** Published from an hour ago for a year. */
        public static Message of(int id, int priority, String nbTitle, String nbBody, String enTitle, String enBody) {
            Message m = new Message();
            m.id = id;
            m.priority = priority;
            m.nbTitle = nbTitle;
            m.nbBody = nbBody;
            m.enTitle = enTitle;
            m.enBody = enBody;
            long now = System.currentTimeMillis();
            m.publishFrom = Timetable.format(now - 3_600_000L);
            m.publishTo = Timetable.format(now + 365L * 86_400_000L);
            return m;
        }
    }

    /** A receipt the backend "sent" by e-mail. */
    public record Mail(String to, String subject, String body, long sentAt) {
    }

    /** A text message the backend "sent" to a phone. */
    public record Sms(String to, String text, long sentAt) {
    }

    public final Map<Integer, App> apps = new ConcurrentHashMap<>();
    /** By subject (sub). */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** By ticket id. */
    public final Map<String, IssuedTicket> tickets = new ConcurrentHashMap<>();
    /** By transaction id (the order id for card-page payments). */
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();
    public final Map<String, CardRegistration> cardRegistrations = new ConcurrentHashMap<>();
    public final Map<String, TestSession> testSessions = new ConcurrentHashMap<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    /** Message image bytes by message id. */
    public final Map<Integer, byte[]> messageImages = new ConcurrentHashMap<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** Alarms, with the Base64 description decoded into "text". */
    public final List<JsonObject> alerts = new CopyOnWriteArrayList<>();
    public final List<Mail> sentMails = new CopyOnWriteArrayList<>();
    public final List<Sms> sentSms = new CopyOnWriteArrayList<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requestLog = new CopyOnWriteArrayList<>();
    public final Map<String, Boolean> boolFlags = new ConcurrentHashMap<>();
    public final Map<String, Integer> numericConfigs = new ConcurrentHashMap<>();
    public final List<String> androidVendorList = new CopyOnWriteArrayList<>();
    public final List<String> brandsWithoutGooglePlay = new CopyOnWriteArrayList<>();
    public final List<String> paymentMethods = new CopyOnWriteArrayList<>();
    public final List<String> promotedPaymentMethods = new CopyOnWriteArrayList<>();
    public volatile String minimumVersion, recommendedVersion, updateMessageTitle, updateMessageBody;
    public volatile int updateMessageNumDisplays;
    /** The phone number /authorize signs in when the request has no login_hint. */
    public volatile String signInPhone;
    public volatile int accessTokenSeconds = 3600;
    /** Adds an unsigned id_token (issuer http://...) to token answers; off by default. */
    public volatile boolean issueIdTokens;
    public volatile int receiptPageSize = 10;
    /** How far the server's clock runs ahead of this machine's (behind when negative); the timetable answers carry it. */
    public volatile long clockOffsetMillis;

    // ------------------------------------------------------------------ lifecycle

    private static StubBackend instance;

    /**
     * Starts the server once per JVM on 127.0.0.1: on the port of the jalderex.backend setting when
     * it is set (the build sets it for tests), else on an ephemeral port, which it then sets.
     */
    public static synchronized StubBackend start() {
        if (instance == null) {
            try {
                instance = new StubBackend();
            } catch (IOException e) {
                throw new IllegalStateException("stub backend could not start", e);
            }
            if (System.getProperty("jalderex.backend") == null) System.setProperty("jalderex.backend", instance.url());
        }
        return instance;
    }

    /** e.g. "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().url());
        new CountDownLatch(1).await();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data = JsonParser.parseString(StubData.JSON).getAsJsonObject();
    private final Timetable timetable = new Timetable(data);
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> authCodes = new ConcurrentHashMap<>();
    private final Map<String, Object[]> accessTokens = new ConcurrentHashMap<>(); // token -> {sub, expiresAt}
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> sub
    private int nextAppId = 1001;
    private long nextTicketId = 100001;
    private long nextOrderNumber = 500001;

    private StubBackend() throws IOException {
        reset();
        addRoutes();
        String setting = System.getProperty("jalderex.backend");
        int port = setting == null ? 0 : java.net.URI.create(setting).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Math.max(port, 0)), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The dispatcher thread inherits daemon status from the thread that starts the server, so
        // the server never keeps a JVM alive.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Back to the shipped data: all apps, users, tickets, payments, sessions and logs are dropped. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(apps, users, tickets, payments, cardRegistrations, testSessions, messageImages, boolFlags,
                numericConfigs, authCodes, accessTokens, refreshTokens)) m.clear();
        for (List<?> l : List.of(messages, events, alerts, sentMails, sentSms, requestLog, androidVendorList, brandsWithoutGooglePlay,
                paymentMethods, promotedPaymentMethods)) l.clear();
        for (String k : List.of("0328\u00a7EnableDebugView", "0816\u00a7MyTravelIsInBeta", "0949\u00a7MyTravelLongQueues"))
            boolFlags.put(k, false);
        for (String k : List.of("0403\u00a7EnableMultiTicket", "0760\u00a7MyTravelIsActive", "1028\u00a7EnableNewAztec",
                "0899\u00a7GingerpayEnabled", "0859\u00a7EnableDeveloperSupport", "EnableOrderAssistance", "EnableNearestStations",
                "EnableVippsPaymentAndroid", "EnableCardPaymentAndroid", "EnableCardRegistrationAndroid")) boolFlags.put(k, true);
        numericConfigs.putAll(Map.of("TP_ConTrainOffset_International", 180, "TP_ConTrainOffset_Domestic", 60,
                "TP_ConTrainOffset_Schengen", 90, "0856\u00a7AppRevPoll_ShowOn", 1, "0856\u00a7AppRevPoll_MinReceiptCount", 1,
                "0856\u00a7AppRevPoll_MinAppActivity", 10, "0856\u00a7AppRevPoll_DisplayInterval", 168));
        signInPhone = null;
        accessTokenSeconds = 3600;
        issueIdTokens = false;
        receiptPageSize = 10;
        minimumVersion = "11.0.0";
        recommendedVersion = "11.5.12";
        updateMessageTitle = "";
        updateMessageBody = "";
        updateMessageNumDisplays = 0;
        androidVendorList.addAll(List.of("com.android.vending", "com.huawei.appmarket"));
        brandsWithoutGooglePlay.addAll(List.of("HUAWEI", "HONOR"));
        paymentMethods.addAll(List.of("CreditCard", "Vipps"));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.phone = u.get("phone").getAsString();
            user.firstName = u.get("firstName").getAsString();
            user.lastName = u.get("lastName").getAsString();
            user.email = u.get("email").getAsString();
            user.birthDate = u.get("birthDate").getAsString();
            users.put(user.sub, user);
            if (signInPhone == null) signInPhone = user.phone;
        }
        JsonObject w = data.getAsJsonObject("welcomeMessage");
        Message m = Message.of(w.get("id").getAsInt(), w.get("priority").getAsInt(), w.get("nbTitle").getAsString(),
                w.get("nbBody").getAsString(), w.get("enTitle").getAsString(), w.get("enBody").getAsString());
        m.topic = w.get("topic").getAsString();
        m.firebaseAnalyticsLabel = w.get("firebaseAnalyticsLabel").getAsString();
        m.image = "welcome.png";
        m.imageFormat = "png";
        messages.add(m);
        BitMatrix banner = new BitMatrix(32, 16);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 32; x++) if ((x / 4 + y / 4) % 2 == 0) banner.set(x, y);
        messageImages.put(m.id, AztecPng.png(banner, 4, 0));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private interface Handler {
        Res handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    private record Res(int status, String type, byte[] body, Map<String, String> headers) {
    }

    private final class Req {
        final HttpExchange ex;
        final String method, path, raw;
        final Map<String, String> query;
        final JsonObject body;
        Matcher m;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            query = form(ex.getRequestURI().getRawQuery());
            raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject b = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (e.isJsonObject()) b = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // form or empty bodies
            }
            body = b;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String arg(int i) {
            return URLDecoder.decode(m.group(i), StandardCharsets.UTF_8);
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean norwegian() {
            String l = header("Os-Language");
            if (l == null) l = header("Accept-Language");
            if (l == null) l = query.get("lang");
            return l != null && (l.startsWith("nb") || l.startsWith("no"));
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Res res;
            try {
                Req r = new Req(ex);
                requestLog.add(r.method + " " + r.path);
                synchronized (this) {
                    res = dispatch(r);
                }
            } catch (Exception e) {
                res = json(500, envelope(-1, "RARSApiErrorResponse", "Server error", e.toString()));
            }
            if (res.headers != null) res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            if (res.type != null) ex.getResponseHeaders().add("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            if (res.body.length > 0) ex.getResponseBody().write(res.body);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Res dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            return route.handler.handle(r);
        }
        // A known path called with another method gets 405 but no Allow header, although HTTP
        // requires a 405 response to list the allowed methods in Allow.
        return json(pathKnown ? 405 : 404, envelope(-3, "RARSApiErrorResponse", "Not implemented", r.method + " " + r.path));
    }

    /** A path with {} for one segment each. */
    private void on(String method, String template, Handler h) {
        StringBuilder re = new StringBuilder();
        String[] parts = template.split("\\{}", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) re.append("([^/]+)");
            re.append(Pattern.quote(parts[i]));
        }
        routes.add(new Route(method, Pattern.compile(re.toString()), h));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private Map<String, Object> envelope(int code, String classType, String header, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responseCode", code);
        m.put("responseClassType", classType);
        m.put("traceId", UUID.randomUUID().toString());
        if (header != null) {
            m.put("internalMessage", message);
            m.put("endUserHeader", header);
            m.put("endUserMessage", message);
        }
        return m;
    }

    /** A success envelope (responseCode 0) with the given key/value pairs. */
    private Res ok(String classType, Object... kv) {
        Map<String, Object> m = envelope(0, classType, null, null);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return json(200, m);
    }

    /** A RARS error envelope (HTTP 200) with the app's own response code. */
    private Res rars(int code, String classType, String header, String message, Object... kv) {
        Map<String, Object> m = envelope(code, classType, header, message);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return json(200, m);
    }

    /** A profile-backend error (title, detail, responseCode, status). */
    private Res problem(int status, int responseCode, String title, String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("detail", detail);
        m.put("responseCode", responseCode);
        m.put("status", status);
        return json(status, m);
    }

    private Res json(int status, Object o) {
        return new Res(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Res text(String s) {
        return new Res(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Res redirect(String location) {
        return new Res(302, null, new byte[0], Map.of("Location", location));
    }

    private static Res html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif\"><h1>" + esc(title) + "</h1>"
                + bodyHtml + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Also sent when the request carried no Authorization header at all. RFC 6750 asks for a bare
     * Bearer challenge with no error code in that case, and keeps invalid_token for a token that
     * was sent but is not accepted.
     */
    private static Res unauthorized() {
        return new Res(401, "application/json", "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8),
                Map.of("WWW-Authenticate", "Bearer error=\"invalid_token\""));
    }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static int intOf(JsonElement e, int dflt) {
        try {
            return e == null || e.isJsonNull() ? dflt : (int) Math.round(Double.parseDouble(e.getAsString()));
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    private static double doubleOf(JsonElement e, double dflt) {
        try {
            return e == null || e.isJsonNull() ? dflt : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    private static String sha256(String s, int hexChars) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d).substring(0, hexChars);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ who is asking

    /** The app named by App-Id/App-Guid, or null. */
    private App app(Req r) {
        try {
            App a = apps.get(Integer.parseInt(String.valueOf(r.header("App-Id")).trim()));
            return a != null && a.guid.equals(r.header("App-Guid")) ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Res needApp(String classType) {
        return rars(5, classType, "Unknown app", "App-Id and App-Guid of a registered app are required");
    }

    /** The signed-in user of a valid, unexpired bearer token, or null. */
    private User user(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Object[] t = accessTokens.get(h.substring(7).trim());
        if (t == null || (long) t[1] < System.currentTimeMillis()) return null;
        return users.get((String) t[0]);
    }

    /** The app the user's tickets live in; linked to a new app when the user has none yet. */
    private App userApp(User u) {
        App a = u.appId == null ? null : apps.get(u.appId);
        if (a == null) {
            a = newApp();
            u.appId = a.id;
        }
        return a;
    }

    /** The app a purchase or fare cap is counted for: the signed-in user's, else the calling app. */
    private Integer customerAppId(Req r) {
        User u = user(r);
        if (u != null && u.appId != null) return u.appId;
        App a = app(r);
        return a == null ? null : a.id;
    }

    private App newApp() {
        App a = new App(nextAppId++, UUID.randomUUID().toString());
        apps.put(a.id, a);
        return a;
    }

    private TestSession session(Req r) {
        String h = r.header("Fly-Test-Session");
        if (h == null || h.isBlank()) return null;
        TestSession s = testSessions.get(h.trim());
        if (s != null) return s;
        for (TestSession t : testSessions.values()) if (h.contains(t.token)) return t;
        return null;
    }

    // ------------------------------------------------------------------ fares and tickets

    private JsonObject ticketType(int id) {
        for (JsonElement e : data.getAsJsonArray("ticketTypes"))
            if (e.getAsJsonObject().get("ticketTypeIdentifier").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The listed price of a type between two stations, in whole NOK; -1 when unknown. */
    private int listPrice(int typeId, String from, String to) {
        JsonObject type = ticketType(typeId);
        Timetable.Station a = timetable.station(from), b = timetable.station(to);
        if (type == null || a == null || b == null || a == b) return -1;
        JsonArray fares = data.getAsJsonArray("adultFareByZoneDistance");
        int adult = fares.get(Math.min(Math.abs(a.zone() - b.zone()), fares.size() - 1)).getAsInt();
        return (int) Math.round(adult * type.get("fareFactor").getAsDouble());
    }

    /** Whether the app's spend on a capped ticket type this month (local time) has reached the cap. */
    private boolean capReached(int typeId, Integer appId) {
        JsonElement cap = data.getAsJsonObject("monthlyCapByTicketType").get(String.valueOf(typeId));
        if (cap == null || appId == null) return false;
        YearMonth month = YearMonth.now(timetable.zone);
        double spent = 0;
        for (Payment p : payments.values()) {
            if (p.appId != appId || p.issuedAt == null) continue;
            if (!YearMonth.from(Instant.ofEpochMilli(p.issuedAt).atZone(timetable.zone)).equals(month)) continue;
            for (BasketLine l : p.basket) if (l.ticketTypeId == typeId) spent += l.unitPrice * l.quantity;
        }
        return spent >= cap.getAsDouble();
    }

    /** The price the app pays now: the list price, or 0 once the type's monthly cap is reached. */
    private int unitPrice(int typeId, String from, String to, Integer appId) {
        int p = listPrice(typeId, from, to);
        return p > 0 && capReached(typeId, appId) ? 0 : p;
    }

    private Map<String, Object> status(int code, boolean norwegian) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("paymentStatus", code);
        String[] t = switch (code) {
            case 0 -> new String[]{"Betalingen er ikke fullf\u00f8rt", "Payment not completed",
                    "Betalingen er ikke gjennomf\u00f8rt. Ingen billett er utstedt.", "The payment has not been made. No ticket has been issued."};
            case 1 -> new String[]{"Betalingen er avbrutt", "Payment cancelled",
                    "Betalingen ble avbrutt. Ingen billett er utstedt.", "The payment was cancelled. No ticket has been issued."};
            case 3 -> new String[]{"Nye priser", "New prices",
                    "Prisene er endret. Oppdater og pr\u00f8v igjen.", "The prices have changed. Refresh and try again."};
            case 4 -> new String[]{"Noe gikk galt", "Something went wrong",
                    "Handlekurven kunne ikke behandles.", "The basket could not be processed."};
            default -> null;
        };
        if (t != null) {
            s.put("titleText", norwegian ? t[0] : t[1]);
            s.put("bodyText", norwegian ? t[2] : t[3]);
        }
        return s;
    }

    /** Parses ticketBasket lines {ticketTypeId, amount (unit price), quantity}; null when prices differ, empty when invalid. */
    private List<BasketLine> basket(Req r, String from, String to, Integer appId) {
        List<BasketLine> lines = new ArrayList<>();
        JsonElement b = r.body.get("ticketBasket");
        if (b == null || !b.isJsonArray()) return lines;
        for (JsonElement e : b.getAsJsonArray()) {
            if (!e.isJsonObject()) return new ArrayList<>();
            JsonObject o = e.getAsJsonObject();
            int type = intOf(o.has("ticketTypeId") ? o.get("ticketTypeId") : o.get("ticketTypeIdentifier"), -1);
            int qty = intOf(o.get("quantity"), 0);
            double expected = doubleOf(o.has("amount") ? o.get("amount") : o.get("expectedPrice"), -1);
            if (qty <= 0) continue;
            int price = unitPrice(type, from, to, appId);
            if (price < 0) return new ArrayList<>();
            if (Math.abs(expected - price) > 0.001) return null;
            lines.add(new BasketLine(type, price, qty));
        }
        return lines;
    }

    /** Issues the tickets of a free or paid record once, with Aztec images and validity from their types. */
    private void issue(Payment p) {
        if (p.issuedAt != null) return;
        long now = System.currentTimeMillis();
        for (BasketLine l : p.basket) {
            JsonObject type = ticketType(l.ticketTypeId);
            long validTo = now + type.get("ticketTypeValidTimeInHours").getAsInt() * 3_600_000L;
            for (int i = 0; i < l.quantity; i++) {
                String id = String.valueOf(nextTicketId++);
                String payload = "JX1;" + id + ";" + l.ticketTypeId + ";" + p.from + ";" + p.to + ";" + now / 1000 + ";" + validTo / 1000
                        + ";" + p.transactionId;
                IssuedTicket t = new IssuedTicket(id, p.transactionId, p.appId, l.ticketTypeId, p.from, p.to,
                        String.valueOf(Math.round(l.unitPrice)), now, validTo, 1, AztecPng.dataUri(payload));
                tickets.put(id, t);
                p.ticketIds.add(id);
            }
        }
        p.orderNumber = "JX" + nextOrderNumber++;
        p.issuedAt = now;
    }

    private boolean issuable(Payment p) {
        return p.amount == 0 || p.status == PaymentStatus.PAID;
    }

    /** Ticket status code as the app reads it (TicketStatus). */
    private static int ticketStatus(IssuedTicket t) {
        boolean expired = System.currentTimeMillis() > t.validTo;
        if (t.removed) return 5;
        if (t.validationsLeft <= 0) return expired ? 3 : 2;
        return expired ? 1 : 0;
    }

    private Map<String, Object> ticketJson(IssuedTicket t) {
        JsonObject type = ticketType(t.ticketTypeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ticketId", t.ticketId);
        m.put("ticketGuid", t.ticketGuid);
        m.put("creationTime", t.creationTime);
        m.put("price", t.price);
        m.put("fromId", t.fromId);
        m.put("toId", t.toId);
        m.put("iconId", type.get("ticketTypeIconId").getAsInt());
        m.put("aztecStream", t.aztecStream);
        m.put("aztecExpiryDate", t.validTo);
        m.put("shouldRemoveTicket", t.removed);
        m.put("usedDateTimeUtc", t.usedDateTime == null ? 0L : Timetable.parse(t.usedDateTime));
        m.put("isValidated", t.usedDateTime != null);
        m.put("lastValidated", false);
        m.put("expanded", false);
        m.put("ticketTypeId", t.ticketTypeId);
        m.put("isPass", type.get("ticketTypeIsOSLPass").getAsBoolean());
        m.put("numberOfValidations", t.validationsLeft);
        m.put("vabInfo", t.vabType == null ? "" : t.vabType);
        m.put("maxNrOfValidation", t.maxValidations);
        m.put("isTagAlong", type.get("ticketTypeIsTagAlong").getAsBoolean());
        m.put("typeArray", type.get("ticketTypeTypeNameArray"));
        m.put("shared", false);
        return m;
    }

    private List<Map<String, Object>> ticketsOf(Payment p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : p.ticketIds) out.add(ticketJson(tickets.get(id)));
        return out;
    }

    // ------------------------------------------------------------------ routes

    private void addRoutes() {
        String mb = "/api/mobile";
        // 1. start
        on("POST", mb + "/v2/appinstance/registration", this::registerApp);
        on("POST", mb + "/v3/tickets/types", this::ticketTypes);
        on("GET", mb + "/v2/appinstance/versioncheck", r -> ok("ForceUpdateResponse", "minimumVersion", minimumVersion,
                "recommendedVersion", recommendedVersion, "messageTitle", updateMessageTitle, "messageBody", updateMessageBody,
                "messageNumDisplays", updateMessageNumDisplays, "androidVendorList", List.copyOf(androidVendorList),
                "brandsWithoutGooglePlay", List.copyOf(brandsWithoutGooglePlay)));
        on("POST", mb + "/v2/appinstance/version", r -> {
            App a = app(r);
            if (a == null) return needApp("RARSResponse");
            a.appVersion = r.header("App-Version");
            return ok("RARSResponse");
        });
        on("GET", mb + "/v2/config/featureflags", r -> ok("RemoteConfigResponse", "boolFlags", new LinkedHashMap<>(boolFlags),
                "numericConfigs", new LinkedHashMap<>(numericConfigs)));
        on("POST", mb + "/v2/messaging/registration", r -> {
            App a = app(r);
            if (a == null) return needApp("RARSResponse");
            a.pushToken = r.str("pushToken");
            return ok("RARSResponse");
        });
        on("POST", mb + "/v2/monitoring/event", r -> {
            JsonObject e = r.body.deepCopy();
            App a = app(r);
            if (a != null) e.addProperty("appId", a.id);
            events.add(e);
            return ok("RARSResponse");
        });
        on("POST", mb + "/v2/monitoring/alert", r -> {
            JsonObject e = r.body.deepCopy();
            try {
                e.addProperty("text", new String(Base64.getMimeDecoder().decode(String.valueOf(r.str("description"))), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                e.addProperty("text", r.str("description"));
            }
            alerts.add(e);
            return ok("RARSResponse");
        });
        // 2. departures
        on("POST", mb + "/v2/timetable", this::timetableSearch);
        on("POST", mb + "/v2/planner/flights", r -> {
            Long t = Timetable.parse(r.str("flightDepartureTimeUtc"));
            return ok("TravelPlannerResponse", "flightDepartures", timetable.flightsAfter(t == null ? System.currentTimeMillis() : t,
                    Boolean.parseBoolean(r.str("scrollTriggerd"))));
        });
        on("POST", mb + "/v2/planner/timetable", this::plannerTimetable);
        // 3. tickets
        on("POST", mb + "/v3/purchase/free", this::freeTicket);
        on("POST", mb + "/v2/tickets/sync", this::syncTickets);
        on("GET", mb + "/v2/tickets/active", r -> {
            App a = app(r);
            if (a == null) return needApp("GetActiveTicketsResponse");
            return ok("GetActiveTicketsResponse", "tickets", activeTickets(a.id).stream().map(this::ticketJson).toList());
        });
        on("PUT", mb + "/v3/ticket/{}/fetched", r -> {
            App a = app(r);
            for (IssuedTicket t : tickets.values()) {
                if (t.ticketGuid.equals(r.arg(1)) && (a == null || a.id == t.appId)) {
                    t.fetched = true;
                    return ok("RARSResponse");
                }
            }
            return rars(-1, "RARSResponse", "Unknown ticket", "No ticket " + r.arg(1));
        });
        on("GET", mb + "/v3/payment/{}/tickets", this::paidTickets);
        on("PUT", mb + "/v3/payment/{}/tickets", r -> {
            Payment p = payments.get(r.arg(1));
            if (p == null || p.issuedAt == null) return rars(24, "RARSResponse", "Unknown purchase", "No issued purchase " + r.arg(1));
            p.fetchRegistered = true;
            for (String id : p.ticketIds) tickets.get(id).fetched = true;
            return ok("RARSResponse");
        });
        on("GET", mb + "/v3/tickets/types/{}/capped", r -> {
            int type = intOf(new JsonPrimitive(r.arg(1)), -1);
            if (ticketType(type) == null) return rars(-1, "CappedfareResponse", "Unknown ticket type", r.arg(1));
            return ok("CappedfareResponse", "ticketType", type, "inEffect", capReached(type, customerAppId(r)));
        });
        // 4. payments (stand-ins: records stay unpaid)
        on("POST", mb + "/v3/purchase/vipps/prepare", r -> prepare(r, "vipps"));
        on("POST", mb + "/v3/purchase/card/prepare", r -> prepare(r, "card"));
        on("POST", mb + "/v3/purchase/vipps/capture", r -> capture(r, "VippsCaptureResponse"));
        on("POST", mb + "/v3/purchase/card/capture", r -> capture(r, "PaymentCaptureResponse"));
        on("PUT", mb + "/v2/purchase/vipps/cancel/{}", this::cancel);
        on("DELETE", mb + "/v2/purchase/card/cancel/{}", this::cancel);
        on("POST", "/pas/gingerpayment", this::pasPrepare);
        on("GET", "/pas/gingerpayment/{}", this::pasDetails);
        on("GET", "/pay/{}", this::paymentPage);
        on("POST", "/pay/{}/cancel", r -> {
            Payment p = payments.get(r.arg(1));
            if (p == null) return html("Unknown payment", "");
            if (p.status == PaymentStatus.NOT_PAID) p.status = PaymentStatus.CANCELLED;
            return html("Payment " + p.status.name().toLowerCase(Locale.ROOT).replace('_', ' '),
                    "<p><a href=\"jalderex://?status=1\">Back to the app</a></p>");
        });
        on("GET", mb + "/v2/profile/paymentmethods", r -> ok("PaymentMethodsResponse", "paymentMethods", List.copyOf(paymentMethods),
                "promotedPaymentMethods", List.copyOf(promotedPaymentMethods)));
        on("GET", "/cids/cards", r -> {
            User u = user(r);
            return u == null ? unauthorized() : json(200, u.cards);
        });
        on("DELETE", "/cids/cards/{}", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            boolean removed = u.cards.removeIf(c -> c.cardIdentifierId.equals(r.arg(1)));
            return removed ? text("OK") : problem(404, -1, "Unknown card", "No card " + r.arg(1));
        });
        on("POST", "/cids/cards/registrations", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            String back = r.str("returnUrl");
            CardRegistration reg = new CardRegistration("cids", u.sub, back == null ? url() + "/cardpage/done" : back);
            cardRegistrations.put(reg.orderId, reg);
            return ok("CidsCardRegistrationResponse", "orderId", reg.orderId, "paymentUrl", url() + "/cardpage/" + reg.orderId);
        });
        on("GET", "/cids/cards/registrations/{}", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            CardRegistration reg = cardRegistrations.get(r.arg(1));
            if (reg == null || !u.sub.equals(reg.userSub)) return problem(404, -1, "Unknown registration", r.arg(1));
            return ok("CidsCardRegistrationDetailsResponse", "orderId", reg.orderId, "gingerPayStatus", reg.gingerPayStatus,
                    "cidsStatus", reg.cidsStatus);
        });
        on("POST", "/cids/cards/registrations/{}", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            CardRegistration reg = cardRegistrations.get(r.arg(1));
            if (reg == null || !u.sub.equals(reg.userSub)) return problem(404, -1, "Unknown registration", r.arg(1));
            if (reg.card != null && !reg.saved) {
                u.cards.add(reg.card);
                reg.saved = true;
                reg.cidsStatus = "CARD_SAVED_SUCCESSFULLY";
            }
            return text(reg.cidsStatus);
        });
        on("GET", "/cardpage/{}", r -> cardPage(r.arg(1), null));
        on("POST", "/cardpage/{}", this::cardPageSubmit);
        on("GET", mb + "/v2/card/register", r -> {
            App a = app(r);
            if (a == null) return needApp("BeginCardRegistrationResponse");
            CardRegistration reg = new CardRegistration("nets", "app:" + a.id, url() + "/cardpage/done");
            cardRegistrations.put(reg.orderId, reg);
            return ok("BeginCardRegistrationResponse", "transactionId", reg.orderId, "redirectUrl", url() + "/cardpage/" + reg.orderId);
        });
        on("GET", mb + "/v2/card/register/{}", r -> {
            CardRegistration reg = cardRegistrations.get(r.arg(1));
            App a = app(r);
            if (reg == null || a == null || !reg.userSub.equals("app:" + a.id)) return rars(-1, "CreditCardModel", "Unknown registration", r.arg(1));
            if (reg.card == null) return rars(11, "CreditCardModel", "Card not registered", "The card registration is not completed");
            reg.saved = true;
            return ok("CreditCardModel", "registerStatus", 1, "maskedNumber", reg.card.truncatedCardNumber, "validDate",
                    reg.card.expiryMonth + "/" + reg.card.expiryYear.substring(2), "type", reg.card.cardScheme, "defaultCard", false,
                    "panHash", reg.card.cardIdentifierId);
        });
        // 5. profile and sign-in
        on("GET", "/.well-known/openid-configuration", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("issuer", url() + "/");
            d.put("authorization_endpoint", url() + "/authorize");
            d.put("token_endpoint", url() + "/token");
            d.put("userinfo_endpoint", url() + "/userinfo");
            d.put("end_session_endpoint", url() + "/endsession");
            d.put("jwks_uri", url() + "/jwks");
            d.put("response_types_supported", List.of("code"));
            d.put("subject_types_supported", List.of("public"));
            // Only the unsigned "none" algorithm is listed. OpenID Connect Discovery requires a
            // provider to include RS256 here.
            d.put("id_token_signing_alg_values_supported", List.of("none"));
            d.put("grant_types_supported", List.of("authorization_code", "refresh_token"));
            d.put("code_challenge_methods_supported", List.of("S256", "plain"));
            d.put("scopes_supported", List.of("openid", "offline_access", "phone", "PAS", "CIDS", "globalUserId"));
            return json(200, d);
        });
        // The key set is empty because no token here is signed; a provider that signs ID tokens
        // publishes its verification keys at this URI.
        on("GET", "/jwks", r -> json(200, Map.of("keys", List.of())));
        on("GET", "/authorize", this::authorize);
        on("POST", "/token", this::token);
        on("GET", "/userinfo", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            return json(200, Map.of("sub", u.sub, "phone_number", u.phone, "phone_number_verified", true, "globalUserId", u.globalUserId));
        });
        on("GET", "/endsession", r -> {
            String hint = r.query.get("id_token_hint");
            // Only the hint's payload is read, for its sub, with no check of signature, issuer or
            // expiry, so any well-formed hint ends that subject's tokens. OpenID Connect
            // RP-Initiated Logout has the provider validate that it issued the hinted ID token.
            if (hint != null && hint.contains(".")) {
                try {
                    JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(hint.split("\\.")[1]),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    revoke(claims.get("sub").getAsString());
                } catch (RuntimeException ignored) {
                    // not one of ours
                }
            }
            // Any post_logout_redirect_uri is followed, with no confirmation step. RP-Initiated
            // Logout redirects only to a URI registered for the client.
            String back = r.query.get("post_logout_redirect_uri");
            if (back == null) return html("Signed out", "");
            String state = r.query.get("state");
            return redirect(state == null ? back : back + (back.contains("?") ? "&" : "?") + "state=" + enc(state));
        });
        on("POST", mb + "/v4/customer/authenticatedLogin", this::authenticatedLogin);
        on("POST", mb + "/v2/phonenumber/registration", r -> {
            App a = app(r);
            if (a == null) return needApp("RegisterPhoneNumberResponse");
            String phone = String.valueOf(r.str("phoneNumber")).replaceAll("[\\s-]", "");
            if (!phone.matches("\\+?[0-9]{8,15}")) return rars(-1, "RegisterPhoneNumberResponse", "Invalid phone number", phone);
            a.pendingPhone = phone;
            return textCode(a, "RegisterPhoneNumberResponse");
        });
        on("POST", mb + "/v2/phonenumber/verification", r -> {
            App a = app(r);
            if (a == null) return needApp("ResendSmsCodeResponse");
            if (a.pendingPhone == null) return rars(-1, "ResendSmsCodeResponse", "No phone number", "Register a phone number first");
            return textCode(a, "ResendSmsCodeResponse");
        });
        on("PUT", mb + "/v2/phonenumber/verification", r -> {
            App a = app(r);
            if (a == null) return needApp("VerifySmsCodeResponse");
            if (a.smsCode == null || intOf(r.body.get("confirmationCode"), -1) != Integer.parseInt(a.smsCode))
                return rars(-1, "VerifySmsCodeResponse", r.norwegian() ? "Feil kode" : "Wrong code",
                        r.norwegian() ? "Koden stemmer ikke." : "The code does not match the one we sent.");
            a.phone = a.pendingPhone;
            a.smsCode = null;
            return ok("VerifySmsCodeResponse", "formattedNumber", a.phone);
        });
        on("POST", mb + "/v2/customer/registration/email/{}/resend", r -> {
            User u = null;
            for (User c : users.values()) if (c.emailConfirmationId.equals(r.arg(1))) u = c;
            if (u == null) return ok("ReSendEmailConfirmationIdMinSideResponse", "isConfirmed", false, "isValid", false, "failedToExecute", false);
            if (!u.emailConfirmed) sentMails.add(new Mail(u.email, "Confirm your e-mail address",
                    "Confirmation id " + u.emailConfirmationId, System.currentTimeMillis()));
            return ok("ReSendEmailConfirmationIdMinSideResponse", "isConfirmed", u.emailConfirmed, "isValid", true, "failedToExecute", false);
        });
        on("GET", "/api/v1/profile", r -> {
            User u = user(r);
            return u == null ? unauthorized() : json(200, profile(u));
        });
        on("PATCH", "/api/v1/profile", this::patchProfile);
        on("DELETE", "/api/v1/profile", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            users.remove(u.sub);
            revoke(u.sub);
            return text("Deleted");
        });
        on("PUT", "/api/v1/profile/email", this::putEmail);
        on("PUT", "/api/v1/profile/automaticreceipts", r -> receiptSetting(r, true));
        on("PUT", "/api/v1/profile/monthlyreceipts", r -> receiptSetting(r, false));
        on("DELETE", mb + "/v2/customer/deactivate/logout", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            revoke(u.sub);
            return text("OK");
        });
        on("GET", mb + "/v1/tickets/count", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            long n = u.appId == null ? 0 : tickets.values().stream().filter(t -> t.appId == u.appId).count();
            return text(String.valueOf(n));
        });
        on("POST", mb + "/v2/tickets/receipt", this::receipts);
        on("PUT", mb + "/v2/ticket/{}/receipt", this::resendReceipt);
        on("GET", mb + "/v2/appinstance/termsandconditions/{}", r -> {
            int i = intOf(new JsonPrimitive(r.arg(1)), -1);
            if (i < 0 || i >= data.getAsJsonArray("terms").size()) return rars(-1, "TermsAndConditionsResponse", "Unknown agreement", r.arg(1));
            return ok("TermsAndConditionsResponse", "agreementUrl", url() + "/terms/" + i + "?lang=" + (r.norwegian() ? "nb" : "en"));
        });
        on("GET", "/terms/{}", r -> {
            JsonArray terms = data.getAsJsonArray("terms");
            int i = intOf(new JsonPrimitive(r.arg(1)), -1);
            if (i < 0 || i >= terms.size()) return html("Not found", "");
            JsonObject t = terms.get(i).getAsJsonObject();
            return html(t.get(r.norwegian() ? "nb" : "en").getAsString(), "<p>" + esc(t.get("text").getAsString()) + "</p>");
        });
        on("PUT", mb + "/v2/profile/testpilot/{}", r -> {
            App a = app(r);
            if (a == null) return needApp("RARSResponse");
            a.betaTester = Boolean.parseBoolean(r.arg(1));
            return ok("RARSResponse", "testPilotLevel", a.betaTester ? 1 : 0);
        });
        // 6. messages
        on("POST", mb + "/v2/messaging/fallback", this::fallbackMessages);
        on("GET", mb + "/v2/messaging/image/{}", r -> {
            byte[] img = messageImages.get(intOf(new JsonPrimitive(r.arg(1)), -1));
            return img == null ? json(404, envelope(-1, "RARSApiErrorResponse", "No image", r.arg(1)))
                    : new Res(200, "image/png", img, null);
        });
        // 7. debug
        on("POST", mb + "/debug/testsession/custom", r -> {
            TestSession s = new TestSession();
            JsonElement apis = r.body.get("MockApi");
            if (apis != null && apis.isJsonArray()) for (JsonElement e : apis.getAsJsonArray()) s.mockApi.add(e.getAsString());
            s.allJourneysDisrupted = Boolean.parseBoolean(r.str("HafasDisruptionWithReplacements"));
            testSessions.put(s.token, s);
            return text(s.token);
        });
        on("PUT", mb + "/debug/testsession/{}/{}/assignpriviledge/{}", r -> {
            int level = intOf(new JsonPrimitive(r.arg(3)), 0);
            App a = app(r);
            if (a != null) a.privilege = level;
            TestSession s = testSessions.get(r.arg(1));
            if (s == null) s = session(r);
            if (s != null) s.privilege = level;
            return ok("RARSResponse");
        });
        on("POST", mb + "/debug/ticket/{}/{}", this::debugTicket);
    }

    // ------------------------------------------------------------------ 1. start

    private Res registerApp(Req r) {
        App a = newApp();
        a.deviceId = r.header("Device-Id");
        a.appVersion = r.header("App-Version");
        a.phoneModel = r.header("Phone-Model");
        a.osLanguage = r.header("Os-Language");
        return ok("RegisterApplicationResponse", "id", a.id, "guid", a.guid);
    }

    private Res ticketTypes(Req r) {
        Integer appId = customerAppId(r);
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("ticketTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("fareFactor");
            t.addProperty("capFairReached", capReached(t.get("ticketTypeIdentifier").getAsInt(), appId));
            types.add(t);
        }
        List<Map<String, Object>> stations = new ArrayList<>();
        List<Map<String, Object>> prices = new ArrayList<>();
        int priceId = 1;
        double vat = data.get("vatPercent").getAsDouble();
        for (Timetable.Station s : timetable.stations) {
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("stationIdentifier", s.id());
            st.put("stationName", s.name());
            st.put("stationlatitude", s.lat());
            st.put("stationlongitude", s.lon());
            st.put("distanceToUser", 0);
            stations.add(st);
            for (Timetable.Station to : timetable.stations) {
                for (JsonObject t : types) {
                    int typeId = t.get("ticketTypeIdentifier").getAsInt();
                    int price = listPrice(typeId, s.id(), to.id());
                    if (price < 0) continue;
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("priceIdentifier", priceId++);
                    p.put("priceStationID1", s.id());
                    p.put("priceStationID2", to.id());
                    p.put("priceCurrentPrice", price);
                    p.put("priceVat", Math.round(price * vat / (100 + vat) * 100) / 100.0);
                    p.put("ticketTypeId", typeId);
                    prices.add(p);
                }
            }
        }
        String key = sha256(gson.toJson(List.of(types, stations, prices)), 16);
        String tag = r.str("clientTicketTypesCacheTag");
        if (key.equals(tag)) return ok("GetTicketTypePricesAndStationsResponse", "ticketTypes", List.of(), "stations", List.of(),
                "prices", List.of(), "cacheKey", key, "cacheState", 0);
        return ok("GetTicketTypePricesAndStationsResponse", "ticketTypes", types, "stations", stations, "prices", prices,
                "cacheKey", key, "cacheState", tag == null || tag.isEmpty() || tag.equals("nocacheddata") ? 1 : 2);
    }

    // ------------------------------------------------------------------ 2. departures

    private long lastSearchableDate() {
        return timetable.dayStart(LocalDate.now(timetable.zone).plusDays(data.get("searchableDays").getAsInt()));
    }

    private Res timetableSearch(Req r) {
        String from = r.str("fromStation"), to = r.str("toStation");
        if (from == null || to == null) return rars(6, "RealTimeResponse", "Missing station", "fromStation and toStation are required");
        int a = timetable.index(from), b = timetable.index(to);
        if (a < 0 || b < 0) return rars(15, "RealTimeResponse", "Unknown station", "No station " + (a < 0 ? from : to));
        Long start = Timetable.parse(r.str("journeyStartTimeUtc"));
        TestSession s = session(r);
        boolean disrupted = s != null && s.allJourneysDisrupted;
        List<Map<String, Object>> journeys = new ArrayList<>();
        for (Timetable.Trip t : timetable.trips(a, b, start == null ? System.currentTimeMillis() : start, timetable.journeysPerSearch))
            journeys.add(timetable.journey(t, disrupted, r.norwegian()));
        return ok("RealTimeResponse", "pollingSeconds", data.get("pollingSeconds").getAsInt(), "serverTime", System.currentTimeMillis() + clockOffsetMillis,
                "lastSearchableDate", lastSearchableDate(), "journeys", journeys);
    }

    private Res plannerTimetable(Req r) {
        Long flight = Timetable.parse(r.str("flightDepartureTimeUtc"));
        String from = r.str("fromStation");
        if (flight == null || from == null) return rars(6, "RealTimeResponse", "Missing data", "flightDepartureTimeUtc and fromStation are required");
        int a = timetable.index(from);
        if (a < 0) return rars(15, "RealTimeResponse", "Unknown station", "No station " + from);
        TestSession s = session(r);
        return ok("RealTimeResponse", "pollingSeconds", data.get("pollingSeconds").getAsInt(), "serverTime", System.currentTimeMillis() + clockOffsetMillis,
                "lastSearchableDate", lastSearchableDate(), "journeys", timetable.toFlight(a, flight,
                        intOf(r.body.get("arrivalOffsetToFlight"), 90), s != null && s.allJourneysDisrupted, r.norwegian()));
    }

    // ------------------------------------------------------------------ 3. tickets

    private Res freeTicket(Req r) {
        App a = app(r);
        if (a == null) return needApp("PurchasePrepareResponse");
        User u = user(r);
        Integer appId = customerAppId(r);
        int type = intOf(r.body.get("ticketTypeId"), -1);
        String from = r.str("from"), to = r.str("to");
        int price = unitPrice(type, from, to, appId);
        if (price < 0) return rars(6, "PurchasePrepareResponse", "Invalid purchase", "Unknown ticket type or stations");
        if (price != 0) return rars(23, "PurchasePrepareResponse", r.norwegian() ? "Ikke gratis" : "Not free",
                r.norwegian() ? "Denne billetten er ikke gratis p\u00e5 denne str\u00e6kningen." : "This ticket is not free on this route.");
        Payment p = new Payment("free", appId, from, to, r.str("email"), null, u == null ? null : u.sub, List.of(new BasketLine(type, 0, 1)));
        payments.put(p.transactionId, p);
        issue(p);
        return ok("PurchasePrepareResponse", "status", status(6, r.norwegian()), "transactionId", p.transactionId);
    }

    private List<IssuedTicket> activeTickets(int appId) {
        List<IssuedTicket> out = new ArrayList<>();
        for (IssuedTicket t : tickets.values()) {
            int s = ticketStatus(t);
            if (t.appId == appId && (s == 0 || s == 2)) out.add(t);
        }
        out.sort(Comparator.comparingLong((IssuedTicket t) -> t.creationTime).thenComparing(t -> t.ticketId));
        return out;
    }

    private Res syncTickets(Req r) {
        App a = app(r);
        if (a == null) return needApp("TicketSyncResponse");
        Set<String> listed = new LinkedHashSet<>();
        for (String key : List.of("ticketIds", "ticketGuids")) {
            JsonElement e = r.body.get(key);
            if (e != null && e.isJsonArray()) for (JsonElement id : e.getAsJsonArray()) listed.add(id.getAsString());
        }
        List<Map<String, Object>> models = new ArrayList<>();
        JsonElement ids = r.body.get("ticketIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                IssuedTicket t = tickets.get(e.getAsString());
                Map<String, Object> m = new LinkedHashMap<>();
                boolean mine = t != null && t.appId == a.id;
                m.put("usedDateTime", mine ? t.usedDateTime : null);
                m.put("ticketStatus", mine ? ticketStatus(t) : 5);
                m.put("validationsLeft", mine ? t.validationsLeft : 0);
                m.put("vabType", mine ? t.vabType : null);
                m.put("ticketId", e.getAsString());
                m.put("ticketGuid", mine ? t.ticketGuid : "");
                models.add(m);
            }
        }
        boolean mismatch = activeTickets(a.id).stream().anyMatch(t -> !listed.contains(t.ticketId) && !listed.contains(t.ticketGuid));
        return ok("TicketSyncResponse", "polling_interval", 60, "tickets", models, "activeTicketsCountMismatchAlert", mismatch);
    }

    private Res paidTickets(Req r) {
        Payment p = payments.get(r.arg(1));
        App a = app(r);
        if (p == null || (a != null && a.id != p.appId && !isUsersApp(a, p)))
            return rars(24, "ActiveTicketsResponse", "Unknown purchase", "No purchase " + r.arg(1));
        if (issuable(p)) {
            issue(p);
            return ok("ActiveTicketsResponse", "tickets", ticketsOf(p), "paymentStatus", status(2, r.norwegian()));
        }
        return ok("ActiveTicketsResponse", "tickets", List.of(),
                "paymentStatus", status(p.status == PaymentStatus.CANCELLED ? 1 : 0, r.norwegian()));
    }

    private boolean isUsersApp(App a, Payment p) {
        User u = p.userSub == null ? null : users.get(p.userSub);
        return u != null && u.appId != null && u.appId == a.id;
    }

    // ------------------------------------------------------------------ 4. payments

    private Res prepare(Req r, String kind) {
        String cls = kind.equals("vipps") ? "VippsPrepareResponse" : "PurchaseNetsPrepareResponse";
        App a = app(r);
        if (a == null) return needApp(cls);
        User u = user(r);
        Integer appId = customerAppId(r);
        String from = r.str("from"), to = r.str("to");
        List<BasketLine> lines = basket(r, from, to, appId);
        Object[] extra = kind.equals("card") ? new Object[]{"netsTransactionid", "", "redirectUrl", ""} : new Object[0];
        if (lines == null || lines.isEmpty()) {
            Map<String, Object> m = envelope(0, cls, null, null);
            for (int i = 0; i < extra.length; i += 2) m.put((String) extra[i], extra[i + 1]);
            m.put("status", status(lines == null ? 3 : 4, r.norwegian()));
            return json(200, m);
        }
        String cardId = kind.equals("card") ? r.str("cardId") : null;
        Payment p = new Payment(kind, appId, from, to, r.str("email"), cardId, u == null ? null : u.sub, lines);
        payments.put(p.transactionId, p);
        Map<String, Object> prepared = Map.of("paymentStatus", p.amount == 0 ? 6 : 0);
        if (kind.equals("card")) return ok(cls, "netsTransactionid", sha256(p.transactionId, 32), "transactionId", p.transactionId,
                "redirectUrl", url() + "/pay/" + p.transactionId, "status", prepared);
        return ok(cls, "transactionId", p.transactionId, "redirectUrl", url() + "/pay/" + p.transactionId, "status", prepared);
    }

    private Res capture(Req r, String cls) {
        Payment p = payments.get(String.valueOf(r.str("transactionId")));
        if (p == null) return rars(24, cls, "Unknown transaction", "No transaction " + r.str("transactionId"));
        Map<String, Object> m = envelope(0, cls, null, null);
        m.put("initialTransactionId", p.transactionId);
        m.put("captureTransactionId", p.transactionId);
        Map<String, Object> st;
        if (issuable(p)) {
            issue(p);
            m.put("tickets", ticketsOf(p));
            st = status(2, r.norwegian());
        } else {
            st = status(p.status == PaymentStatus.CANCELLED ? 1 : 0, r.norwegian());
        }
        m.put("status", st);
        if (cls.equals("VippsCaptureResponse")) m.put("isAbortedOnboarding", false);
        else {
            m.put("titleText", st.get("titleText"));
            m.put("bodyText", st.get("bodyText"));
        }
        return json(200, m);
    }

    private Res cancel(Req r) {
        Payment p = payments.get(r.arg(1));
        if (p == null) return rars(24, "RARSResponse", "Unknown transaction", "No transaction " + r.arg(1));
        if (p.status == PaymentStatus.PAID || p.issuedAt != null)
            return rars(24, "RARSResponse", "Already completed", "A completed payment cannot be cancelled");
        p.status = PaymentStatus.CANCELLED;
        return ok("RARSResponse");
    }

    private Res pasPrepare(Req r) {
        User u = user(r);
        if (u == null) return unauthorized();
        App a = userApp(u);
        String from = r.str("from"), to = r.str("to");
        List<BasketLine> lines = basket(r, from, to, a.id);
        if (lines == null || lines.isEmpty())
            return rars(lines == null ? 22 : 6, "PasGingerPaymentResponse", r.norwegian() ? "Nye priser" : "New prices",
                    r.norwegian() ? "Handlekurven stemmer ikke med prisene." : "The basket does not match the prices.", "status", "error");
        Payment p = new Payment("pas", a.id, from, to, u.email, r.str("cardId"), u.sub, lines);
        payments.put(p.transactionId, p);
        return ok("PasGingerPaymentResponse", "amount", p.amount, "orderId", p.transactionId, "paymentUrl",
                url() + "/pay/" + p.transactionId, "status", "new");
    }

    private Res pasDetails(Req r) {
        User u = user(r);
        if (u == null) return unauthorized();
        Payment p = payments.get(r.arg(1));
        if (p == null || !u.sub.equals(p.userSub)) return problem(404, -1, "Unknown order", r.arg(1));
        String status;
        if (issuable(p)) {
            issue(p);
            status = "accepted";
        } else status = p.status == PaymentStatus.CANCELLED ? "cancelled" : "new";
        return ok("PasGingerPaymentDetailsResponse", "orderId", p.transactionId, "status", status);
    }

    private Res paymentPage(Req r) {
        Payment p = payments.get(r.arg(1));
        if (p == null) return html("Unknown payment", "");
        StringBuilder b = new StringBuilder("<p>Amount: ").append(Math.round(p.amount)).append(" NOK, ")
                .append(esc(p.from)).append(" - ").append(esc(p.to)).append("</p><ul>");
        for (BasketLine l : p.basket) b.append("<li>").append(l.quantity).append(" x ").append(esc(typeName(l.ticketTypeId, false)))
                .append(" ").append(Math.round(l.unitPrice)).append(" NOK</li>");
        b.append("</ul><p>Status: ").append(p.status).append("</p><p>This is a stand-in payment page for tests: it never takes a ")
                .append("payment, so the payment stays unpaid.</p>");
        if (p.status == PaymentStatus.NOT_PAID)
            b.append("<form method=\"post\" action=\"/pay/").append(p.transactionId).append("/cancel\"><button>Cancel payment</button></form>");
        return html("Payment", b.toString());
    }

    private String typeName(int typeId, boolean norwegian) {
        JsonObject t = ticketType(typeId);
        return t == null ? String.valueOf(typeId)
                : t.getAsJsonArray("ticketTypeTypeNameArray").get(norwegian ? 0 : 1).getAsJsonObject().get("typeName").getAsString();
    }

    private Res cardPage(String orderId, String error) {
        CardRegistration reg = cardRegistrations.get(orderId);
        if (reg == null) return html(orderId.equals("done") ? "Card registration finished" : "Unknown registration", "");
        if (reg.card != null) return html("Card registered", "<p>" + esc(reg.card.truncatedCardNumber) + "</p>");
        return html("Add card", (error == null ? "" : "<p style=\"color:red\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/cardpage/" + orderId + "\">"
                + "<p><label>Card number <input name=\"cardNumber\" inputmode=\"numeric\"></label></p>"
                + "<p><label>Expiry (MM/YY) <input name=\"expiry\"></label></p>"
                + "<p><label>CVC <input name=\"cvc\" inputmode=\"numeric\"></label></p>"
                + "<button>Save card</button></form>");
    }

    /** Registers the card typed on the card page (Luhn and expiry checked), then returns to the app's return URL. */
    private Res cardPageSubmit(Req r) {
        CardRegistration reg = cardRegistrations.get(r.arg(1));
        if (reg == null) return html("Unknown registration", "");
        Map<String, String> f = form(r.raw);
        String number = f.getOrDefault("cardNumber", "").replaceAll("[^0-9]", "");
        String[] exp = f.getOrDefault("expiry", "").trim().split("/");
        if (number.length() < 12 || number.length() > 19 || !luhn(number)) return cardPage(reg.orderId, "Invalid card number");
        int month, year;
        try {
            month = Integer.parseInt(exp[0].trim());
            year = 2000 + Integer.parseInt(exp[1].trim()) % 100;
        } catch (RuntimeException e) {
            return cardPage(reg.orderId, "Invalid expiry date");
        }
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now(timetable.zone)))
            return cardPage(reg.orderId, "Invalid expiry date");
        Card c = new Card();
        // Only the first digit is read. Every number starting with 3 becomes AMEX, though American
        // Express numbers start with 34 or 37 and other 3-prefixes belong to schemes such as JCB
        // and Diners Club. Every number starting with 2 becomes MASTERCARD, though the Mastercard
        // 2-series covers only 2221 to 2720.
        c.cardScheme = switch (number.charAt(0)) {
            case '4' -> "VISA";
            case '5', '2' -> "MASTERCARD";
            case '3' -> "AMEX";
            default -> "CARD";
        };
        c.truncatedCardNumber = "**** **** **** " + number.substring(number.length() - 4);
        c.expiryMonth = String.format(Locale.ROOT, "%02d", month);
        c.expiryYear = String.valueOf(year);
        c.updatedDate = Timetable.format(System.currentTimeMillis());
        reg.card = c;
        reg.gingerPayStatus = "accepted";
        String back = reg.returnUrl;
        return redirect(back + (back.contains("?") ? "&" : "?") + "orderId=" + enc(reg.orderId));
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ------------------------------------------------------------------ 5. sign-in and profile

    private User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        User u = new User();
        u.phone = phone;
        users.put(u.sub, u);
        return u;
    }

    /** Signs in without a form (as a browser would after login) and redirects to redirect_uri with a code. */
    private Res authorize(Req r) {
        Map<String, String> q = r.query;
        String redirectUri = q.get("redirect_uri"), clientId = q.get("client_id");
        // Only the presence of redirect_uri and client_id is checked, so any client and any
        // redirect URI are accepted. OAuth 2.0 requires the redirect URI to match one registered
        // for the client, and it reports a wrong response_type by an error redirect to that URI
        // rather than by a plain 400 page.
        if (redirectUri == null || clientId == null || !"code".equals(q.get("response_type")))
            return new Res(400, "text/plain", "redirect_uri, client_id and response_type=code are required".getBytes(StandardCharsets.UTF_8), null);
        String phone = q.getOrDefault("login_hint", signInPhone);
        User u = userByPhone(phone);
        String code = randomToken();
        JsonObject c = new JsonObject();
        c.addProperty("sub", u.sub);
        c.addProperty("clientId", clientId);
        c.addProperty("redirectUri", redirectUri);
        c.addProperty("challenge", q.get("code_challenge"));
        c.addProperty("method", q.getOrDefault("code_challenge_method", "plain"));
        c.addProperty("nonce", q.get("nonce"));
        // A request without scope is stored as "openid". An OpenID Connect authentication request
        // must carry the openid scope itself.
        c.addProperty("scope", q.getOrDefault("scope", "openid"));
        c.addProperty("expires", System.currentTimeMillis() + 300_000L);
        authCodes.put(code, c);
        String state = q.get("state");
        return redirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + enc(code) + (state == null ? "" : "&state=" + enc(state)));
    }

    private Res token(Req r) throws Exception {
        Map<String, String> f = form(r.raw);
        String grant = f.get("grant_type");
        String sub;
        String scope;
        String nonce = null;
        String clientId = f.get("client_id");
        if ("authorization_code".equals(grant)) {
            // The code is removed on first use, so a second use gets invalid_grant. Tokens already
            // issued from that code stay valid, although RFC 6749 advises revoking them when a
            // code is reused.
            JsonObject c = authCodes.remove(String.valueOf(f.get("code")));
            if (c == null || c.get("expires").getAsLong() < System.currentTimeMillis()
                    || !c.get("redirectUri").getAsString().equals(f.get("redirect_uri"))) return oauthError("invalid_grant");
            JsonElement challenge = c.get("challenge");
            if (challenge != null && !challenge.isJsonNull()) {
                String verifier = String.valueOf(f.get("code_verifier"));
                String expected = "S256".equals(c.get("method").getAsString()) ? Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII))) : verifier;
                if (!expected.equals(challenge.getAsString())) return oauthError("invalid_grant");
            }
            sub = c.get("sub").getAsString();
            scope = c.get("scope").getAsString();
            // The client_id sent with the code is replaced by the one the code was issued to,
            // never compared with it, and no client credentials are read. RFC 6749 has the server
            // confirm that the code was issued to the client making the request.
            clientId = c.get("clientId").getAsString();
            if (c.get("nonce") != null && !c.get("nonce").isJsonNull()) nonce = c.get("nonce").getAsString();
        } else if ("refresh_token".equals(grant)) {
            sub = refreshTokens.get(String.valueOf(f.get("refresh_token")));
            if (sub == null) return oauthError("invalid_grant");
            // An omitted scope becomes "openid" rather than the scope first granted, and a
            // requested scope is taken as given. RFC 6749 keeps a refreshed scope within the
            // original grant and, when the scope is omitted, equal to it.
            scope = f.getOrDefault("scope", "openid");
        } else return oauthError("unsupported_grant_type");
        if (!users.containsKey(sub)) return oauthError("invalid_grant");
        String access = randomToken();
        accessTokens.put(access, new Object[]{sub, System.currentTimeMillis() + accessTokenSeconds * 1000L});
        String refresh = "refresh_token".equals(grant) ? f.get("refresh_token") : randomToken();
        refreshTokens.put(refresh, sub);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", access);
        t.put("token_type", "Bearer");
        t.put("expires_in", accessTokenSeconds);
        t.put("refresh_token", refresh);
        t.put("scope", scope);
        if (issueIdTokens) {
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> claims = new LinkedHashMap<>();
            claims.put("iss", url() + "/");
            claims.put("sub", sub);
            // On a refresh grant sent without client_id, the audience is an empty string. OpenID
            // Connect requires an ID token from a refresh to keep the audience of the original
            // one.
            claims.put("aud", clientId == null ? "" : clientId);
            claims.put("iat", now);
            claims.put("exp", now + accessTokenSeconds);
            if (nonce != null) claims.put("nonce", nonce);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            t.put("id_token", b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".");
        }
        return new Res(200, "application/json", gson.toJson(t).getBytes(StandardCharsets.UTF_8), Map.of("Cache-Control", "no-store"));
    }

    private Res oauthError(String error) {
        return new Res(400, "application/json", gson.toJson(Map.of("error", error)).getBytes(StandardCharsets.UTF_8), null);
    }

    private void revoke(String sub) {
        accessTokens.values().removeIf(t -> sub.equals(t[0]));
        refreshTokens.values().removeIf(sub::equals);
    }

    /**
     * Links the signed-in user to an app: the user's existing app (the calling app's tickets and
     * purchases move over to it), else the calling app, else a new one.
     */
    private Res authenticatedLogin(Req r) {
        User u = user(r);
        if (u == null) return unauthorized();
        App current = app(r);
        App linked = u.appId == null ? null : apps.get(u.appId);
        if (linked == null) {
            linked = current != null ? current : newApp();
            u.appId = linked.id;
        } else if (current != null && current.id != linked.id) {
            for (IssuedTicket t : tickets.values()) if (t.appId == current.id) t.appId = linked.id;
            for (Payment p : payments.values()) if (p.appId == current.id) p.appId = linked.id;
        }
        return ok("AuthenticatedLoginResponse", "appId", linked.id, "appGuid", linked.guid);
    }

    /** Texts a new four-digit code to the app's registered number. */
    private Res textCode(App a, String classType) {
        a.smsCode = String.valueOf(1000 + random.nextInt(9000));
        sentSms.add(new Sms(a.pendingPhone, a.smsCode, System.currentTimeMillis()));
        return ok(classType, "formattedNumber", a.pendingPhone);
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> m = envelope(0, "MinSideProfileModel", null, null);
        String digits = u.phone == null ? "" : u.phone.replaceAll("[^0-9]", "");
        boolean norwegianNumber = digits.startsWith("47") && digits.length() == 10;
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("email", u.email);
        m.put("mobileNumberLandcode", norwegianNumber ? "47" : "");
        m.put("mobileNumber", norwegianNumber ? digits.substring(2) : digits);
        m.put("newsAndOffers", u.newsAndOffers);
        m.put("automaticReceipt", List.copyOf(u.automaticReceipt));
        m.put("birthDate", u.birthDate);
        m.put("extendedStorage", u.extendedStorage);
        m.put("monthlyReceipt", List.copyOf(u.monthlyReceipt));
        m.put("ticketCount", u.appId == null ? 0 : tickets.values().stream().filter(t -> t.appId == u.appId).count());
        return m;
    }

    private Res patchProfile(Req r) {
        User u = user(r);
        if (u == null) return unauthorized();
        String birth = r.str("birthDate");
        if (birth != null && !birth.isEmpty()) {
            try {
                LocalDate d = LocalDate.parse(birth);
                if (d.isAfter(LocalDate.now())) return problem(400, 6, "Invalid birth date", birth);
            } catch (RuntimeException e) {
                return problem(400, 6, "Invalid birth date", birth);
            }
            u.birthDate = birth;
        }
        if (r.body.has("firstName")) u.firstName = String.valueOf(r.str("firstName")).trim();
        if (r.body.has("lastName")) u.lastName = String.valueOf(r.str("lastName")).trim();
        if (r.body.has("newsAndOffers")) u.newsAndOffers = Boolean.parseBoolean(r.str("newsAndOffers"));
        if (r.body.has("extendedStorage")) u.extendedStorage = Boolean.parseBoolean(r.str("extendedStorage"));
        return json(200, profile(u));
    }

    private Res putEmail(Req r) {
        User u = user(r);
        if (u == null) return unauthorized();
        String email = String.valueOf(r.str("email")).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return problem(400, 6, "Invalid e-mail", email);
        for (User other : users.values())
            if (other != u && email.equalsIgnoreCase(other.email)) return problem(409, 16, "E-mail in use", email);
        u.email = email;
        return ok("UpdateUserProfileEmailResponse", "email", email);
    }

    private Res receiptSetting(Req r, boolean automatic) {
        User u = user(r);
        if (u == null) return unauthorized();
        Set<String> set = automatic ? u.automaticReceipt : u.monthlyReceipt;
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (e.getValue().getAsBoolean()) set.add(e.getKey());
            else set.remove(e.getKey());
        }
        return text("OK");
    }

    private Map<String, Object> receipt(Payment p) {
        Map<String, Object> m = new LinkedHashMap<>();
        double vat = data.get("vatPercent").getAsDouble();
        m.put("transactionID", p.transactionId);
        m.put("fromStation", p.from);
        m.put("toStation", p.to);
        m.put("paymentDateTime", p.issuedAt);
        m.put("ticketTypeID", p.basket.get(0).ticketTypeId);
        m.put("price", p.amount);
        m.put("vat", String.format(Locale.ROOT, "%.2f", p.amount * vat / (100 + vat)));
        m.put("travelTime", p.issuedAt);
        m.put("ticketBasket", p.basket.stream().map(l -> Map.of("ticketTypeId", l.ticketTypeId, "price", l.unitPrice, "quantity", l.quantity)).toList());
        m.put("orderNumber", p.orderNumber);
        Card card = null;
        User u = p.userSub == null ? null : users.get(p.userSub);
        if (u != null && p.cardId != null) for (Card c : u.cards) if (c.cardIdentifierId.equals(p.cardId)) card = c;
        for (CardRegistration reg : cardRegistrations.values())
            if (reg.card != null && reg.card.cardIdentifierId.equals(p.cardId)) card = reg.card;
        m.put("cardMask", card == null ? null : card.truncatedCardNumber);
        m.put("cardType", p.kind.equals("vipps") ? "Vipps" : card == null ? null : card.cardScheme);
        return m;
    }

    /** Receipts of the app's issued purchases made before upUntilDate, newest first, one page at a time. */
    private Res receipts(Req r) {
        App a = app(r);
        if (a == null) return needApp("ReceiptsResponse");
        Long until = Timetable.parse(r.str("upUntilDate"));
        long upUntil = until == null ? System.currentTimeMillis() + 86_400_000L : until;
        long oldest = Boolean.parseBoolean(r.str("extendedStorage")) ? 0 : System.currentTimeMillis() - 90L * 86_400_000L;
        List<Payment> done = payments.values().stream()
                .filter(p -> p.appId == a.id && p.issuedAt != null && p.issuedAt < upUntil && p.issuedAt >= oldest)
                .sorted(Comparator.comparingLong((Payment p) -> p.issuedAt).reversed()).toList();
        List<Map<String, Object>> page = done.stream().limit(receiptPageSize).map(this::receipt).toList();
        return ok("ReceiptsResponse", "receipts", page, "hasMoreReceipts", done.size() > page.size());
    }

    private Res resendReceipt(Req r) {
        App a = app(r);
        if (a == null) return needApp("RARSResponse");
        Payment p = payments.get(r.arg(1));
        if (p == null || p.issuedAt == null || p.appId != a.id) return rars(-1, "RARSResponse", "Unknown receipt", "No receipt " + r.arg(1));
        String email = r.str("email");
        if (email == null || !email.contains("@")) return rars(6, "RARSResponse", "Missing e-mail", "An e-mail address is required");
        StringBuilder body = new StringBuilder("Order " + p.orderNumber + ", " + p.from + " - " + p.to + "\n");
        for (BasketLine l : p.basket) body.append(l.quantity).append(" x ").append(typeName(l.ticketTypeId, false)).append(" ")
                .append(Math.round(l.unitPrice)).append(" NOK\n");
        body.append("Total ").append(Math.round(p.amount)).append(" NOK");
        sentMails.add(new Mail(email, "Receipt " + p.orderNumber, body.toString(), System.currentTimeMillis()));
        return ok("RARSResponse");
    }

    // ------------------------------------------------------------------ 6. messages

    /** Published messages the client does not know in their current version; serverCache tags the whole list. */
    private Res fallbackMessages(Req r) {
        long now = System.currentTimeMillis();
        List<Message> live = new ArrayList<>();
        for (Message m : messages) {
            Long to = Timetable.parse(m.publishTo);
            if (to == null || to > now) live.add(m);
        }
        live.sort(Comparator.comparingInt(m -> m.id));
        StringBuilder sig = new StringBuilder();
        for (Message m : live) sig.append(m.id).append(':').append(m.lastChange).append(';');
        String serverCache = sha256(sig.toString(), 16);
        String clientTag = r.str("cacheTag");
        if (serverCache.equals(clientTag)) return ok("PushInfoMessagesResponse", "serverCache", serverCache, "PushInfoCacheStatus", 0,
                "messages", List.of());
        Map<Integer, String> known = new LinkedHashMap<>();
        JsonElement ids = r.body.get("knownInfoMessages"), stamps = r.body.get("infoMessageTimestamps");
        if (ids != null && ids.isJsonArray()) {
            JsonArray ia = ids.getAsJsonArray();
            JsonArray sa = stamps != null && stamps.isJsonArray() ? stamps.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < ia.size(); i++) known.put(intOf(ia.get(i), -1), i < sa.size() && !sa.get(i).isJsonNull() ? sa.get(i).getAsString() : null);
        }
        List<Message> changed = live.stream().filter(m -> !known.containsKey(m.id) || !String.valueOf(m.lastChange).equals(known.get(m.id))).toList();
        return ok("PushInfoMessagesResponse", "serverCache", serverCache, "PushInfoCacheStatus",
                clientTag == null || clientTag.isEmpty() ? 3 : 2, "messages", changed);
    }

    // ------------------------------------------------------------------ 7. debug

    /** validate (?remove=true drops it), offlinevalidate or reopen one ticket. */
    private Res debugTicket(Req r) {
        IssuedTicket t = tickets.get(r.arg(1));
        if (t == null) return rars(-1, "RARSResponse", "Unknown ticket", "No ticket " + r.arg(1));
        switch (r.arg(2)) {
            case "validate", "offlinevalidate" -> {
                if (t.validationsLeft <= 0 || System.currentTimeMillis() > t.validTo)
                    return rars(-1, "RARSResponse", "Not valid", "The ticket has no validations left");
                t.validationsLeft--;
                t.usedDateTime = Timetable.format(System.currentTimeMillis());
                t.vabType = r.arg(2).equals("validate") ? "Online" : "Offline";
                if (r.arg(2).equals("validate") && Boolean.parseBoolean(r.query.get("remove"))) t.removed = true;
            }
            case "reopen" -> {
                t.validationsLeft = t.maxValidations;
                t.usedDateTime = null;
                t.vabType = null;
                t.removed = false;
                long hours = ticketType(t.ticketTypeId).get("ticketTypeValidTimeInHours").getAsLong();
                t.validTo = Math.max(t.validTo, System.currentTimeMillis() + hours * 3_600_000L);
            }
            default -> {
                return rars(-3, "RARSResponse", "Not implemented", r.arg(2));
            }
        }
        return ok("RARSResponse");
    }
}
