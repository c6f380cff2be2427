package id.co.dalnono.btj;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the names that contain the text Home sent under "search". Flights and ShopDine list the
 * names from their own addresses the same way.
 */
public class SearchHome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subguide);
        final String url = url();
        // The request runs in the background, as in Home, and the list is filled on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {
                return fetch(url);
            }

            @Override
            protected void onPostExecute(String body) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                try {
                    JSONArray JA = new JSONArray(body);
                    for (int i = 0; i < JA.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("NAME", JA.getJSONObject(i).getString("NAME"));
                        rows.add(map);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Data not Available", Toast.LENGTH_SHORT).show();
                }
                ListView list = (ListView) findViewById(R.id.SUBGUIDELISTVIEW);
                list.setAdapter(new SimpleAdapter(SearchHome.this, rows, R.layout.subguide_text,
                        new String[] {"NAME"}, new int[] {R.id.TEXTSUBGUIDE}));
            }
        }.execute();
    }

    /** The address of the JSON array of {"NAME": ...} that this screen lists. */
    protected String url() {
        // The text arrives with its spaces already encoded as %20; an empty one asks for every name.
        return "http://apps.airport-operator.example/mobi/json/havenvaart/btj/" + getIntent().getStringExtra("search");
    }

    /** Posts to url and returns the body read as ISO-8859-1, or "" when the request fails. */
    static String fetch(String url) {
        try {
            return EntityUtils.toString(new DefaultHttpClient().execute(new HttpPost(url)).getEntity(), "iso-8859-1");
        } catch (Exception e) {
            return "";
        }
    }
}
