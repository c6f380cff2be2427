package id.co.dalnono.btj;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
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
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // The server answers [] for an unknown ID, so getJSONObject(0) throws.
            JSONObject hotel = new JSONArray(SearchHome.fetch(
                    "http://apps.airport-operator.example/mobi/json/reisgids/009/21/" + getIntent().getStringExtra("ID")))
                    .getJSONObject(0);
            ((TextView) findViewById(R.id.HOTELNAME)).setText(hotel.getString("NAME"));
            ((TextView) findViewById(R.id.HOTELADDRESS)).setText(hotel.getString("ADDRESS"));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Data not Available", Toast.LENGTH_SHORT).show();
        }
    }
}
