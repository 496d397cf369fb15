// Stand-in for the app's server (backend stand-in): attendance (check-in/out, week and month views, today's
// roster), leave, overtime and work-time requests, and the company settings (branches, departments,
// working days, options, leave kinds, Wi-Fi).
package server;

import static server.BackendServer.*;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's attendance, request and company-settings calls from the in-memory store:
 * routes() maps each path to a handler that reads posted fields from a Req, looks rows up in db
 * and returns a map or a result code. Check-ins go through clockIn, which keeps at most one work
 * row per member per day and copies that day's note row into it; clockOut reuses that row and
 * fills in the end time and minutes. Request lists, rosters and month views join rows to their
 * member and filter by own rows or company, branch, department and dates. SHIFT keeps each
 * member's week offset between week-view calls, and step 0 resets it.
 */
final class Work {
    /** mem_idx -> weeks away from this one shown on the week view. */
    static final Map<String, Integer> SHIFT = new HashMap<>();
    private static final String VV = "vac_idx,v_want_idx,vac_nm,v_want_st_dt,v_want_ed_dt,v_want_status,v_want_bigo,"
            + "v_want_r_bigo,vac_tp,vac_year_yn,mem_nm,ji_val,bu_val,use_yn,mem_do,mem_img,mem_img_yy,mem_img_mm,mem_idx";
    private static final String LT = "lt_idx,mem_idx,lt_dt,lt_st_tm,lt_ed_tm,lt_want_tm,lt_bigo,lt_status,lt_r_bigo,"
            + "mem_nm,ji_val,bu_val,use_yn,mem_do,mem_img,mem_img_yy,mem_img_mm,reg_dt";
    private static final String WANT;

    static {
        StringBuilder b = new StringBuilder("wk_want_idx,want_st_dt,mem_idx,mem_nm,use_yn,want_status,want_bigo,"
                + "want_r_bigo,ji_val,bu_val,mem_do,mem_img,mem_img_yy,mem_img_mm");
        for (int d = 0; d < 7; d++) b.append(",wk_tm_day").append(d).append(",st_tm").append(d).append(",ed_tm").append(d);
        WANT = b.toString();
    }

    private Work() {
    }

    static void routes(Map<String, Call> m) {
        m.put("/m/main/main.work", Work::today);
        m.put("/m/present/noView.work", Work::noView);
        m.put("/m/present/attend_list.work", Work::month);
        m.put("/m/present/attend_chk_in_auto.work", Work::auto);
        m.put("/m/present/attend_chk_in_auto_b.work", Work::auto);
        m.put("/m/present/out_insert.work", Work::outInsert);
        m.put("/m/present/no_insert.work", Work::noInsert);
        m.put("/m/present/lateWant_insert.work", Work::lateInsert);
        m.put("/m/present/late_list.work", r -> listed(r, "late", "lt_dt", LT, "ovList"));
        m.put("/m/present/late_view.work", r -> obj("lv", pick(withMem(db.get("late", r.s("lt_idx"))), LT)));
        m.put("/m/present/vac_list.work", r -> listed(r, "vwant", "v_want_st_dt", VV, "vvList"));
        m.put("/m/present/vac_view.work", r -> obj("vv", pick(vacation(db.get("vwant", r.s("v_want_idx"))), VV)));
        m.put("/m/present/vac_insert.work", Work::vacInsert);
        m.put("/m/present/vac_reject.work", r -> set("vwant", r.s("v_want_idx"), "use_yn", "N"));
        m.put("/m/present/want_list.work", r -> listed(r, "want", "want_st_dt", WANT, "wList"));
        m.put("/m/present/want_work_insert.work", Work::wantInsert);
        m.put("/m/present/wantStatus_update.work", Work::wantStatus);
        m.put("/m/config/chk.work", Work::options);
        m.put("/m/config/chkUpdate.work", Work::optionsSave);
        m.put("/m/config/dept.work", r -> obj("commList", comm(cidx(r), "ji", "0")));
        m.put("/m/comm/commList1.work", r -> obj("commList", comm(cidx(r), "ji", "0")));
        m.put("/m/comm/commList2.work", r -> obj("commList", comm(cidx(r), null, r.s("comm_up_idx"))));
        m.put("/m/comm/getCommDownList.work", Work::downList);
        m.put("/m/mem/getMemList.work", Work::memList);
        m.put("/m/config/vac.work", Work::vacKinds);
        m.put("/m/config/vacAdd.work", r -> upsert(r, "vac", "vac_idx", "com_idx,vac_nm,vac_tp,vac_year_yn,vac_bigo"));
        m.put("/m/config/vacDelete.work", r -> result(db.del("vac", r.s("vac_idx")) ? 1 : 0));
        m.put("/m/config/wifi_insert.work", r -> upsert(r, "wifi", "wf_idx", "com_idx,wf_nm,wf_ssid,wf_ip,wf_mac,reg_id"));
        m.put("/m/config/wifi_delete.work", r -> result(db.del("wifi", r.s("wf_idx")) ? 1 : 0));
        m.put("/m/config/wifi_list.work", r -> obj("wfList", list(db.where("wifi", "com_idx", cidx(r)), "wf_idx,wf_nm,wf_ssid,wf_ip,wf_mac")));
        m.put("/m/present/vacStatus_update.work", r -> status(r, "vwant", "v_want_idx", "v_want_status", "v_want_r_bigo"));
        m.put("/m/present/lateStatus_update.work", r -> status(r, "late", "lt_idx", "lt_status", "lt_r_bigo"));
        m.put("/m/mem/memView.work", Work::memView);
        m.put("/m/mem/memInsert.work", r -> memSave(r, null));
        m.put("/m/mem/memUpdate.work", r -> memSave(r, db.get("mem", r.s("mem_idx"))));
    }

