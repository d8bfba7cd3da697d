package fcsserver;

import com.garbevia.cashless.enums.CashlessTagStatus;
import com.garbevia.cashless.enums.ItemTokenLogAction;
import com.garbevia.cashless.enums.OpenLoopStatus;
import com.garbevia.cashless.enums.PatronLoadedFundsLogAction;
import com.garbevia.cashless.enums.PromotionStatus;
import com.garbevia.cashless.enums.SponsorLoadedFundsLogAction;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.models.ClosedLoop;
import com.garbevia.cashless.models.ItemToken;
import com.garbevia.cashless.models.ItemTokenLog;
import com.garbevia.cashless.models.LocationGroup;
import com.garbevia.cashless.models.OpenLoop;
import com.garbevia.cashless.models.PatronLoadedFunds;
import com.garbevia.cashless.models.PatronLoadedFundsLog;
import com.garbevia.cashless.models.SponsorItemTokenPromotion;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsLog;
import com.garbevia.cashless.models.SponsorLoadedFundsPromotion;
import com.garbevia.cashless.models.WristbandLogs;
import com.garbevia.cashless.webservices.pojos.Patron;
import com.garbevia.cashless.webservices.pojos.Registration;
import com.garbevia.cashless.webservices.pojos.SponsorItemTokensLoad;
import com.garbevia.cashless.webservices.pojos.SponsorLoadedFundsLoad;
import com.garbevia.cashless.webservices.pojos.Wristband;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FCS server, which cannot be had here: a small working replacement on this
 * machine's loopback, with the paths the app calls. Users and location groups (with their
 * promotions) are seeded from stubs/fcsserver/seed.json; wristbands, their patrons, funds, open
 * loops and logs live in memory and change as the app's requests ask. Every request but the
 * health check must carry the app's key in its Authorization header.
 *
 * Run alone: mvn -B -q compile exec:java -Dexec.mainClass=fcsserver.FcsServer [-Dexec.args=PORT]
 */
public class FcsServer {

    public static final String SEED = "stubs/fcsserver/seed.json";

    /**
     * Answer of a path the server does not have.
     */
    private static final Object NO_ROUTE = new Object();

    private static final Pattern GROUP_PATH = Pattern.compile("/api/v1/locationGroups/(\\d+)/(.*)");

    private final Gson gson = new Gson();
    private final String apiKey;
    private final Seed seed;
    private final Map<String, Long> tabletIds = new HashMap<>();
    private final Map<Long, CashlessTag> tags = new HashMap<>();
    private final Map<Long, WristbandLogs> logs = new HashMap<>();
    private final Map<Long, JsonElement> cards = new HashMap<>();
    private long nextId = 1000;
    private HttpServer httpServer;

    /**
     * Seed data: users with their passwords and groups, and the location groups.
     */
    static class Seed {
        List<User> users;
        List<LocationGroup> locationGroups;
    }

    static class User {
        long id;
        String username;
        String password;
        List<Long> locationGroupIds;
    }

    /**
     * A refused request: answered with code ERROR and the message.
     */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    public FcsServer(String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        apiKey = setting("api_authentication");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
        new FcsServer(SEED).start(port);
        System.out.println("FCS server replacement on http://127.0.0.1:" + port);
    }

    /**
     * The port of the app's server_url setting.
     */
    public static int defaultPort() throws IOException {
        String url = setting("server_url");
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    /**
     * One of the app's settings in its string resources.
     */
    private static String setting(String name) throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(strings);
        if (!matcher.find()) {
            throw new IOException("No setting " + name);
        }
        return matcher.group(1);
    }

