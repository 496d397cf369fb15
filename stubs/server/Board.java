// Stand-in for the app's server (backend stand-in): notices, FAQ, news, events and coupons, after-sales
// requests and the product catalogue.
package server;

import static server.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Board {
    private static final String EV = "ev_idx,ev_tp,ev_yn,ev_nm,ev_st_dt,ev_ed_dt,ev_bn_yy,ev_bn_mm,ev_bn_img,ev_out_tp,"
            + "ev_out_cnt,cu_idx,ev_body,reg_id,reg_dt";
    private static final String CUS = "cus_nm,cus_com_nm,cus_hp,cus_telnum,cus_zipcode,cus_addr,cus_addr_etc,visit_day1,"
            + "visit_time1,visit_time2";

    private Board() {
    }

    static void routes(Map<String, Call> m) {
        m.put("/m/brd/notice_view.work", r -> obj("vo", noticeVo(db.get("brd", r.s("br_idx")))));
        m.put("/m/brd/faq_view.work", r -> obj("vo", faqVo(db.get("faq", r.s("br_re_idx")))));
        m.put("/m/news/news_list.work", Board::news);
        m.put("/m/news/news_view.work", Board::newsView);
        m.put("/m/event/ev_list.work", r -> obj("evList", list(page(events(true), r), EV)));
        m.put("/m/event/ev_list_be.work", r -> {
            List<Map<String, String>> l = events(false);
            return obj("cnt", String.valueOf(l.size()), "evList", list(page(l, r), EV));
        });
        m.put("/m/event/ev_view.work", r -> obj("vo", pick(db.get("ev", r.s("ev_idx")), "ev_idx,ev_nm,ev_st_dt,ev_ed_dt,ev_body,cu_idx")));
        m.put("/m/event/cu_code_check.work", r -> {
            Map<String, String> cu = null;
            for (Map<String, String> c : db.all("cu")) if (c.get("cu_code").equalsIgnoreCase(r.s("cu_code"))) cu = c;
            return register(cu, me(r, "m_mem_idx"));
        });
        m.put("/m/event/cu_code_check2.work", r -> register(db.get("cu", r.s("cu_idx")), me(r, "m_mem_idx")));
        m.put("/m/event/cu_list.work", Board::coupons);
        m.put("/m/event/cu_use.work", Board::use);
        m.put("/m/event/cu_update.work", Board::use);
        m.put("/m/event/getCom.work", r -> obj("mv", pick(company(r, me(r, "m_mem_idx")), "com_zipcd,com_addr,com_addr_etc,mng_nm,com_nm")));
        m.put("/m/as/as_list.work", Board::asList);
        m.put("/m/as/as_view.work", r -> asView(r, "av", "asImgVoList"));
        m.put("/m/hw/hw_view.work", r -> asView(r, "hv", "inList"));
        m.put("/m/hw/call_view.work", r -> asView(r, "hv", "inList"));
        m.put("/m/product/allProdList_synovel2.do", Board::products);
        m.put("/m/product/allProdList_myProd.do", Board::myProducts);
    }

    // ---- notices and FAQ

    private static String place(String idx) {
        return idx == null || idx.isEmpty() || idx.equals("0") ? "전체" : val(idx);
    }

    private static Map<String, Object> noticeVo(Map<String, String> b) {
        if (b == null) return null;
        Map<String, String> x = withMem(b);
        Map<String, Object> o = pick(x, "br_idx,br_title,reg_dt,mem_nm,br_body,file_do");
        o.put("ji_val", place(b.get("ji_idx")));
        o.put("dp_val", place(b.get("dp_idx")));
        o.put("tp", "1");
        o.putAll(fileCols(b, "br_file"));
        return o;
    }

    private static Map<String, Object> faqVo(Map<String, String> f) {
        if (f == null) return null;
        Map<String, Object> o = pick(withMem(f), "br_re_idx,br_re_title,reg_dt,ji_val,dp_val,mem_nm,br_re_body,file_do");
        o.put("tp", "3");
        o.putAll(fileCols(f, "br_re_file"));
        return o;
    }

    /** The FAQ list rows, the blank key holding the entry's title (what the FAQ adapters show). */
    private static List<Map<String, String>> faqs(Req r) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> f : newest(db.all("faq"), "br_re_idx")) if (found(r, f, "br_re_title", "br_re_body")) l.add(f);
        return l;
    }

    private static List<Object> faqRows(List<Map<String, String>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> f : l) {
            Map<String, Object> o = pick(withMem(f), "reg_dt,ji_val,dp_val");
            o.put("br_idx", f.get("br_re_idx"));
            o.put("", f.get("br_re_title"));
            out.add(o);
        }
        return out;
    }

    /**
     * The notice list of the member's company (branch/department "0" reach everyone); the FAQ tab sends
     * the same parameters and reads the same rows, and the system FAQ (brList) rides along.
     */
    static Object notices(Req r) {
        Map<String, String> m = me(r, "");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> b : newest(db.all("brd"), "br_idx")) {
            if (m == null || !b.get("com_idx").equals(m.get("com_idx")) || !found(r, b, "br_title", "br_body")) continue;
            boolean all = "0".equals(m.get("rank_idx"));
            boolean ji = place(b.get("ji_idx")).equals("전체") || b.get("ji_idx").equals(m.get("ji_idx"));
            boolean dp = place(b.get("dp_idx")).equals("전체") || b.get("dp_idx").equals(m.get("dp_idx"));
            if (all || (ji && dp)) l.add(b);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : page(l, r)) {
            Map<String, Object> o = pick(b, "br_idx,br_title,reg_dt");
            o.put("ji_val", place(b.get("ji_idx")));
            o.put("dp_val", place(b.get("dp_idx")));
            o.put("", b.get("br_title"));
            rows.add(o);
        }
        return obj("cnt", String.valueOf(l.size()), "bvList", rows, "brList", faqRows(page(faqs(r), r)));
    }

    /**
     * limit/offset/sch_value with the blank key: the system FAQ list, and the company search of the join
     * screen (whose region, the blank key, is empty); both lists are in the answer, cnt counts the one meant.
     */
    static Object faqsOrCompanies(Req r) {
        int[] n = {0};
        List<Object> companies = Accounts.companies(r, n);
        List<Map<String, String>> f = faqs(r);
        boolean company = r.s("").isEmpty();
        return obj("", companies, "brList", faqRows(page(f, r)), "cnt", String.valueOf(company ? n[0] : f.size()));
    }

    static Object noticeInsert(Req r) {
        Map<String, String> m = me(r, "");
        Map<String, String> c = m == null ? null : db.get("com", m.get("com_idx"));
        if (c == null || r.s("br_title").isEmpty()) return result(0);
        Map<String, String> b = row("com_idx", c.get("com_idx"), "mem_idx", m.get("mem_idx"), "ji_idx", r.s("ji_idx"),
                "dp_idx", r.s("dp_idx"), "br_title", r.s("br_title"), "br_body", r.s("br_body"), "reg_id", r.s("reg_id"),
                "reg_dt", now("yyyy-MM-dd"));
        attach(r, b, "br_file", c.get("mem_do"));
        db.add("brd", b);
        return result(1);
    }

    /** A system FAQ entry (its title and body arrive under the blank key, so that value is what is kept). */
    static Object faqInsert(Req r) {
        Map<String, String> m = me(r, "");
        Map<String, String> f = row("mem_idx", m == null ? "" : m.get("mem_idx"), "br_re_title", r.s(""), "br_re_body", r.s(""),
                "reg_id", r.s("reg_id"), "reg_dt", now("yyyy-MM-dd"));
        attach(r, f, "br_re_file", "faq");
        db.add("faq", f);
        return result(1);
    }

    /** An entry of the 문의 (FAQ) board written in the app; a reply names the entry it answers (br_re_idx). */
    static Object faqWrite(Req r) {
        Map<String, String> m = me(r, "reg_id");
        if (r.s("br_re_title").isEmpty()) return result(0);
        db.add("faq", row("mem_idx", m == null ? "" : m.get("mem_idx"), "br_up_idx", r.s("br_re_idx"),
                "br_re_title", r.s("br_re_title"), "br_re_body", r.s("br_re_body"), "reg_id", r.s("reg_id"), "reg_dt", now("yyyy-MM-dd")));
        return result(1);
    }

    // ---- news

    private static Object news(Req r) {
        List<Map<String, String>> l = newest(db.where("news", "use_yn", "Y"), "ps_idx");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> n : page(l, r)) {
            Map<String, Object> o = pick(n, "ps_idx,ps_br_idx,m_mem_idx,ps_title,reg_id,ps_body,reg_dt,ps_cnt,use_yn");
            o.putAll(fileCols(n, "ps_file"));
            rows.add(o);
        }
        return obj("cnt", String.valueOf(l.size()), "pvList", rows);
    }

    private static Object newsView(Req r) {
        Map<String, String> n = db.get("news", r.s("ps_idx"));
        if (n == null) return obj("pv", null);
        n.put("ps_cnt", String.valueOf(num(n.get("ps_cnt")) + 1));
        Map<String, Object> o = pick(n, "ps_idx,ps_title,reg_dt,ps_body,ps_cnt");
        o.putAll(fileCols(n, "ps_file"));
        for (int i = 1; i <= 3; i++) o.put("br_file" + i, o.get("ps_file" + i));
        return obj("pv", o);
    }

    // ---- events and coupons

    /** Events running today, or those already over. */
    static List<Map<String, String>> events(boolean current) {
        String today = now("yyyy-MM-dd");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> e : newest(db.all("ev"), "ev_idx")) {
            if ("N".equals(e.get("ev_yn"))) continue;
            boolean over = e.get("ev_ed_dt").compareTo(today) < 0;
            if (current ? !over && e.get("ev_st_dt").compareTo(today) <= 0 : over) l.add(e);
        }
        return l;
    }

    /** result: the coupon exists; result2: the member already has it; result3: it was given now. */
    private static Object register(Map<String, String> cu, Map<String, String> m) {
        if (cu == null || m == null) return obj("result", 0, "result2", 0, "result3", 0);
        if (db.first("mycu", "cu_idx", cu.get("cu_idx"), "m_mem_idx", m.get("mem_idx")) != null) {
            return obj("result", 1, "result2", 1, "result3", 0);
        }
        db.add("mycu", row("cu_idx", cu.get("cu_idx"), "m_mem_idx", m.get("mem_idx"), "use_yn", "N", "reg_dt", now("yyyy-MM-dd")));
        return obj("result", 1, "result2", 0, "result3", 1);
    }

    private static Object coupons(Req r) {
        Map<String, String> m = me(r, "m_mem_idx");
        List<Map<String, String>> l = m == null ? new ArrayList<>() : newest(db.where("mycu", "m_mem_idx", m.get("mem_idx")), "mc_idx");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : page(l, r)) {
            Map<String, String> x = new LinkedHashMap<>(db.get("cu", c.get("cu_idx")));
            x.putAll(c);
            rows.add(pick(x, "cu_idx,cu_code,cu_tp,cu_nm,cu_st_dt,cu_ed_dt,m_mem_idx,use_yn,reg_dt"));
        }
        return obj("cnt", String.valueOf(l.size()), "cuList", rows);
    }

    private static Object use(Req r) {
        Map<String, String> m = me(r, "m_mem_idx");
        Map<String, String> c = m == null ? null : db.first("mycu", "cu_idx", r.s("cu_idx"), "m_mem_idx", m.get("mem_idx"), "use_yn", "N");
        if (c == null) return result(0);
        c.put("use_yn", "Y");
        for (String k : "com_zipcd,com_addr,com_addr_etc".split(",")) c.put(k, r.s(k));
        c.put("use_dt", now("yyyy-MM-dd"));
        return result(1);
    }

    // ---- after-sales (one row per request; its products, faults and notes kept as the form sends them:
    // pd_idx "a|b", bigPoorList "x|y", smallPoorList "1,2|3", unique_bigo "note |note")

    static Object asInsert(Req r) {
        Map<String, String> m = me(r, "");
        if (m == null || r.s("pd_idx").isEmpty()) return obj("asResult", 0);
        Map<String, String> v = view(m);
        List<String> small = new ArrayList<>();
        for (String s : r.s("smallPoorList").split("[|,]")) if (!s.isEmpty()) small.add(val(s));
        db.add("as", row("mem_idx", m.get("mem_idx"), "tp", "2", "hw_regdt", now("yyyy-MM-dd"), "cus_nm", m.get("mem_nm"),
                "cus_com_nm", v.get("com_nm"), "cus_hp", r.s(""), "cus_telnum", r.s("cus_telnum"), "cus_zipcode", r.s("cus_zipcode"),
                "cus_addr", "", "cus_addr_etc", "", "visit_day1", r.s("visit_day1"), "visit_time1", r.s("visit_time1"),
                "visit_time2", r.s("visit_time2"), "pd_idx", r.s("pd_idx"), "bigPoorList", r.s("bigPoorList"),
                "smallPoorList", r.s("smallPoorList"), "unique_bigo", r.s("unique_bigo"),
                "poor_small_goods_str", String.join(",", small), "hw_status", "접수", "last_dt", ""));
        m.put("cus_telnum", r.s("cus_telnum"));
        m.put("cus_zipcode", r.s("cus_zipcode"));
        return obj("asResult", 1);
    }

    private static String part(String s, int i) {
        String[] a = (s == null ? "" : s).split("\\|", -1);
        return i < a.length ? a[i].trim() : "";
    }

    private static Object asList(Req r) {
        Map<String, String> m = me(r, "m_mem_id");
        List<Map<String, String>> l = m == null ? new ArrayList<>() : newest(db.where("as", "mem_idx", m.get("mem_idx")), "hw_idx");
        List<Map<String, String>> p = page(l, r);
        List<Object> pds = new ArrayList<>();
        for (Map<String, String> a : p) {
            for (String pd : a.get("pd_idx").split("\\|")) {
                Map<String, String> x = db.get("pd", pd.trim());
                pds.add(obj("hw_idx", a.get("hw_idx"), "pd_nm", x == null ? "" : x.get("pd_nm")));
            }
        }
        return obj("cnt", String.valueOf(l.size()), "asList", list(p, "hw_idx,tp,hw_regdt,poor_small_goods_str,hw_status,last_dt"),
                "asPdList", pds);
    }

    private static Object asView(Req r, String head, String items) {
        Map<String, String> a = db.get("as", r.s("hw_idx"));
        List<Object> rows = new ArrayList<>();
        if (a != null) {
            String[] pds = a.get("pd_idx").split("\\|");
            for (int i = 0; i < pds.length; i++) {
                Map<String, String> x = db.get("pd", pds[i].trim());
                rows.add(obj("pd_nm", x == null ? "" : x.get("pd_nm"), "poor_big_goods", part(a.get("bigPoorList"), i),
                        "poor_small_goods", part(a.get("smallPoorList"), i), "unique_bigo", part(a.get("unique_bigo"), i),
                        "re_unique_bigo", null, "hw_memo", part(a.get("unique_bigo"), i), "hw_re_memo", null));
            }
        }
        return obj(head, a == null ? null : pick(a, CUS), items, rows,
                "bigPoorList", list(db.where("comm", "comm_code", "big"), "comm_idx,comm_val"),
                "smallPoorList", list(db.where("comm", "comm_code", "small"), "comm_idx,comm_val,comm_up_idx"));
    }

    // ---- products (categories cate1 > cate2 > cate3 in the code table)

    private static String image(Req r, Map<String, String> p) {
        String img = p.getOrDefault("pd_sub_img", "");
        return img.isEmpty() ? "" : "http://" + r.host + "/dev/upload/prod/" + img;
    }

    private static List<Object> productRows(Req r, List<Map<String, String>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : page(l, r)) out.add(obj("pd_idx", p.get("pd_idx"), "pd_nm", p.get("pd_nm"), "pd_sub_img", image(r, p)));
        return out;
    }

    private static Object products(Req r) {
        String c1 = r.has("idx_1") ? r.s("idx_1") : r.s("fst_cate");
        String c2 = r.has("idx_2") ? r.s("idx_2") : r.s("scd_cate");
        String c3 = r.has("idx_3") ? r.s("idx_3") : r.s("thd_cate");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> p : db.all("pd")) {
            if (!found(r, p, "pd_nm")) continue;
            if (!(c1.isEmpty() || c1.equals("0") || c1.equals(p.get("cate1")))) continue;
            if (!(c2.isEmpty() || c2.equals("0") || c2.equals(p.get("cate2")))) continue;
            if (c3.isEmpty() || c3.equals("0") || c3.equals(p.get("cate3"))) l.add(p);
        }
        String cols = "comm_val,comm_idx";
        return obj("cdMstList", list(db.where("comm", "comm_code", "cate1"), cols),
                "cdMstList2", list(db.where("comm", "comm_code", "cate2", "comm_up_idx", c1), cols),
                "cdMstList3", list(db.where("comm", "comm_code", "cate3", "comm_up_idx", c2), cols),
                "cnt", String.valueOf(l.size()), "voList", productRows(r, l));
    }

    /** The products the member bought (buy rows). */
    private static Object myProducts(Req r) {
        Map<String, String> m = me(r, "m_mem_id");
        List<Map<String, String>> l = new ArrayList<>();
        if (m != null) {
            for (Map<String, String> b : db.where("buy", "mem_idx", m.get("mem_idx"))) {
                Map<String, String> p = db.get("pd", b.get("pd_idx"));
                if (p != null && found(r, p, "pd_nm")) l.add(p);
            }
        }
        return obj("cnt", String.valueOf(l.size()), "pvList", productRows(r, l));
    }
}
