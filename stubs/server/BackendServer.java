// Stand-in for the app's server (the backend stand-in): a small working replacement for the server the app
// talks to through UrlBuilder.aioUrl/adminUrl, HttpClient (form POST, JSON answer) and MultipartRequest.
// JDK only (com.sun.net.httpserver), state in memory, seeded from seed.json; no Android classes.
// Port from the system property aio.server.port (default 18080), bound on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** One call of the app: its parameters (form, query or multipart fields) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        boolean multipart;
        String host = "127.0.0.1";

        /** The value, with null, "null" and a missing key all read as "". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    static final class Part {
        String name, file;
        byte[] data;
    }

    interface Call {
        Object run(Req r) throws Exception;
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Call> ROUTES = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static Store db = new Store();
    static Map<String, Object> settings = new HashMap<>();
    /** mem_idx of the member who logged in last: the session the blank-keyed calls belong to. */
    static String session;
    private static HttpServer server;

    static {
        Accounts.routes(ROUTES);
        Work.routes(ROUTES);
        Board.routes(ROUTES);
        Care.routes(ROUTES);
    }

    private BackendServer() {
    }

    /** Starts the server (once; later calls return the same port) on a fresh seeded state. */
    public static synchronized int start() throws IOException {
        if (server != null) return server.getAddress().getPort();
        int port = Integer.getInteger("aio.server.port", 18080);
        String running = System.getProperty("aio.server.running");
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            // Started in this JVM by another class loader (e.g. another test sandbox): that server answers.
            if (running == null) throw e;
            return Integer.parseInt(running);
        }
        reset();
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("aio.server.running", String.valueOf(server.getAddress().getPort()));
        log("listening on 127.0.0.1:" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.clearProperty("aio.server.running");
        }
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * The last verification code sent to this phone (as the app posted it), or null. Kept in system
     * properties too, so a test reads it whichever class loader started the server.
     */
    public static String lastCode(String phone) {
        return System.getProperty("aio.server.code." + phone);
    }

    /** The last verification code sent to any phone, or null. */
    public static String lastCode() {
        return System.getProperty("aio.server.code");
    }

    static void log(String s) {
        System.err.println("[server] " + s);
    }

    /** Drops all state and loads the seed again. */
    public static synchronized void reset() throws IOException {
        db = new Store();
        FILES.clear();
        Accounts.PENDING.clear();
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("aio.server.code"));
        Work.SHIFT.clear();
        session = null;
        seed();
    }

    @SuppressWarnings("unchecked")
    private static void seed() throws IOException {
        String text = null;
        String file = System.getProperty("aio.server.seed");
        if (file != null) text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        if (text == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json")) {
                if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path local = Paths.get("stubs", "server", "seed.json");
        if (text == null && Files.exists(local)) text = new String(Files.readAllBytes(local), StandardCharsets.UTF_8);
        if (text == null) {
            log("no seed.json found: starting empty");
            return;
        }
        Map<String, Object> s = (Map<String, Object>) Json.read(text);
        settings = (Map<String, Object>) s.get("settings");
        for (Map.Entry<String, Object> t : ((Map<String, Object>) s.get("tables")).entrySet()) {
            for (Object o : (List<Object>) t.getValue()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    row.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
                }
                db.add(t.getKey(), row);
            }
        }
        for (Object f : (List<Object>) s.get("files")) FILES.put(f.toString(), PNG);
    }

    static String setting(String k, String d) {
        Object v = settings == null ? null : settings.get(k);
        return v == null ? d : v.toString();
    }

    private static void handle(HttpExchange x) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=UTF-8";
        try {
            String path = URLDecoder.decode(x.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Req r = parse(x);
            synchronized (BackendServer.class) {
                String file = filePath(path);
                if (file != null && x.getRequestMethod().equals("GET")) {
                    out = findFile(file);
                    if (out == null) {
                        code = 404;
                        out = new byte[0];
                    }
                    String low = file.toLowerCase();
                    type = low.endsWith(".png") ? "image/png" : low.endsWith(".gif") ? "image/gif"
                            : low.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
                } else {
                    if (Boolean.getBoolean("aio.server.log")) log(x.getRequestMethod() + " " + path + " " + r.p.keySet());
                    int m = path.indexOf("/m/");
                    Call c = m < 0 ? BackendServer::root : ROUTES.get(path.substring(m));
                    Object ans = c == null ? null : c.run(r);
                    if (c == null) code = 404;
                    out = Json.write(ans == null ? obj("result", "0") : ans).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Json.write(obj("result", "0")).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connection: a test's restarted server would leave the client a closed one to reuse
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        String host = x.getRequestHeaders().getFirst("Host");
        if (host != null) r.host = host;
        form(r, x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct != null && ct.startsWith("multipart/") && bm.find()) {
            r.multipart = true;
            multipart(r, body, bm.group(1));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            String v = e < 0 ? "" : kv.substring(e + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, sep, 0);
        Pattern name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
        Pattern fname = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        while (i >= 0) {
            int s = i + sep.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            if (he < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            int end = indexOf(b, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), he + 4);
            if (end < 0) break;
            byte[] data = java.util.Arrays.copyOfRange(b, he + 4, end);
            Matcher n = name.matcher(head);
            Matcher f = fname.matcher(head);
            String field = n.find() ? n.group(1) : "";
            if (f.find()) {
                Part p = new Part();
                p.name = field;
                p.file = f.group(1).replaceAll(".*[/\\\\]", "");
                p.data = data;
                if (data.length > 0 || !p.file.isEmpty()) r.files.add(p);
            } else {
                r.p.put(field, new String(data, StandardCharsets.UTF_8));
            }
            i = end + 2;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files: everything under /data/ and /dev/upload/, fetched back by GET of the same path

    private static String filePath(String path) {
        int d = path.indexOf("/data/");
        int u = path.indexOf("/dev/upload/");
        return d >= 0 ? path.substring(d) : u >= 0 ? path.substring(u) : null;
    }

    private static byte[] findFile(String path) {
        byte[] f = FILES.get(path);
        if (f != null) return f;
        String base = path.substring(path.lastIndexOf('/') + 1);
        if (base.isEmpty()) return null;
        for (Map.Entry<String, byte[]> e : FILES.entrySet()) {
            if (e.getKey().endsWith("/" + base)) return e.getValue();
        }
        return null;
    }

    /** Stores an upload under dir ("/data/x/2024/05/") and answers the file name kept there. */
    static String save(String dir, Part p) {
        String n = p.file == null || p.file.isEmpty() ? "file" : p.file;
        String name = n;
        for (int k = 1; FILES.containsKey(dir + name); k++) name = k + "_" + n;
        FILES.put(dir + name, p.data);
        return name;
    }

    // ---- the root path aioUrl(""): calls told apart by the parameters that come with them

    static Object root(Req r) throws Exception {
        if (r.multipart) return r.has("br_title") ? Board.noticeInsert(r) : Board.faqInsert(r);
        if (r.has("br_re_title")) return Board.faqWrite(r);
        if (r.has("auth_code")) return Accounts.verify(r);
        if (r.has("ag_regid")) return Accounts.login(r);
        if (r.has("m_regid")) return r.has("m_mem_telnum") ? Accounts.join(r) : Care.shareSave(r);
        if (r.has("m_mem_telnum")) return Care.shareLookup(r);
        if (r.has("de_serial")) return Care.check(r);
        if (r.has("cloud_idx")) return Care.cloudRegister(r);
        if (r.has("visit_day1")) return Board.asInsert(r);
        if (r.has("type")) return Work.week(r, r.s("type").equals("before") ? -1 : 1);
        if (r.has("beacon_nm")) return Work.beacon(r);
        if (r.has("ssid")) return r.has("rank_idx") ? Work.checkIn(r) : Work.checkOut(r);
        if (r.has("self_mem_idx")) return Work.members(r);
        if (r.has("limit")) {
            if (r.has("ji_idx")) return Board.notices(r);
            return r.has("sch_value") ? Board.faqsOrCompanies(r) : Care.shares(r);
        }
        if (r.has("ji_lat")) return Work.branchSave(r);
        if (r.has("comm_code")) return r.has("comm_val") ? Work.commAdd(r) : Work.dpList(r);
        if (r.has("comm_val")) return Work.commModify(r);
        if (r.has("comm_up_idx")) return Work.commDown(r);
        if (r.has("comm_idx")) return Work.dayTimes(r);
        if (r.has("ji_idx")) return Work.week(r, 0);
        if (r.has("rank_idx")) return Work.jiList(r);
        if (r.has("mem_email")) return Accounts.companyJoin(r);
        if (r.has("join_type")) return Care.shareJoin(r);
        return home(r);
    }

    /**
     * No parameter but the blank one (or none): the home menus' calls (banner, work icon, CCTV icon,
     * service list), the code re-send, the after-sales form load and the branch load of the settings all
     * carry only that, so one answer holds what each of them reads.
     */
    private static Object home(Req r) {
        Map<String, String> m = me(r, "");
        boolean resend = Accounts.resend(r);
        Map<String, Object> o = new LinkedHashMap<>();
        boolean devices = m != null && !db.where("dm", "m_mem_idx", m.get("mem_idx")).isEmpty();
        o.put("result", resend || devices ? "1" : "0");
        Map<String, String> v = m == null ? new HashMap<>() : view(m);
        o.put("serv_idx", v.getOrDefault("serv_idx", ""));
        o.put("reg_tp", v.getOrDefault("reg_tp", ""));
        o.put("mem_reject", v.getOrDefault("mem_reject", ""));
        o.put("", obj("", v.get("mem_telnum"), "cus_telnum", v.get("cus_telnum"), "cus_zipcode", v.get("cus_zipcode")));
        List<Object> ev = new ArrayList<>();
        for (Map<String, String> e : Board.events(true)) {
            ev.add(obj("", e.get("ev_bn_img"), "ev_idx", e.get("ev_idx"), "cu_idx", e.get("cu_idx")));
        }
        o.put("evList", ev);
        List<Object> sv = new ArrayList<>();
        if (m != null) {
            for (Map<String, String> c : db.where("cdm", "m_mem_idx", m.get("mem_idx"))) {
                sv.add(obj("", c.get("cdm_idx"), "join_type", v.get("join_type"), "reg_dt", c.get("reg_dt")));
            }
        }
        o.put("svList", sv);
        o.put("commList", m == null ? new ArrayList<>() : Work.comm(v.get("com_idx"), "ji", "0"));
        o.put("bigPoorList", list(db.where("comm", "comm_code", "big"), "comm_val,comm_idx"));
        o.put("smallPoorList", list(db.where("comm", "comm_code", "small"), "comm_val,comm_idx,comm_up_idx"));
        return o;
    }

    // ---- helpers shared by the areas

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static Map<String, Object> result(Object v) {
        return obj("result", String.valueOf(v));
    }

    /** The given columns of a row; a column the row lacks is a JSON null (read as "null"). */
    static Map<String, Object> pick(Map<String, String> r, String cols) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : cols.split(",")) m.put(c, r == null ? null : r.get(c));
        return m;
    }

    static List<Object> list(List<Map<String, String>> rows, String cols) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> r : rows) l.add(pick(r, cols));
        return l;
    }

    /** One page of the list by limit/offset (no limit: the rest). */
    static <T> List<T> page(List<T> l, Req r) {
        int off = Math.max(0, r.i("offset", 0));
        int lim = r.i("limit", 0);
        int end = lim <= 0 ? l.size() : Math.min(l.size(), off + lim);
        return off >= end ? new ArrayList<>() : new ArrayList<>(l.subList(off, end));
    }

    /** Newest first (by key number). */
    static List<Map<String, String>> newest(List<Map<String, String>> l, String key) {
        l.sort((a, b) -> Integer.compare(num(b.get(key)), num(a.get(key))));
        return l;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the search text (sch_value) is empty or found in one of the columns. */
    static boolean found(Req r, Map<String, String> row, String... cols) {
        String q = r.s("sch_value");
        if (q.isEmpty()) return true;
        for (String c : cols) if (row.get(c) != null && row.get(c).contains(q)) return true;
        return false;
    }

    static String now(String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.now());
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The member named by the first of these parameters that names one (by mem_idx or mem_id), else the session's. */
    static Map<String, String> me(Req r, String... keys) {
        for (String k : keys) {
            String v = r.s(k);
            if (v.isEmpty()) continue;
            Map<String, String> m = db.get("mem", v);
            if (m != null) return m;
            Map<String, String> byId = db.first("mem", "mem_id", v);
            if (byId != null) return byId;
        }
        return db.get("mem", session);
    }

    /** The company named by com_idx, else the member's. */
    static Map<String, String> company(Req r, Map<String, String> m) {
        Map<String, String> c = db.get("com", r.s("com_idx"));
        return c != null || m == null ? c : db.get("com", m.get("com_idx"));
    }

    static String val(String commIdx) {
        Map<String, String> c = db.get("comm", commIdx);
        return c == null ? "" : c.get("comm_val");
    }

    /** A member with what the app reads beside it: company, branch and department names, m_mem_* names. */
    static Map<String, String> view(Map<String, String> m) {
        Map<String, String> v = new LinkedHashMap<>();
        Map<String, String> c = db.get("com", m.get("com_idx"));
        v.put("com_nm", c == null ? "" : c.get("com_nm"));
        v.put("mall_nm", c == null ? "" : c.get("mall_nm"));
        v.put("mall_domain", c == null ? "" : c.get("mall_domain"));
        v.put("serv_idx", c == null ? "" : c.get("serv_idx"));
        v.put("use_bc", c == null ? "0" : c.get("use_bc"));
        v.put("mem_do", c == null ? "" : c.get("mem_do"));
        v.putAll(m);
        v.put("ji_val", val(m.get("ji_idx")));
        v.put("ji_nm", v.get("ji_val"));
        v.put("dp_val", val(m.get("dp_idx")));
        v.put("bu_val", v.get("dp_val"));
        v.put("dp_nm", v.get("dp_val"));
        for (String k : "idx,id,nm,email,telnum,pw".split(",")) v.put("m_mem_" + k, m.get("mem_" + k));
        return v;
    }

    /** A copy of a row with the names of its member (mem_idx) added. */
    static Map<String, String> withMem(Map<String, String> r) {
        Map<String, String> m = db.get("mem", r.get("mem_idx"));
        Map<String, String> out = new LinkedHashMap<>();
        if (m != null) {
            Map<String, String> v = view(m);
            for (String k : "mem_nm,mem_id,ji_val,dp_val,bu_val,rank_idx,mem_do,mem_img,mem_img_yy,mem_img_mm".split(",")) {
                out.put(k, v.get(k));
            }
        }
        out.putAll(r);
        return out;
    }

    static Map<String, Object> fileCols(Map<String, String> r, String prefix) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            m.put(prefix + i, r.get(prefix + i) == null || r.get(prefix + i).isEmpty() ? null : r.get(prefix + i));
            m.put("file_yy" + i, r.get("file_yy" + i));
            m.put("file_mm" + i, r.get("file_mm" + i));
        }
        return m;
    }

    /** Stores up to three uploads of a call as prefix1..3 with file_yyN/file_mmN under /data/{do}/{yyyy}/{MM}/. */
    static void attach(Req r, Map<String, String> row, String prefix, String dataDir) {
        row.put("file_do", dataDir);
        int n = 1;
        for (Part p : r.files) {
            if (n > 3) break;
            String yy = now("yyyy"), mm = now("MM");
            row.put(prefix + n, save("/data/" + dataDir + "/" + yy + "/" + mm + "/", p));
            row.put("file_yy" + n, yy);
            row.put("file_mm" + n, mm);
            n++;
        }
    }
}
