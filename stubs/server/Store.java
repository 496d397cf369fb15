// Stand-in for the app's server (backend stand-in): the in-memory tables. Every row is a map of text
// values; each table has one key column whose number is given on insert.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** table=key column. */
    private static final String TABLES = "com=com_idx,comm=comm_idx,mem=mem_idx,wifi=wf_idx,vac=vac_idx,"
            + "vwant=v_want_idx,late=lt_idx,want=wk_want_idx,work=wk_idx,brd=br_idx,faq=br_re_idx,news=ps_idx,"
            + "ev=ev_idx,cu=cu_idx,mycu=mc_idx,pd=pd_idx,buy=buy_idx,as=hw_idx,de=de_idx,dm=dm_idx,cdm=cdm_idx,"
            + "svr=svr_idx,cloud=cloud_idx,sjc=sjc_idx,sh=sh_idx,no=no_idx";

    private final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Integer> next = new HashMap<>();

    Store() {
        for (String kv : TABLES.split(",")) {
            String[] a = kv.split("=");
            keys.put(a[0], a[1]);
            tables.put(a[0], new LinkedHashMap<>());
            next.put(a[0], 1);
        }
        // Member numbers start at 101, apart from the "0"/"1" flags the app posts under blank keys.
        next.put("mem", 101);
    }

    String key(String table) {
        return keys.get(table);
    }

    /** Stores the row; a row without its key gets the next number. */
    Map<String, String> add(String table, Map<String, String> row) {
        String k = keys.get(table);
        String id = row.get(k);
        if (id == null || id.isEmpty()) {
            id = String.valueOf(next.get(table));
            row.put(k, id);
        }
        try {
            next.put(table, Math.max(next.get(table), Integer.parseInt(id) + 1));
        } catch (NumberFormatException ignored) {
        }
        tables.get(table).put(id, row);
        return row;
    }

    Map<String, String> get(String table, String id) {
        return id == null ? null : tables.get(table).get(id);
    }

    boolean del(String table, String id) {
        return id != null && tables.get(table).remove(id) != null;
    }

    List<Map<String, String>> all(String table) {
        return new ArrayList<>(tables.get(table).values());
    }

    /** Rows whose columns equal the given values: where("mem", "com_idx", "1", "rank_idx", "2"). */
    List<Map<String, String>> where(String table, String... colVal) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : tables.get(table).values()) {
            boolean ok = true;
            for (int i = 0; i < colVal.length; i += 2) {
                if (!colVal[i + 1].equals(r.get(colVal[i]))) ok = false;
            }
            if (ok) out.add(r);
        }
        return out;
    }

    Map<String, String> first(String table, String... colVal) {
        List<Map<String, String>> l = where(table, colVal);
        return l.isEmpty() ? null : l.get(0);
    }
}
