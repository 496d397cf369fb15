// Stand-in for the app's server (backend stand-in): device registration, smart-care and cloud plans of the
// registered devices, and sharing the live account with other members.
package server;

import static server.BackendServer.*;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Care {
    private static final String DE = "dm_idx,de_com_idx,de_idx,de_serial,de_type,de_name,de_ip,de_port,de_mem_nm,de_pass,"
            + "de_camera_num,de_alarm,de_auto_login,de_auth,hik_idx,hm_idx";
    private static final String SV = "cdm_idx,m_mem_idx,mac_addr,serial_nm,reg_dt,svr_nm,svr_idx,svr_op,hik_model,svr_st_dt,"
            + "svr_ed_dt,svr_zipcd,svr_addr,svr_addr_etc,svr_mem_nm,svr_mem_birth,svr_mem_telnum,svr_mem_email,svr_status,"
            + "svr_end,svr_sum_pay,cr_pay_type";
    private static final String CL = "cloud_idx,m_mem_idx,mac_addr,serial_nm,reg_dt,sjc_nm,sjc_idx,hik_model,c_st_dt,c_ed_dt,"
            + "c_cus_zipcd,c_cus_addr,c_cus_addr_etc,c_cus_nm,c_cus_yymmdd,c_cus_hp,c_cus_email,c_status,c_end,c_dc_idx,"
            + "c_mon_pay,cr_pay_type,sjc_save_day,sjc_rc_type,sjc_sec_frame,sjc_price";

    private Care() {
    }

    static void routes(Map<String, Call> m) {
        m.put("/m/smartcare/cctv_list.work", r -> mine(r, "cdm", SV, "svList"));
        m.put("/m/smartcare/cctv_list_all.work", r -> mine(r, "cdm", SV, "svList"));
        m.put("/m/smartcare/cctv_pd_list.work", r -> obj("svList", list(db.all("svr"), "svr_idx,svr_nm,svr_desc,svr_type,svr_price")));
        m.put("/m/smartcare/cctv_join_view.work", Care::joinView);
        m.put("/m/smartcare/cctv_joinDo.work", Care::join);
        m.put("/m/smartcare/cctv_view.work", r -> obj("sv", pick(care(db.get("cdm", r.s("cdm_idx"))), SV)));
        m.put("/m/smartcare/getBirth.work", r -> obj("cus_yymmdd", pick(me(r, "m_mem_id"), "cus_yymmdd").get("cus_yymmdd")));
        m.put("/m/cloud/cl_list.work", r -> mine(r, "cloud", CL, "clList"));
        m.put("/m/cloud/cloud_list_all.work", r -> mine(r, "cloud", CL, "svList"));
        m.put("/m/cloud/cl_pd_list.work", r -> obj("svList", list(db.all("sjc"), "sjc_idx,sjc_nm,sjc_save_day,sjc_rc_type,sjc_sec_frame,sjc_price")));
        m.put("/m/cloud/cloud_view.work", r -> obj("sv", pick(cloud(db.get("cloud", r.s("cloud_idx"))), CL)));
        m.put("/m/device/add.work", Care::check);
        m.put("/m/device/hik_add.work", Care::add);
        m.put("/m/device/hik_add_p2p.work", Care::add);
        m.put("/m/device/uni_add.work", Care::add);
        m.put("/m/device/hik_update.work", Care::update);
        m.put("/m/device/de_list.work", r -> mine(r, "dm", DE, "deList"));
        m.put("/m/device/de_del.work", Care::delete);
    }

    /** "1" while the period runs (to its end date), else "0". */
    private static String running(String end) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end)) >= 0 ? "1" : "0";
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** A smart-care row with its plan's name, whether it runs, and the end date shown when it ended. */
    private static Map<String, String> care(Map<String, String> c) {
        if (c == null) return null;
        Map<String, String> x = new LinkedHashMap<>(c);
        Map<String, String> p = db.get("svr", c.get("svr_idx"));
        x.put("svr_nm", p == null ? "" : p.get("svr_nm"));
        x.put("svr_status", running(c.get("svr_ed_dt")));
        x.put("svr_end", c.get("svr_ed_dt"));
        return x;
    }

    private static Map<String, String> cloud(Map<String, String> c) {
        if (c == null) return null;
        Map<String, String> x = new LinkedHashMap<>(c);
        Map<String, String> p = db.get("sjc", c.get("sjc_idx"));
        for (String k : "sjc_nm,sjc_save_day,sjc_rc_type,sjc_sec_frame,sjc_price".split(",")) x.put(k, p == null ? "" : p.get(k));
        x.put("c_status", running(c.get("c_ed_dt")));
        x.put("c_end", c.get("c_ed_dt"));
        return x;
    }

    /** The member's devices, smart-care rows or cloud rows, a page of them. */
    private static Object mine(Req r, String table, String cols, String name) {
        Map<String, String> m = me(r, "m_mem_idx");
        List<Map<String, String>> l = new ArrayList<>();
        if (m != null) {
            for (Map<String, String> x : db.where(table, "m_mem_idx", m.get("mem_idx"))) {
                l.add(table.equals("cdm") ? care(x) : table.equals("cloud") ? cloud(x) : x);
            }
        }
        return obj("cnt", String.valueOf(l.size()), name, list(page(l, r), cols));
    }

    private static Map<String, String> plan(String idx) {
        return db.get("svr", idx);
    }

    private static Object joinView(Req r) {
        Map<String, String> m = me(r, "m_mem_id");
        Map<String, String> addOn = db.first("svr", "svr_type", "add");
        Map<String, String> v = m == null ? new LinkedHashMap<>() : view(m);
        return obj("sv", pick(plan(r.s("svr_idx")), "svr_idx,svr_nm,svr_price"), "sv2", pick(addOn, "svr_idx,svr_nm,svr_price"),
                "mv", obj("cus_nm", v.get("mem_nm"), "cus_addr", v.get("cus_addr"), "cus_addr_etc", v.get("cus_addr_etc"),
                        "cus_zipcode", v.get("cus_zipcode"), "cus_hp", v.get("mem_telnum"), "cus_yymmdd", v.get("cus_yymmdd")));
    }

    /** Subscribes a device to a plan for svr_yy years; a plan with a price needs the payment (cr_idx). */
    private static Object join(Req r) {
        Map<String, String> c = db.get("cdm", r.s("cdm_idx"));
        Map<String, String> p = plan(r.s("svr_idx"));
        if (c == null || p == null || (num(p.get("svr_price")) > 0 && r.s("cr_idx").isEmpty())) return result(0);
        int years = Math.max(1, r.i("svr_yy", 1));
        for (String k : "svr_idx,svr_op,svr_zipcd,svr_addr,svr_addr_etc,svr_mem_birth,svr_mem_nm,svr_mem_telnum,svr_mem_email,svr_yy,svr_pay,svr_sum_pay,p_type,cr_idx".split(",")) {
            c.put(k, r.s(k));
        }
        c.put("cr_pay_type", r.s("cr_idx").isEmpty() ? "free" : r.s("p_type"));
        c.put("svr_st_dt", LocalDate.now().toString());
        c.put("svr_ed_dt", LocalDate.now().plusYears(years).toString());
        Map<String, String> m = db.get("mem", c.get("m_mem_idx"));
        if (m != null && !r.s("svr_mem_birth").isEmpty()) m.put("cus_yymmdd", r.s("svr_mem_birth"));
        return result(1);
    }

    /** The cloud registration of a device: the plan comes under the blank key. */
    static Object cloudRegister(Req r) {
        Map<String, String> c = db.get("cloud", r.s("cloud_idx"));
        if (c == null) return result(0);
        c.put("sjc_idx", r.s(""));
        c.put("c_st_dt", LocalDate.now().toString());
        c.put("c_ed_dt", LocalDate.now().plusYears(1).toString());
        c.put("cr_pay_type", r.s("c_pay_way"));
        c.put("cr_idx", r.s("cr_idx"));
        return result(1);
    }

    // ---- devices: the catalogue (de) knows each serial's maker (de_com_idx "0" hik, "1" uni)

    /** What a serial is: unknown, dupl (registered already), hik or uni. */
    static Object check(Req r) {
        String serial = r.s("de_serial");
        Map<String, String> d = catalogued(serial);
        String type = d == null ? "unknown" : registered(serial) != null ? "dupl" : "0".equals(d.get("de_com_idx")) ? "hik" : "uni";
        return obj("type", type, "authcode", d == null ? "" : d.get("authcode"), "de_serial", serial);
    }

    private static Map<String, String> catalogued(String serial) {
        for (Map<String, String> x : db.all("de")) if (x.get("de_serial").equalsIgnoreCase(serial)) return x;
        return null;
    }

    private static Map<String, String> registered(String serial) {
        for (Map<String, String> x : db.all("dm")) if (x.get("de_serial").equalsIgnoreCase(serial)) return x;
        return null;
    }

    private static void fields(Req r, Map<String, String> dm) {
        for (String k : DE.split(",")) if (r.has(k) && !k.equals("dm_idx")) dm.put(k, r.s(k));
    }

    /** Registers a device to the member, with its smart-care and cloud rows (no plan yet). */
    private static Object add(Req r) {
        Map<String, String> m = me(r, "m_mem_idx", "m_mem_id");
        String serial = r.s("de_serial");
        if (m == null || serial.isEmpty() || registered(serial) != null) return result(0);
        Map<String, String> d = catalogued(serial);
        Map<String, String> dm = row("m_mem_idx", m.get("mem_idx"), "de_idx", d == null ? "" : d.get("de_idx"),
                "de_ip", "", "de_port", "", "de_mem_nm", "", "de_pass", "", "de_camera_num", "", "de_alarm", "",
                "de_auto_login", "", "de_auth", "", "reg_id", r.s("reg_id"));
        fields(r, dm);
        db.add("dm", dm);
        dm.put("hik_idx", dm.get("dm_idx"));
        dm.put("hm_idx", dm.get("dm_idx"));
        String mac = d == null ? "" : d.get("mac_addr"), model = d == null ? "" : d.get("hik_model");
        db.add("cdm", row("m_mem_idx", m.get("mem_idx"), "dm_idx", dm.get("dm_idx"), "mac_addr", mac, "serial_nm", serial,
                "hik_model", model, "reg_dt", LocalDate.now().toString(), "svr_idx", "0", "svr_status", "N"));
        db.add("cloud", row("m_mem_idx", m.get("mem_idx"), "dm_idx", dm.get("dm_idx"), "mac_addr", mac, "serial_nm", serial,
                "hik_model", model, "reg_dt", LocalDate.now().toString(), "sjc_idx", "0", "c_status", "N"));
        return result(1);
    }

    private static Object update(Req r) {
        Map<String, String> dm = db.get("dm", r.s("dm_idx"));
        if (dm == null) return result(0);
        String serial = r.s("de_serial");
        if (!serial.isEmpty() && registered(serial) != null && registered(serial) != dm) return result(0);
        fields(r, dm);
        return result(1);
    }

    private static Object delete(Req r) {
        Map<String, String> dm = db.get("dm", r.s("dm_idx"));
        if (dm == null) return result(0);
        db.del("dm", dm.get("dm_idx"));
        for (String t : new String[] {"cdm", "cloud"}) {
            for (Map<String, String> x : db.where(t, "dm_idx", dm.get("dm_idx"))) db.del(t, x.get(db.key(t)));
        }
        return result(1);
    }

    // ---- sharing: a member registers a live account (blank key: the password), then shares it

    /** The member's shares; the blank key holds the live account (null before one is registered). */
    static Object shares(Req r) {
        Map<String, String> m = me(r, "");
        List<Map<String, String>> l = m == null ? new ArrayList<>() : newest(db.where("sh", "m_mem_idx", m.get("mem_idx")), "sh_idx");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> s : page(l, r)) {
            Map<String, String> t = db.get("mem", s.get("t_mem_idx"));
            rows.add(obj("", s.get("sh_idx"), "reg_dt", s.get("reg_dt"), "m_mem_telnum", t == null ? null : t.get("mem_telnum")));
        }
        String live = m == null ? "" : m.getOrDefault("live_id", "");
        return obj("", live.isEmpty() ? null : live, "cnt", String.valueOf(l.size()), "shList", rows);
    }

    static Object shareJoin(Req r) {
        Map<String, String> m = db.get("mem", session);
        if (m == null || !m.get("mem_pw").equals(r.s(""))) return result(0);
        m.put("live_id", m.get("mem_id"));
        return result(1);
    }

    /** Finds the member to share with by phone; m_regid carries that member's number to the save. */
    static Object shareLookup(Req r) {
        Map<String, String> t = Accounts.byPhone(r.s("m_mem_telnum"));
        if (t == null || t.get("mem_idx").equals(session)) return obj("", null);
        return obj("", obj("", t.get("mem_nm").isEmpty() ? t.get("mem_id") : t.get("mem_nm"),
                "m_mem_telnum", Accounts.dashed(t.get("mem_telnum")), "m_regid", t.get("mem_idx")));
    }

    static Object shareSave(Req r) {
        Map<String, String> m = db.get("mem", session);
        Map<String, String> t = db.get("mem", r.s("m_regid"));
        if (m == null || t == null || t == m || db.first("sh", "m_mem_idx", m.get("mem_idx"), "t_mem_idx", t.get("mem_idx")) != null) {
            return result(0);
        }
        db.add("sh", row("m_mem_idx", m.get("mem_idx"), "t_mem_idx", t.get("mem_idx"), "reg_dt", LocalDate.now().toString()));
        return result(1);
    }
}
