// Stand-in for the app's server (backend stand-in): sign-up with SMS codes, login, account changes,
// joining a company and invitations.
package server;

import static server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    /** phone -> {code, "join" or "change", mem_idx}: codes sent and not used yet, oldest first. */
    static final Map<String, String[]> PENDING = new LinkedHashMap<>();

    private Accounts() {
    }

    static void routes(Map<String, Call> m) {
        m.put("/m/login/getCode.work", Accounts::getCode);
        m.put("/m/login/code.work", Accounts::joinCode);
        m.put("/m/login/id_new.work", Accounts::idNew);
        m.put("/m/login/idpw_search.work", Accounts::idpwSearch);
        m.put("/m/main/modifyMainMem.work", Accounts::modify);
        m.put("/m/main/van.work", Accounts::withdraw);
        m.put("/m/mem/new_pw_modify.work", r -> {
            Map<String, String> u = me(r, "mem_id");
            return result(u != null && u.get("mem_pw").equals(r.s("mem_pw")) ? 1 : 0);
        });
        m.put("/m/mem/new_pw_modifyDo.work", r -> {
            Map<String, String> u = me(r, "mem_id");
            if (u == null || !u.get("mem_pw").equals(r.s("before_mem_pw")) || r.s("mem_pw").isEmpty()) return result(1);
            u.put("mem_pw", r.s("mem_pw"));
            return result(0);
        });
        m.put("/m/config/logout.work", r -> {
            session = null;
            return result(1);
        });
        m.put("/m/mem/mem_id_dupl.work", r -> result(db.first("mem", "mem_id", r.s("mem_id")) == null ? 0 : 1));
        m.put("/m/mem/comSearch.work", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> c : db.all("com")) if (found(r, c, "com_nm")) l.add(c);
            return obj("comList", list(l, "com_idx,com_nm,mem_do"));
        });
        m.put("/m/mem/memRequestInsert.work", Accounts::memRequest);
        m.put("/m/mem/joinCode.work", Accounts::joinCode);
        m.put("/m/mem/memModifyDo.work", Accounts::memModify);
        m.put("/m/req/req_acceptDo.work", Accounts::reqAccept);
    }

    static Map<String, String> byPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        for (Map<String, String> m : db.all("mem")) {
            if ("Y".equals(m.get("inv_yn"))) continue;
            if (d.equals(digits(m.get("mem_id"))) || d.equals(digits(m.get("mem_telnum")))) return m;
        }
        return null;
    }

    static String dashed(String phone) {
        String d = digits(phone);
        if (phone.contains("-") || d.length() < 10) return phone;
        int mid = d.length() == 11 ? 7 : 6;
        return d.substring(0, 3) + "-" + d.substring(3, mid) + "-" + d.substring(mid);
    }

    /** Makes a random code as the SMS would carry it and writes it to the log. */
    private static void send(String phone, String kind, String memIdx) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        PENDING.remove(phone);
        PENDING.put(phone, new String[] {code, kind, memIdx});
        System.setProperty("aio.server.code." + phone, code);
        System.setProperty("aio.server.code", code);
        log("SMS to " + phone + ": verification code " + code);
    }

    static Object getCode(Req r) {
        String phone = r.s("mem_id");
        if (phone.isEmpty()) return result(0);
        if (byPhone(phone) != null) return result(2);
        send(phone, "join", "");
        return result(1);
    }

    /** Re-send: the blank key holds the phone or arrives empty (a call without it is not a re-send); answers whether a code went out. */
    static boolean resend(Req r) {
        if (PENDING.isEmpty() || !r.has("")) return false;
        String v = r.s("");
        String phone = null;
        for (String p : PENDING.keySet()) if (p.equals(v) || (v.isEmpty())) phone = p;
        if (phone == null) return false;
        String[] c = PENDING.get(phone);
        send(phone, c[1], c[2]);
        return true;
    }

    /** A code typed on a verification screen: checks it, signs up (with join_type) or changes the phone. */
    static Object verify(Req r) {
        String code = r.s("auth_code");
        String phone = null;
        for (Map.Entry<String, String[]> e : PENDING.entrySet()) {
            if (!code.isEmpty() && e.getValue()[0].equals(code)) phone = e.getKey();
        }
        if (phone == null) {
            // A wrong code: the number-change screen reads 2 for it, the sign-up screen 0 (the newest code sent tells which).
            String kind = "";
            for (String[] c : PENDING.values()) kind = c[1];
            return result(kind.equals("change") ? 2 : 0);
        }
        String[] c = PENDING.get(phone);
        if (c[1].equals("change")) {
            if (byPhone(phone) != null) return result(3);
            Map<String, String> m = db.get("mem", c[2]);
            if (m == null) return result(0);
            m.put("mem_id", digits(phone));
            m.put("mem_telnum", dashed(phone));
            PENDING.remove(phone);
            return result(1);
        }
        if (!r.has("join_type")) return result(1);
        if (byPhone(phone) != null || r.s("").isEmpty()) return result(0);
        db.add("mem", member(digits(phone), r.s(""), r.s("name_3rd"), r.s("email_3rd"), dashed(phone), r.s("join_type")));
        PENDING.remove(phone);
        return result(1);
    }

    private static Map<String, String> member(String id, String pw, String name, String email, String tel, String joinType) {
        return row("mem_id", id, "mem_pw", pw, "mem_nm", name, "mem_email", email, "mem_telnum", tel,
                "join_type", joinType.isEmpty() ? "0" : joinType, "mem_grade", "2", "rank_idx", "2", "com_idx", "",
                "ji_idx", "", "dp_idx", "", "reg_tp", "0", "use_yn", "Y", "mem_reject", "", "reg_dt", now("yyyy-MM-dd"));
    }

    /** Sign-up form with the phone under m_mem_telnum and the password under the blank key. */
    static Object join(Req r) {
        String tel = r.s("m_mem_telnum");
        if (byPhone(tel) != null) return obj("result", "4", "result2", "0");
        if (r.s("").isEmpty()) return obj("result", "0", "result2", "0");
        Map<String, String> m = db.add("mem", member(digits(tel), r.s(""), "", "", dashed(tel), r.s("join_type")));
        m.put("ag_regid", r.s("m_regid"));
        return obj("result", "1", "result2", "1");
    }

    /** Login: the blank key carries the password (normal login) or the account id (sign-in services); one member must match. */
    static Object login(Req r) {
        String v = r.s("");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> x : db.all("mem")) {
            if (!v.isEmpty() && (v.equals(x.get("mem_pw")) || v.equals(x.get("sns_id")))) l.add(x);
        }
        if (l.size() != 1) return result(0);
        Map<String, String> m = l.get(0);
        if ("N".equals(m.get("use_yn"))) return result(2);
        if ("1".equals(m.get("reg_tp"))) return result(3);
        if ("2".equals(m.get("reg_tp"))) return result(4);
        m.put("ag_regid", r.s("ag_regid"));
        session = m.get("mem_idx");
        Map<String, Object> o = obj("result", "1", "", setting("min_version", "1"));
        o.putAll(pick(view(m), "mem_idx,mem_id,mem_nm,mem_email,mem_telnum,mem_grade,rank_idx,com_idx,com_nm,ji_idx,dp_idx,"
                + "ji_val,dp_val,mall_nm,mall_domain,serv_idx,use_bc,join_type,m_mem_idx,m_mem_id,m_mem_nm,m_mem_email,"
                + "m_mem_telnum,m_mem_pw"));
        return o;
    }

    /** Password search: the member of this id (and name, when given) gets the page by e-mail; reVo is null for none. */
    static Object idpwSearch(Req r) {
        Map<String, String> m = byPhone(r.has("mem_id") ? r.s("mem_id") : r.s("m_mem_id"));
        if (m != null && r.has("mem_nm") && !r.s("mem_nm").equals(m.get("mem_nm"))) m = null;
        return obj("reVo", m == null ? null : pick(view(m), "m_mem_email,mem_email"));
    }

    static Object idNew(Req r) {
        Map<String, String> m = null;
        for (Map<String, String> x : db.all("mem")) {
            if (digits(x.get("mem_id")).equals(digits(r.s("m_mem_id"))) && x.get("mem_pw").equals(r.s("m_mem_pw"))) m = x;
        }
        if (m == null || digits(r.s("m_mem_id")).isEmpty()) return result(0);
        if (byPhone(r.s("m_mem_id_new")) != null) return result(2);
        send(r.s("m_mem_id_new"), "change", m.get("mem_idx"));
        return result(m.get("mem_idx"));
    }

    static Object modify(Req r) {
        Map<String, String> m = me(r, "m_mem_idx", "m_mem_id");
        if (m == null) return result(0);
        for (Map<String, String> x : db.all("mem")) {
            if (x == m) continue;
            if (!r.s("m_mem_email").isEmpty() && r.s("m_mem_email").equals(x.get("mem_email"))) return result(3);
            if (!digits(r.s("m_mem_telnum")).isEmpty() && digits(r.s("m_mem_telnum")).equals(digits(x.get("mem_telnum")))) {
                return result(4);
            }
        }
        m.put("mem_nm", r.s("m_mem_nm"));
        m.put("mem_email", r.s("m_mem_email"));
        m.put("mem_telnum", r.s("m_mem_telnum"));
        return result(1);
    }

    static Object withdraw(Req r) {
        Map<String, String> m = me(r, "m_mem_idx", "m_mem_id");
        if (m == null || !m.get("mem_pw").equals(r.s("m_mem_pw"))) return result(0);
        m.put("use_yn", "N");
        session = null;
        return result(1);
    }

    private static void photo(Req r, Map<String, String> m) {
        for (Part p : r.files) {
            if (!p.name.equals("mem_img_file")) continue;
            Map<String, String> c = db.get("com", m.get("com_idx"));
            String dir = c == null ? "mem" : c.get("mem_do");
            m.put("mem_do", dir);
            m.put("mem_img_yy", now("yyyy"));
            m.put("mem_img_mm", now("MM"));
            m.put("mem_img", save("/data/" + dir + "/" + m.get("mem_img_yy") + "/" + m.get("mem_img_mm") + "/", p));
        }
    }

    /** An employee's request to join a company (waits for the manager: reg_tp 1). */
    static Object memRequest(Req r) {
        if (r.s("mem_id").isEmpty() || db.first("mem", "mem_id", r.s("mem_id")) != null) return result(2);
        Map<String, String> m = member(r.s("mem_id"), r.s("mem_pw"), r.s("mem_nm"), r.s("mem_email"), r.s("mem_telnum"), "0");
        m.put("com_idx", r.s("com_idx"));
        m.put("reg_tp", "1");
        photo(r, db.add("mem", m));
        return result(1);
    }

    private static Map<String, String> invited(String phone) {
        for (Map<String, String> m : db.where("mem", "inv_yn", "Y")) {
            if (!digits(phone).isEmpty() && (digits(phone).equals(digits(m.get("mem_telnum"))) || phone.equals(m.get("mem_id")))) {
                return m;
            }
        }
        return null;
    }

    /** The invitation waiting for this phone (mv), if any. */
    static Object joinCode(Req r) {
        Map<String, String> inv = invited(r.has("m_mem_id") ? r.s("m_mem_id") : r.s("mem_id"));
        if (inv == null) return obj("result", "0", "mv", null);
        return obj("result", "1", "mv", pick(view(inv), "com_nm,mem_nm,ji_nm,dp_nm,rank_idx,mem_email,mem_telnum,mall_domain,"
                + "mem_idx,mem_img,mem_do,mem_img_yy,mem_img_mm"));
    }

    /** Accepting an invitation: the member takes the invited place (company, branch, department, rank). */
    static Object memModify(Req r) {
        Map<String, String> inv = db.get("mem", r.s("mem_idx"));
        if (inv == null) return result(0);
        Map<String, String> m = me(r, "m_mem_idx");
        if (m == null || m == inv) {
            m = inv;
            m.put("mem_id", r.s("mem_id"));
            m.put("mem_pw", r.s("mem_pw"));
        } else {
            for (String k : "com_idx,ji_idx,dp_idx,rank_idx,mem_grade".split(",")) m.put(k, inv.get(k));
            db.del("mem", inv.get("mem_idx"));
        }
        m.put("inv_yn", "N");
        m.put("reg_tp", "0");
        m.put("mem_nm", r.s("mem_nm"));
        m.put("mem_email", r.s("mem_email"));
        m.put("mem_telnum", r.s("mem_telnum"));
        photo(r, m);
        return result(1);
    }

    /** A new company signed up by the member, who becomes its manager of everything (rank 0). */
    static Object reqAccept(Req r) {
        Map<String, String> m = me(r, "m_mem_idx", "mem_id");
        if (m == null || r.s("com_nm").isEmpty()) return result(0);
        Map<String, String> c = db.add("com", row("com_nm", r.s("com_nm"), "com_regnum", r.s("com_regnum"),
                "com_telnum", r.s("com_telnum"), "com_lat", r.s("com_lat"), "com_lon", r.s("com_lon"),
                "com_zipcd", r.s("com_zipcd"), "com_addr", r.s("com_addr"), "com_addr_etc", r.s("com_addr_etc"),
                "mng_nm", r.s("mem_nm"), "mall_nm", r.s("com_nm"), "mall_domain", "", "serv_idx", "1", "use_bc", "0",
                "pd_nm", r.s("pd_nm"), "pd_pay", r.s("pd_pay"), "pd_rule", r.s("pd_rule")));
        c.put("mem_do", "com" + c.get("com_idx"));
        m.put("com_idx", c.get("com_idx"));
        m.put("ji_idx", "");
        m.put("dp_idx", "");
        m.put("rank_idx", "0");
        m.put("mem_grade", "0");
        m.put("reg_tp", "0");
        return result(1);
    }

    /** Joining a company found in the search: the blank key holds the company's number. */
    static Object companyJoin(Req r) {
        Map<String, String> c = db.get("com", r.s(""));
        Map<String, String> m = db.get("mem", session);
        if (c == null || m == null) return result(0);
        if (c.get("com_idx").equals(m.get("com_idx"))) return result(2);
        m.put("com_idx", c.get("com_idx"));
        m.put("ji_idx", "");
        m.put("dp_idx", "");
        m.put("rank_idx", "2");
        m.put("reg_tp", "1");
        m.put("mem_email", r.s("mem_email"));
        m.put("mem_telnum", r.s("mem_telnum"));
        return result(1);
    }

    /** Companies by name; the blank key of each row holds the company's number, as the join posts it back. */
    static List<Object> companies(Req r, int[] count) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> c : db.all("com")) if (found(r, c, "com_nm", "com_addr")) l.add(c);
        count[0] = l.size();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : page(l, r)) {
            out.add(obj("", c.get("com_idx"), "com_telnum", c.get("com_telnum"), "mall_domain", c.get("mall_domain")));
        }
        return out;
    }
}