    private static String cidx(Req r) {
        Map<String, String> c = company(r, me(r, "self_mem_idx", "mem_idx"));
        return c == null ? "" : c.get("com_idx");
    }

    /** Branches (code "ji", under "0") or the entries under a parent, as the pickers read them. */
    static List<Object> comm(String com, String code, String up) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : db.where("comm", "com_idx", com == null ? "" : com)) {
            if ((code == null || code.equals(c.get("comm_code"))) && up.equals(c.get("comm_up_idx"))) {
                Map<String, Object> o = pick(c, "comm_val,comm_idx,comm_up_idx,use_yn,ji_addr,ji_lat,ji_lon");
                o.put("", c.get("ji_zipcd"));
                out.add(o);
            }
        }
        return out;
    }

    /** The entries under a parent; without comm_code (the department picker) the parent itself comes first. */
    private static Object downList(Req r) {
        List<Object> l = comm(cidx(r), null, r.s("comm_up_idx"));
        Map<String, String> up = db.get("comm", r.s("comm_up_idx"));
        if (!r.has("comm_code") && up != null) l.add(0, pick(up, "comm_val,comm_idx,comm_up_idx"));
        return obj("commList", l);
    }

    private static Object set(String table, String id, String col, String v) {
        Map<String, String> x = db.get(table, id);
        if (x == null) return result(0);
        x.put(col, v);
        return result(1);
    }

    /** Insert, or update when the key is posted (and known); the row belongs to the caller's company. */
    private static Object upsert(Req r, String table, String key, String cols) {
        Map<String, String> x = r.s(key).isEmpty() ? null : db.get(table, r.s(key));
        if (!r.s(key).isEmpty() && x == null) return result(0);
        if (x == null) x = db.add(table, row());
        for (String c : cols.split(",")) if (r.has(c)) x.put(c, r.s(c));
        x.put("com_idx", cidx(r));
        return result(1);
    }

    // ---- attendance

    private static Map<String, String> day(Map<String, String> m, String date) {
        return m == null ? null : db.first("work", "mem_idx", m.get("mem_idx"), "st_dt", date);
    }

    private static Map<String, String> dept(Map<String, String> m) {
        return db.get("comm", m.get("dp_idx"));
    }

    private static LocalTime time(String hhmm) {
        String d = digits(hhmm);
        if (d.length() < 4) return null;
        return LocalTime.of(Integer.parseInt(d.substring(0, 2)) % 24, Integer.parseInt(d.substring(2, 4)) % 60);
    }

    private static String hm(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Today's record of the member, made at the first check-in (late against the department's start). */
    private static Map<String, String> clockIn(Map<String, String> m, String via) {
        Map<String, String> w = day(m, now("yyyy-MM-dd"));
        if (w != null) return w;
        Map<String, String> d = dept(m);
        LocalTime start = d == null ? null : time(d.get("st_tm"));
        long late = start == null ? 0 : Duration.between(start, LocalTime.now()).toMinutes();
        Map<String, String> n = note(m);
        return db.add("work", row("mem_idx", m.get("mem_idx"), "st_dt", now("yyyy-MM-dd"), "st_tm", now("HHmmss"),
                "wk_tp", "1", "wk_delay", late > 0 ? "Y" : "N", "wk_delay_min", String.valueOf(Math.max(0, late)),
                "be", n == null ? "" : n.get("be"), "wk_no_bigo", n == null ? "" : n.get("wk_no_bigo"), "via", via, "reg_dt", now("yyyy-MM-dd HH:mm:ss")));
    }

    private static Map<String, String> clockOut(Map<String, String> m, String via) {
        Map<String, String> w = clockIn(m, via);
        w.put("ed_dt", now("yyyy-MM-dd"));
        w.put("ed_tm", now("HHmmss"));
        long min = Duration.between(time(w.get("st_tm")), time(w.get("ed_tm"))).toMinutes();
        w.put("wk_min", String.valueOf(Math.max(0, min)));
        w.put("wk_min2", hm(Math.max(0, min)));
        return w;
    }

    private static boolean wifi(Map<String, String> m, String ssid, String mac) {
        String s = ssid.replace("\"", "");
        for (Map<String, String> w : db.where("wifi", "com_idx", m.get("com_idx"))) {
            if (!s.isEmpty() && s.equals(w.get("wf_ssid"))) return true;
            if (!mac.isEmpty() && mac.equalsIgnoreCase(w.get("wf_mac"))) return true;
        }
        return false;
    }

    private static boolean beaconOk(Map<String, String> m, String id) {
        Map<String, String> c = db.get("com", m.get("com_idx"));
        if (c == null || id.isEmpty()) return false;
        for (String b : c.getOrDefault("beacons", "").split(",")) if (b.trim().equalsIgnoreCase(id)) return true;
        return false;
    }

    static Object checkIn(Req r) {
        Map<String, String> m = me(r, "");
        if (m == null || !wifi(m, r.s("ssid"), r.s("mac_addr"))) return result(0);
        clockIn(m, "wifi");
        return result(1);
    }

    static Object checkOut(Req r) {
        Map<String, String> m = me(r, "");
        if (m == null || !wifi(m, r.s("ssid"), r.s("mac_addr"))) return result(0);
        clockOut(m, "wifi");
        return result(1);
    }

    static Object beacon(Req r) {
        Map<String, String> m = me(r, "");
        if (m == null || !beaconOk(m, r.s("beacon_nm"))) return result(0);
        clockIn(m, "beacon");
        return result(1);
    }

    /** Automatic check-in (push or background beacon): 1 checked in, 2 already in today, 0 not at work. */
    private static Object auto(Req r) {
        Map<String, String> m = db.get("mem", r.s("mem_idx"));
        if (m == null) m = db.first("mem", "mem_id", r.s("mem_id"));
        if (m == null) return result(0);
        if (day(m, now("yyyy-MM-dd")) != null) return result(2);
        boolean ok = r.has("beacon_nm") ? beaconOk(m, r.s("beacon_nm")) : wifi(m, r.s("ssid"), r.s("mac_addr"));
        if (!ok) return result(0);
        clockIn(m, r.has("beacon_nm") ? "beacon" : "wifi");
        return result(1);
    }

    /** Leaving from the field: check-out with the reason. */
    private static Object outInsert(Req r) {
        Map<String, String> m = me(r, "mem_idx", "mem_id");
        if (m == null) return result(0);
        Map<String, String> w = clockOut(m, "out");
        w.put("wk_tp", "2");
        w.put("wk_no_bigo", r.s("out_bigo"));
        return result(1);
    }

    /** The late-arrival note of today: kept for the day, and on its record once there is one (the check-in copies it). */
    private static Object noInsert(Req r) {
        Map<String, String> m = me(r, "mem_idx", "mem_id");
        if (m == null || r.s("be").isEmpty()) return result(0);
        Map<String, String> n = note(m);
        if (n == null) n = db.add("no", row("mem_idx", m.get("mem_idx"), "st_dt", now("yyyy-MM-dd")));
        Map<String, String> w = day(m, now("yyyy-MM-dd"));
        for (Map<String, String> x : w == null ? List.of(n) : List.of(n, w)) {
            x.put("be", r.s("be"));
            x.put("wk_no_bigo", r.s("wk_no_bigo"));
        }
        return result(1);
    }

    private static Map<String, String> note(Map<String, String> m) {
        return db.first("no", "mem_idx", m.get("mem_idx"), "st_dt", now("yyyy-MM-dd"));
    }

    /** The week view: the blank key holds today's check-in time (HHmmss, null before it) for every reading. */
    static Object week(Req r, int step) {
        Map<String, String> m = me(r, "");
        if (m == null) return result(0);
        int shift = step == 0 ? 0 : SHIFT.getOrDefault(m.get("mem_idx"), 0) + step;
        SHIFT.put(m.get("mem_idx"), shift);
        LocalDate sun = LocalDate.now().plusWeeks(shift).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        Map<String, String> d = dept(m);
        String days = d == null ? "" : d.getOrDefault("wk_tm_day", "");
        List<Object> dates = new ArrayList<>();
        List<Object> at = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate x = sun.plusDays(i);
            dates.add(x.format(DateTimeFormatter.ofPattern("yyMMdd")) + "," + i);
            Map<String, String> w = day(m, x.toString());
            at.add(obj("", w == null ? null : w.get("st_tm"), "wk_holi", days.contains(String.valueOf(i)) ? "N" : "Y",
                    "wk_delay", w == null ? null : w.get("wk_delay"), "wk_no_bigo", w == null ? null : w.get("wk_no_bigo"),
                    "to_work_yn", w == null ? "N" : "Y"));
        }
        Map<String, String> today = day(m, LocalDate.now().toString());
        Map<String, Object> o = obj("", obj("", today == null ? null : today.get("st_tm")), "dateList", dates, "atList", at,
                "noResult", note(m) != null ? "1" : "0");
        if (step != 0) o.put("", sun.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " ~ "
                + sun.plusDays(6).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        return o;
    }

    private static Map<String, String> vacationOn(Map<String, String> m, LocalDate date) {
        String d = date.format(DateTimeFormatter.ofPattern("yyMMdd"));
        for (Map<String, String> v : db.where("vwant", "mem_idx", m.get("mem_idx"), "use_yn", "Y")) {
            if (v.get("v_want_st_dt").compareTo(d) <= 0 && v.get("v_want_ed_dt").compareTo(d) >= 0
                    && !"R".equals(v.get("v_want_status")) && !"C".equals(v.get("v_want_status"))) {
                return vacation(v);
            }
        }
        return null;
    }

    private static LocalDate date(String s, LocalDate d) {
        String x = digits(s);
        if (x.length() < 8) return d;
        try {
            return LocalDate.of(num(x.substring(0, 4)), num(x.substring(4, 6)), num(x.substring(6, 8)));
        } catch (RuntimeException e) {
            return d;
        }
    }

    /** Today's roster of the company: every member with the record of the chosen day. */
    private static Object today(Req r) {
        Map<String, String> self = me(r, "mem_idx");
        Map<String, String> c = company(r, self);
        if (c == null) return obj("jiList", new ArrayList<>(), "atList", new ArrayList<>());
        String ji = r.s("ji_idx"), dp = r.s("dp_idx");
        LocalDate date = date(r.s("sear_dt"), LocalDate.now());
        List<Object> at = new ArrayList<>();
        for (Map<String, String> m : db.where("mem", "com_idx", c.get("com_idx"), "reg_tp", "0")) {
            if ("Y".equals(m.get("inv_yn")) || !(ji.isEmpty() || ji.equals("0") || ji.equals(m.get("ji_idx")))) continue;
            if (!(dp.isEmpty() || dp.equals("0") || dp.equals(m.get("dp_idx"))) || !found(r, m, "mem_nm")) continue;
            Map<String, String> w = day(m, date.toString());
            Map<String, String> v = vacationOn(m, date);
            Map<String, String> x = withMem(row("mem_idx", m.get("mem_idx")));
            if (w != null) {
                x.putAll(w);
                x.put("st_tm", clock(w.get("st_tm")));
                x.put("ed_tm", clock(w.get("ed_tm")));
            }
            x.put("vac_nm", v == null ? null : v.get("vac_nm"));
            x.put("to_work_yn", w == null ? "N" : "Y");
            at.add(pick(x, "wk_idx,mem_nm,ji_val,bu_val,rank_idx,st_dt,st_tm,ed_tm,wk_min2,mem_img,mem_img_mm,mem_img_yy,"
                    + "mem_do,wk_delay,wk_delay_min,mem_idx,be,wk_no_bigo,vac_nm,to_work_yn"));
        }
        return obj("jiList", comm(c.get("com_idx"), "ji", "0"),
                "dpList", ji.isEmpty() || ji.equals("0") ? depts(c.get("com_idx")) : comm(c.get("com_idx"), "dp", ji),
                "atList", at);
    }

    private static String clock(String hhmmss) {
        return hhmmss == null || hhmmss.length() < 6 ? null
                : hhmmss.substring(0, 2) + ":" + hhmmss.substring(2, 4) + ":" + hhmmss.substring(4, 6);
    }

    private static List<Object> depts(String com) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> d : db.where("comm", "com_idx", com, "comm_code", "dp")) l.add(pick(d, "comm_val,comm_idx"));
        return l;
    }

    /** A member's note for one day; dt is a label whose digits read yyyyMM and the day. */
    private static Object noView(Req r) {
        Map<String, String> m = me(r, "mem_idx");
        String d = digits(r.s("dt"));
        String date = d.length() < 7 ? "" : d.substring(0, 4) + "-" + d.substring(4, 6) + "-"
                + (d.length() == 7 ? "0" + d.substring(6) : d.substring(6, 8));
        Map<String, String> w = day(m, date);
        Map<String, Object> o = pick(w, "be,wk_no_bigo,reg_dt");
        o.put("dt", date);
        return obj("reAv", o);
    }

    /** One member's month: a row a day with the record and any leave over it. */
    private static Object month(Req r) {
        Map<String, String> m = me(r, "mem_idx");
        if (m == null) return obj("at", obj("delay_cnt", "0", "vac_cnt", "0", "wk_min2", null), "atList", new ArrayList<>(), "cv", null);
        String ym = digits(r.s("sear_ym"));
        LocalDate first = ym.length() == 4 ? LocalDate.of(2000 + num(ym.substring(0, 2)), Math.max(1, num(ym.substring(2))), 1)
                : LocalDate.now().withDayOfMonth(1);
        LocalDate st = date(r.s("sear_st_dt"), first);
        LocalDate ed = date(r.s("sear_ed_dt"), first.with(TemporalAdjusters.lastDayOfMonth()));
        List<Object> rows = new ArrayList<>();
        int delays = 0, vacs = 0;
        long total = 0;
        for (LocalDate x = st; !x.isAfter(ed) && rows.size() < 62; x = x.plusDays(1)) {
            Map<String, String> w = day(m, x.toString());
            Map<String, String> v = vacationOn(m, x);
            Map<String, String> o = row("dt", String.format("%02d", x.getDayOfMonth()), "date_dt", x.toString(),
                    "date_week", String.valueOf(x.getDayOfWeek().getValue() % 7 + 1), "mem_idx", m.get("mem_idx"));
            if (v != null) {
                vacs++;
                for (String k : "v_want_idx,vac_nm,vac_tp,v_want_st_dt,v_want_ed_dt,v_want_bigo".split(",")) o.put(k, v.get(k));
            }
            if (w != null) {
                if ("Y".equals(w.get("wk_delay"))) delays++;
                total += num(w.get("wk_min"));
                for (String k : "wk_idx,st_dt,st_tm,ed_dt,ed_tm,wk_tp,wk_delay,wk_min,wk_min2".split(",")) o.put(k, w.get(k));
            }
            rows.add(pick(o, "dt,date_dt,date_week,v_want_idx,vac_nm,vac_tp,v_want_st_dt,v_want_ed_dt,v_want_bigo,wk_idx,"
                    + "st_dt,st_tm,ed_dt,ed_tm,wk_tp,wk_delay,wk_min,wk_min2,mem_idx"));
        }
        Map<String, String> d = dept(m);
        return obj("at", obj("delay_cnt", String.valueOf(delays), "vac_cnt", String.valueOf(vacs), "wk_min2", hm(total)),
                "atList", rows, "cv", d == null || !d.containsKey("wk_tm_day") ? null
                        : obj("dp_idx", d.get("comm_idx"), "wk_tm_day", d.get("wk_tm_day"), "st_tm", d.get("st_tm"), "ed_tm", d.get("ed_tm")));
    }

    // ---- requests: leave (vwant), overtime (late), work times (want)

    private static Map<String, String> vacation(Map<String, String> v) {
        if (v == null) return null;
        Map<String, String> x = withMem(v);
        Map<String, String> k = db.get("vac", v.get("vac_idx"));
        for (String c : "vac_nm,vac_tp,vac_year_yn".split(",")) x.put(c, k == null ? "" : k.get(c));
        return x;
    }

    /**
     * A request list: employees (no self_mem_idx, or rank 2) see their own rows, managers the company's,
     * filtered by branch, department, year/month of the date column and the name searched.
     */
    private static Object listed(Req r, String table, String dateCol, String cols, String name) {
        boolean mine = !r.has("self_mem_idx") || r.s("rank_idx").equals("2");
        Map<String, String> own = me(r, mine ? "mem_idx" : "self_mem_idx");
        Map<String, String> c = company(r, own);
        String ji = r.s("ji_idx"), dp = r.s("dp_idx"), ym = r.s("year") + r.s("month");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> x : newest(db.all(table), db.key(table))) {
            Map<String, String> m = db.get("mem", x.get("mem_idx"));
            if (m == null || (mine ? own != m : c == null || !c.get("com_idx").equals(m.get("com_idx")))) continue;
            if (!(ji.isEmpty() || ji.equals("0") || ji.equals(m.get("ji_idx")))) continue;
            if (!(dp.isEmpty() || dp.equals("0") || dp.equals(m.get("dp_idx")))) continue;
            if (ym.length() == 4 && !x.getOrDefault(dateCol, "").startsWith(ym)) continue;
            if (!mine && !r.s("mem_idx").isEmpty() && !("," + r.s("mem_idx") + ",").contains("," + m.get("mem_idx") + ",")) continue;
            if (!between(x.getOrDefault(dateCol, ""), r.s("st_dt"), r.s("ed_dt"))) continue;
            Map<String, String> v = table.equals("vwant") ? vacation(x) : withMem(x);
            if (found(r, v, "mem_nm")) l.add(v);
        }
        return obj("cnt", String.valueOf(l.size()), name, list(page(l, r), cols));
    }

    /** Whether a yyMMdd date lies within the picked dates (yyyy-MM-dd, either may be empty). */
    private static boolean between(String yymmdd, String st, String ed) {
        String a = digits(st), b = digits(ed);
        return (a.length() != 8 || yymmdd.compareTo(a.substring(2)) >= 0) && (b.length() != 8 || yymmdd.compareTo(b.substring(2)) <= 0);
    }

    private static Object vacInsert(Req r) {
        Map<String, String> m = me(r, "mem_idx");
        if (m == null || db.get("vac", r.s("vac_idx")) == null || r.s("v_want_st_dt").isEmpty()) return result(0);
        String ed = r.s("v_want_ed_dt").isEmpty() ? r.s("v_want_st_dt") : r.s("v_want_ed_dt");
        db.add("vwant", row("mem_idx", m.get("mem_idx"), "vac_idx", r.s("vac_idx"), "v_want_st_dt", r.s("v_want_st_dt"),
                "v_want_ed_dt", ed, "v_want_bigo", r.s("v_want_bigo"), "v_want_status", "N", "v_want_r_bigo", "",
                "use_yn", "Y", "reg_id", r.s("reg_id"), "reg_dt", now("yyyy-MM-dd HH:mm:ss")));
        return result(1);
    }

    private static Object lateInsert(Req r) {
        Map<String, String> m = me(r, "mem_idx", "mem_id");
        if (m == null || r.s("st_tm").isEmpty() || r.s("ed_tm").isEmpty()) return result(0);
        LocalTime a = ampm(r.s("st_tm")), b = ampm(r.s("ed_tm"));
        String want = a == null || b == null ? "" : hm(Math.max(0, Duration.between(a, b).toMinutes()));
        db.add("late", row("mem_idx", m.get("mem_idx"), "lt_dt", now("yyMMdd"), "lt_st_tm", r.s("st_tm"),
                "lt_ed_tm", r.s("ed_tm"), "lt_want_tm", want, "lt_bigo", r.s("lt_bigo2"), "lt_status", "N",
                "lt_r_bigo", "", "use_yn", "Y", "reg_dt", now("yyyy-MM-dd HH:mm:ss")));
        return result(1);
    }

    /** "hh:mm AM/PM" (or "HH:mm") as a time of day. */
    private static LocalTime ampm(String s) {
        LocalTime t = time(s);
        if (t == null) return null;
        String u = s.toUpperCase();
        if (u.contains("PM") && t.getHour() < 12) t = t.plusHours(12);
        if (u.contains("AM") && t.getHour() == 12) t = t.minusHours(12);
        return t;
    }

    private static Object wantInsert(Req r) {
        Map<String, String> m = me(r, "mem_idx");
        if (m == null) return result(0);
        Map<String, String> w = row("mem_idx", m.get("mem_idx"), "want_st_dt", r.s("want_st_dt"), "want_bigo", r.s("want_bigo"),
                "want_status", "N", "want_r_bigo", "", "use_yn", "Y", "reg_id", r.s("reg_id"));
        for (int d = 0; d < 7; d++) {
            w.put("wk_tm_day" + d, r.s("wk_tm_day" + d));
            w.put("st_tm" + d, r.s("st_tm" + d));
            w.put("ed_tm" + d, r.s("ed_tm" + d));
        }
        db.add("want", w);
        return result(1);
    }

    /** C: the employee cancels; Y approve, R hold (with reason), CA cancel the approval. */
    private static Object wantStatus(Req r) {
        Map<String, String> w = db.get("want", r.s("p_want_idx"));
        String s = r.s("p_want_status");
        if (w == null || s.isEmpty()) return result(0);
        if (s.equals("C")) w.put("use_yn", "N");
        else w.put("want_status", s.equals("CA") ? "C" : s);
        if (s.equals("R")) w.put("want_r_bigo", r.s("p_want_r_bigo"));
        return result(1);
    }

    /** A manager's answer to a leave or overtime request: Y approve, R hold (with reason), CA cancel the approval; C the member cancels. */
    private static Object status(Req r, String table, String key, String col, String reason) {
        Map<String, String> x = db.get(table, r.s(key));
        String s = r.s(col);
        if (x == null || s.isEmpty()) return result(0);
        if (s.equals("C")) x.put("use_yn", "N");
        else x.put(col, s.equals("CA") ? "C" : s);
        if (s.equals("R")) x.put(reason, r.s(reason));
        return result(1);
    }

    // ---- members (the manager's member form); dp_idx holds the departments picked, "21,22"

    private static Object memView(Req r) {
        Map<String, String> m = db.get("mem", r.s("mem_idx"));
        if (m == null) return result(0);
        Map<String, Object> o = pick(m, "mem_idx,mem_nm,mem_telnum,mem_email,rank_idx,dp_idx");
        List<String> names = new ArrayList<>();
        for (String d : m.getOrDefault("dp_idx", "").split(",")) if (!val(d).isEmpty()) names.add(val(d));
        o.put("dp_val", String.join(",", names));
        return obj("result", "1", "mv", o);
    }

    /** Saves the form; a new member is an invitation (no id until the person signs up). 2: the phone is taken. */
    private static Object memSave(Req r, Map<String, String> m) {
        String tel = digits(r.s("mem_telnum"));
        Map<String, String> c = company(r, me(r, ""));
        if (c == null || r.s("mem_nm").isEmpty() || tel.isEmpty() || (m == null && r.has("mem_idx"))) return result(0);
        for (Map<String, String> x : db.all("mem")) if (x != m && tel.equals(digits(x.get("mem_telnum")))) return result(2);
        if (m == null) m = db.add("mem", row("mem_id", "", "mem_pw", "", "com_idx", c.get("com_idx"), "join_type", "0",
                "reg_tp", "1", "use_yn", "Y", "mem_reject", "", "inv_yn", "Y", "reg_dt", now("yyyy-MM-dd")));
        for (String k : "mem_nm,mem_telnum,mem_email,rank_idx,dp_idx".split(",")) m.put(k, r.s(k));
        m.put("mem_grade", r.s("rank_idx"));
        Map<String, String> d = db.get("comm", r.s("dp_idx").split(",")[0]);
        if (d != null) m.put("ji_idx", "ji".equals(d.get("comm_code")) ? d.get("comm_idx") : d.get("comm_up_idx"));
        return result(1);
    }

    // ---- company settings

    private static Object options(Req r) {
        String c = cidx(r);
        Map<String, Object> o = obj();
        for (String k : "aa,ab,ac".split(",")) {
            o.put(k + "List", list(db.where("comm", "com_idx", c, "comm_code", k), "comm_val,comm_idx,use_yn"));
        }
        return o;
    }

    /** aa/ab/ac carry "[true, false, …]" in the order of the options. */
    private static Object optionsSave(Req r) {
        String c = cidx(r);
        if (c.isEmpty()) return result(0);
        for (String k : "aa,ab,ac".split(",")) {
            String[] v = r.s(k).replaceAll("[\\[\\] ]", "").split(",");
            List<Map<String, String>> l = db.where("comm", "com_idx", c, "comm_code", k);
            for (int i = 0; i < l.size() && i < v.length; i++) {
                if (!v[i].isEmpty()) l.get(i).put("use_yn", v[i].equals("true") ? "Y" : "N");
            }
        }
        return result(1);
    }

    private static Object vacKinds(Req r) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> v : db.where("vac", "com_idx", cidx(r))) if (found(r, v, "vac_nm")) l.add(v);
        return obj("vacList", list(l, "vac_idx,vac_nm,vac_tp,vac_year_yn,vac_bigo"));
    }

    private static Object memList(Req r) {
        String ji = r.s("ji_idx"), dp = r.s("dp_idx");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : db.where("mem", "com_idx", cidx(r), "reg_tp", "0")) {
            if ((ji.isEmpty() || ji.equals("0") || ji.equals(m.get("ji_idx"))) && (dp.isEmpty() || dp.equals("0") || dp.equals(m.get("dp_idx")))) {
                l.add(m);
            }
        }
        return obj("mvList", list(l, "mem_idx,mem_nm"));
    }

    /** The member list of the company; each row's blank key holds the member's number. */
    static Object members(Req r) {
        Map<String, String> self = me(r, "self_mem_idx", "");
        String c = self == null ? "" : self.get("com_idx");
        List<Map<String, String>> all = db.where("mem", "com_idx", c);
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : all) if (found(r, m, "mem_nm", "mem_telnum", "mem_email")) l.add(view(m));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : page(l, r)) {
            Map<String, Object> o = pick(m, "ji_val,dp_val,mem_telnum,mem_email,reg_tp,mem_nm,mem_do,mem_img,mem_img_yy,mem_img_mm");
            o.put("", m.get("mem_idx"));
            rows.add(o);
        }
        return obj("", rows, "cnt", String.valueOf(l.size()), "allCnt", String.valueOf(all.size()),
                "jiList", comm(c, "ji", "0"), "dpList2", depts(c));
    }

    private static Map<String, String> admin(Req r) {
        return me(r, "");
    }

    /** The notice form's branch list. */
    static Object jiList(Req r) {
        Map<String, String> m = admin(r);
        return obj("jiList", comm(m == null ? "" : m.get("com_idx"), "ji", "0"));
    }

    /** The departments of a branch ("0": all of the company's). */
    static Object dpList(Req r) {
        Map<String, String> m = admin(r);
        String c = m == null ? "" : m.get("com_idx");
        String ji = r.s("ji_idx");
        return obj("dpList", ji.isEmpty() || ji.equals("0") ? depts(c) : comm(c, "dp", ji));
    }

    static Object commDown(Req r) {
        Map<String, String> m = admin(r);
        return obj("commList", comm(m == null ? "" : m.get("com_idx"), null, r.s("comm_up_idx")));
    }

    /** Adds a branch, or a department when comm_up_idx names its branch. */
    static Object commAdd(Req r) {
        Map<String, String> m = admin(r);
        if (m == null || r.s("comm_val").isEmpty()) return result(0);
        String up = r.s("comm_up_idx");
        if (!up.isEmpty() && db.get("comm", up) == null) return result(0);
        db.add("comm", row("com_idx", m.get("com_idx"), "comm_code", up.isEmpty() ? "ji" : "dp", "comm_val", r.s("comm_val"),
                "comm_up_idx", up.isEmpty() ? "0" : up, "use_yn", "Y", "ji_zipcd", "", "ji_addr", "", "ji_lat", "", "ji_lon", ""));
        return result(1);
    }

    static Object commModify(Req r) {
        Map<String, String> c = db.get("comm", r.s("comm_idx"));
        if (c == null || r.s("comm_val").isEmpty()) return result(0);
        c.put("comm_val", r.s("comm_val"));
        return result(1);
    }

    /** A department's working days, one row a day whose blank key holds the weekday digit. */
    static Object dayTimes(Req r) {
        Map<String, String> d = db.get("comm", r.s("comm_idx"));
        if (d == null || d.getOrDefault("wk_tm_day", "").isEmpty()) return obj();
        List<Object> l = new ArrayList<>();
        for (char c : d.get("wk_tm_day").toCharArray()) l.add(obj("", String.valueOf(c)));
        return obj("cvList", l);
    }

    /** Saves the branch's address and position. */
    static Object branchSave(Req r) {
        Map<String, String> c = db.get("comm", r.s("ji_idx"));
        if (c == null) return result(0);
        for (String k : "ji_lat,ji_lon,ji_addr".split(",")) c.put(k, r.s(k));
        return result(1);
    }
}
