/*
 * Sends the typed company name to the comSearch endpoint in an AsyncTask and lists the names from
 * the reply's comList array. Two lists run in parallel: names backs the ArrayAdapter and companies
 * keeps the JSON object at the same index, so a tapped row's position selects its object.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 회사 검색: searches companies by name and returns the picked one to JoinWorkActivity as
 * com_nm, com_idx and mem_do (RESULT_OK).
 */
public class ComSearchActivity extends Activity implements View.OnClickListener {

    private EditText searchEdit;
    /**
     * Backing list of the adapter; it is only changed in place (clear and add), so the adapter
     * keeps reading this same list.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Parallel to names: index i holds the object whose com_nm is shown at row i.
     */
    private List<JSONObject> companies = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_search);
        searchEdit = (EditText) findViewById(R.id.sch_value);
        findViewById(R.id.bt_find).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.comList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes companies directly, which depends on both lists being
                // filled together in onPostExecute.
                JSONObject company = companies.get(position);
                Intent intent = new Intent();
                // optString yields an empty string for a missing key instead of throwing.
                intent.putExtra("com_nm", company.optString("com_nm"));
                intent.putExtra("com_idx", company.optString("com_idx"));
                intent.putExtra("mem_do", company.optString("mem_do"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_find) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sch_value", searchEdit.getText().toString());
            // The search text is sent exactly as typed, even when empty.
            new ComSearchTask(params).execute();
        }
    }

    private class ComSearchTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params;

        ComSearchTask(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ComSearchActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread; the 2 is passed to HttpClient as is, and only the raw
            // reply string is kept for onPostExecute.
            response = new HttpClient().request(UrlBuilder.aioUrl("/m/mem/comSearch.work"), 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Both lists are cleared before parsing, so a failed or empty reply leaves an empty
            // list instead of the previous results.
            names.clear();
            companies.clear();
            try {
                // A reply that is not a JSON object with a comList array throws here and lands in
                // the catch.
                JSONArray comList = new JSONObject(response).getJSONArray("comList");
                for (int i = 0; i < comList.length(); i++) {
                    companies.add(comList.getJSONObject(i));
                    // getString throws when an element lacks com_nm, which ends the loop; entries
                    // parsed before it stay listed.
                    names.add(comList.getJSONObject(i).getString("com_nm"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after a parse error too, so the emptied or partly filled lists are always
            // shown.
            adapter.notifyDataSetChanged();
        }
    }
}