    public FcsServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
        return this;
    }

    public void stop() {
        httpServer.stop(0);
    }

    /**
     * The card and billing address an open loop was registered with, as the app sent them.
     */
    public synchronized JsonElement card(long openLoopId) {
        return cards.get(openLoopId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (method.equals("HEAD")) {
                // The heartbeat's internet probe counts a Server header of cloudflare as online.
                exchange.getResponseHeaders().add("Server", "cloudflare");
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            if (path.equals("/management/health")) {
                JsonObject health = new JsonObject();
                health.addProperty("status", "UP");
                send(exchange, 200, health.toString());
                return;
            }
            if (!apiKey.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "");
                return;
            }
            Object content;
            try {
                content = route(exchange, method, path, query, body);
            } catch (Refusal refusal) {
                send(exchange, 200, answer("ERROR", refusal.getMessage(), null));
                return;
            }
            if (content == NO_ROUTE) {
                send(exchange, 404, "");
            } else if (content == null) {
                send(exchange, 200, answer("NOT_FOUND", "Not found", null));
            } else {
                send(exchange, 200, answer("OK", "", content));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        }
    }

    /**
     * Carries out one API request; returns the answer's content, or null for not found.
     */
    private Object route(HttpExchange exchange, String method, String path, Map<String, String> query, String body)
            throws Refusal {
        if (path.equals("/api/v1/users") && method.equals("GET")) {
            return authenticate(exchange.getRequestHeaders().getFirst("X-Auth-Username"),
                    exchange.getRequestHeaders().getFirst("X-Auth-Password"),
                    exchange.getRequestHeaders().getFirst("X-Auth-Tablet"));
        }
        Matcher matcher = GROUP_PATH.matcher(path);
        if (!matcher.matches()) {
            return NO_ROUTE;
        }
        LocationGroup group = group(Long.parseLong(matcher.group(1)));
        if (group == null) {
            return null;
        }
        String user = username(query.get("userId"));
        String[] parts = matcher.group(2).split("/");
        String route = method + " " + parts[0] + "/" + parts.length;
        switch (route) {
            case "GET uid/2":
                return find(group, parts[1]);
            case "POST wristbands/1":
                return register(group, null, gson.fromJson(body, Registration.class), user);
            case "PUT wristbands/2":
                CashlessTag tag = tags.get(Long.parseLong(parts[1]));
                return tag == null ? null : register(group, tag, gson.fromJson(body, Registration.class), user);
            case "GET wristbands/2":
                return tags.get(Long.parseLong(parts[1]));
            case "GET wristbands/3":
                return tags.containsKey(Long.parseLong(parts[1])) ? logs(Long.parseLong(parts[1])) : null;
            case "PUT wristbands/4":
                return changeOpenLoop(tags.get(Long.parseLong(parts[1])), Long.parseLong(parts[3]), Integer.parseInt(query.get("newStatus")));
            case "POST wristbandAndSponsorLoadedFunds/1":
                return loadSponsorFunds(group, gson.fromJson(body, SponsorLoadedFundsLoad.class), user);
            case "POST wristbandAndSponsorItemTokens/1":
                return loadItemTokens(group, gson.fromJson(body, SponsorItemTokensLoad.class), user);
            default:
                return NO_ROUTE;
        }
    }

    private JsonObject authenticate(String username, String password, String tablet) throws Refusal {
        for (User user : seed.users) {
            if (user.username.equals(username) && user.password.equals(password)) {
                if (!tabletIds.containsKey(tablet)) {
                    tabletIds.put(tablet, (long) tabletIds.size() + 1);
                }
                List<LocationGroup> groups = new ArrayList<>();
                for (long id : user.locationGroupIds) {
                    groups.add(group(id));
                }
                JsonObject content = new JsonObject();
                content.addProperty("userId", user.id);
                content.addProperty("tabletId", tabletIds.get(tablet));
                content.add("locationGroups", gson.toJsonTree(groups));
                return content;
            }
        }
        throw new Refusal("Unknown user or wrong password");
    }

    private CashlessTag register(LocationGroup group, CashlessTag tag, Registration registration, String user) throws Refusal {
        if (registration.getWristband() == null || registration.getWristband().getUid() == null) {
            throw new Refusal("A wristband UID is needed");
        }
        if (tag == null) {
            tag = find(group, registration.getWristband().getUid());
        }
        com.garbevia.cashless.webservices.pojos.PatronLoadedFunds funds = registration.getPatronLoadedFunds();
        // Checked before anything changes, so a refused refund leaves the wristband as it was.
        if (funds != null && funds.isRefund()
                && (tag == null || tag.getClosedLoop() == null || tag.getClosedLoop().getPatronLoadedFunds() == null
                || funds.getAmount().doubleValue() > tag.getClosedLoop().getPatronLoadedFunds().getBalance())) {
            throw new Refusal("The refund is more than the balance");
        }
        long now = System.currentTimeMillis();
        tag = wristband(group, tag, registration.getWristband());
        if (registration.getPatron() != null) {
            updatePatron(tag, registration.getPatron(), now);
        }
        if (funds != null) {
            PatronLoadedFunds balance = closedLoop(tag).getPatronLoadedFunds();
            if (balance == null) {
                balance = new PatronLoadedFunds();
                balance.setId(nextId++);
                balance.setCashlessTagId(tag.getId());
                tag.getClosedLoop().setPatronLoadedFunds(balance);
            }
            double amount = funds.getAmount().doubleValue();
            if (funds.isRefund()) {
                balance.setBalance(balance.getBalance() - amount);
            } else {
                balance.setBalance(balance.getBalance() + amount);
                balance.setAmountLoaded(balance.getAmountLoaded() + amount);
            }
            PatronLoadedFundsLog log = new PatronLoadedFundsLog();
            log.setId(nextId++);
            log.setAction(funds.isRefund() ? PatronLoadedFundsLogAction.REFUND : PatronLoadedFundsLogAction.LOAD);
            log.setAmount(funds.getAmount());
            log.setReference(funds.getReference());
            log.setTabletGeneratedId(funds.getRequestId());
            log.setUsername(user);
            log.setOccurrenceTimestamp(now);
            log.setProcessedTimestamp(now);
            logs(tag.getId()).getPatronLoadedFundsLogs().add(log);
        }
        if (registration.getOpenLoopRegistration() != null) {
            OpenLoop openLoop = new OpenLoop();
            openLoop.setId(nextId++);
            openLoop.setCashlessTagId(tag.getId());
            openLoop.setStatus(OpenLoopStatus.ACTIVE);
            openLoop.setCreditCardType(registration.getOpenLoopRegistration().getCreditCardInfo() != null
                    ? registration.getOpenLoopRegistration().getCreditCardInfo().getType()
                    : registration.getOpenLoopRegistration().getEmvSwipeData().getType());
            openLoop.setLastUpdated(now);
            tag.setOpenLoop(openLoop);
            cards.put(openLoop.getId(), gson.toJsonTree(registration.getOpenLoopRegistration()));
        }
        return tag;
    }

    /**
     * The wristband with that UID in the group, made when it is new, with the status and PIN the
     * request gives.
     */
    private CashlessTag wristband(LocationGroup group, CashlessTag tag, Wristband wristband) {
        if (tag == null) {
            tag = new CashlessTag();
            tag.setId(nextId++);
            tag.setUid(wristband.getUid());
            tag.setLocationGroupId(group.getId());
            tag.setHumanReadableNumber(String.valueOf(tag.getId()));
            tag.setStatus(CashlessTagStatus.AVAILABLE);
            tags.put(tag.getId(), tag);
        }
        if (wristband.getStatus() != null) {
            tag.setStatus(wristband.getStatus());
        }
        if (wristband.getPin() != null && !wristband.getPin().isEmpty()) {
            tag.setPin(wristband.getPin());
        }
        tag.setUpdatedAt(System.currentTimeMillis());
        return tag;
    }

    /**
     * Only the fields the request sends are changed.
     */
    private void updatePatron(CashlessTag tag, Patron sent, long now) {
        com.garbevia.cashless.models.Patron patron = tag.getPatron();
        if (patron == null) {
            patron = new com.garbevia.cashless.models.Patron();
            patron.setId(nextId++);
            tag.setPatron(patron);
        }
        if (sent.getFirstName() != null) patron.setFirstName(sent.getFirstName());
        if (sent.getLastName() != null) patron.setLastName(sent.getLastName());
        if (sent.getEmail() != null) patron.setEmail(sent.getEmail());
        if (sent.getPhone() != null) patron.setPhone(sent.getPhone());
        if (sent.getEmergencyContactName() != null) patron.setEmergencyContactName(sent.getEmergencyContactName());
        if (sent.getEmergencyContactPhone() != null) patron.setEmergencyContactPhone(sent.getEmergencyContactPhone());
        if (sent.getFoodAllergies() != null) patron.setAllergies(sent.getFoodAllergies());
        patron.setLastUpdated(now);
    }

    private CashlessTag changeOpenLoop(CashlessTag tag, long openLoopId, int newStatus) throws Refusal {
        if (tag == null || tag.getOpenLoop() == null || tag.getOpenLoop().getId() != openLoopId) {
            return null;
        }
        for (OpenLoopStatus status : OpenLoopStatus.values()) {
            if (status.getStatus() == newStatus) {
                tag.getOpenLoop().setStatus(status);
                tag.getOpenLoop().setLastUpdated(System.currentTimeMillis());
                return tag;
            }
        }
        throw new Refusal("Unknown open loop status " + newStatus);
    }

    private CashlessTag loadSponsorFunds(LocationGroup group, SponsorLoadedFundsLoad load, String user) throws Refusal {
        SponsorLoadedFundsPromotion promotion = null;
        for (SponsorLoadedFundsPromotion candidate : group.getSponsorLoadedFundsPromotions()) {
            if (candidate.getId() == load.getPromotionId() && candidate.getStatus() == PromotionStatus.ACTIVE) {
                promotion = candidate;
            }
        }
        if (promotion == null) {
            throw new Refusal("No active promotion " + load.getPromotionId());
        }
        CashlessTag tag = wristband(group, find(group, load.getWristband().getUid()), load.getWristband());
        ClosedLoop closedLoop = closedLoop(tag);
        SponsorLoadedFunds row = null;
        for (SponsorLoadedFunds funds : closedLoop.getSponsorLoadedFunds()) {
            if (funds.getSponsorId() == promotion.getId()) {
                row = funds;
            }
        }
        if (row == null) {
            row = new SponsorLoadedFunds();
            row.setId(nextId++);
            row.setCashlessTagId(tag.getId());
            row.setSponsorId(promotion.getId());
            row.setCurrentBalance(BigDecimal.ZERO);
            closedLoop.getSponsorLoadedFunds().add(row);
        }
        long now = System.currentTimeMillis();
        SponsorLoadedFundsLog log = new SponsorLoadedFundsLog();
        log.setId(nextId++);
        log.setAction(SponsorLoadedFundsLogAction.LOAD);
        log.setAmount(promotion.getAmount().subtract(row.getCurrentBalance()));
        log.setPromotionId(promotion.getId());
        log.setPromotionName(promotion.getName());
        log.setReason(load.getReason());
        log.setUsername(user);
        log.setOccurrenceTimestamp(now);
        log.setProcessedTimestamp(now);
        logs(tag.getId()).getSponsorLoadedFundsLogs().add(log);
        row.setCurrentBalance(promotion.getAmount());
        row.setUpdatedAt(now);
        return tag;
    }

    private CashlessTag loadItemTokens(LocationGroup group, SponsorItemTokensLoad load, String user) throws Refusal {
        SponsorItemTokenPromotion promotion = null;
        for (SponsorItemTokenPromotion candidate : group.getSponsorItemTokenPromotions()) {
            if (candidate.getId() == load.getPromotionId() && candidate.getStatus() == PromotionStatus.ACTIVE) {
                promotion = candidate;
            }
        }
        if (promotion == null) {
            throw new Refusal("No active promotion " + load.getPromotionId());
        }
        CashlessTag tag = wristband(group, find(group, load.getWristband().getUid()), load.getWristband());
        ClosedLoop closedLoop = closedLoop(tag);
        ItemToken row = null;
        for (ItemToken token : closedLoop.getItemTokens()) {
            if (token.getPromotionId() == promotion.getId()) {
                row = token;
            }
        }
        if (row == null) {
            row = new ItemToken();
            row.setId(nextId++);
            row.setCashlessTagId(tag.getId());
            row.setPromotionId(promotion.getId());
            closedLoop.getItemTokens().add(row);
        }
        long now = System.currentTimeMillis();
        ItemTokenLog log = new ItemTokenLog();
        log.setId(nextId++);
        log.setAction(ItemTokenLogAction.LOAD);
        log.setQuantity(promotion.getQuantity() - row.getCurrentQuantity());
        log.setPromotionId(promotion.getId());
        log.setPromotionName(promotion.getName());
        log.setReason(load.getReason());
        log.setUsername(user);
        log.setOccurrenceTimestamp(now);
        log.setProcessedTimestamp(now);
        logs(tag.getId()).getItemTokenLogs().add(log);
        row.setCurrentQuantity(promotion.getQuantity());
        row.setUpdatedAt(now);
        return tag;
    }

    private ClosedLoop closedLoop(CashlessTag tag) {
        if (tag.getClosedLoop() == null) {
            ClosedLoop closedLoop = new ClosedLoop();
            closedLoop.setSponsorLoadedFunds(new ArrayList<>());
            closedLoop.setItemTokens(new ArrayList<>());
            tag.setClosedLoop(closedLoop);
        }
        return tag.getClosedLoop();
    }

    private WristbandLogs logs(long tagId) {
        return logs.computeIfAbsent(tagId, id -> new WristbandLogs());
    }

    private CashlessTag find(LocationGroup group, String uid) {
        for (CashlessTag tag : tags.values()) {
            if (tag.getUid().equals(uid) && tag.getLocationGroupId() == group.getId()) {
                return tag;
            }
        }
        return null;
    }

    private LocationGroup group(long id) {
        for (LocationGroup group : seed.locationGroups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    private String username(String userId) {
        for (User user : seed.users) {
            if (String.valueOf(user.id).equals(userId)) {
                return user.username;
            }
        }
        return null;
    }

    private String answer(String code, String message, Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("content", gson.toJsonTree(content));
        return answer.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
