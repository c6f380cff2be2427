package id.co.dalnono.btj;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the name and address of the hotel whose ID Hotels sent under "ID".
 */
public class Hotels_Detail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotels_detail);
        final String url = "http://apps.airport-operator.example/mobi/json/reisgids/009/21/" + getIntent().getStringExtra("ID");
        // The request runs in the background and the hotel is shown on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {
                return SearchHome.fetch(url);
            }

            @Override
            protected void onPostExecute(String body) {
                try {
                    // The server answers [] for an unknown ID, so getJSONObject(0) throws.
                    JSONObject hotel = new JSONArray(body).getJSONObject(0);
                    ((TextView) findViewById(R.id.HOTELNAME)).setText(hotel.getString("NAME"));
                    ((TextView) findViewById(R.id.HOTELADDRESS)).setText(hotel.getString("ADDRESS"));
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Data not Available", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
