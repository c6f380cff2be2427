/*
 * Shows a list of names loaded from a JSON endpoint, and opening an entry starts Hotels_Detail
 * with that entry's ID. onCreate checks the network with isconnected and, if online, runs
 * JSONParse: onPreExecute shows a progress dialog, doInBackground posts an empty form and reads
 * the body into the result field, and onPostExecute closes the dialog and parses result into rows.
 * Each row keeps NAME for display and ID wrapped in "::" so the click handler can recover it from
 * the row's text. The up button in the action bar returns to Guides.
 */
package id.co.dalnono.btj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Hotels extends ActionBarActivity{
	private StringBuilder sb = null;
	private String result = null;
	private InputStream is = null;
	ListView list;
	private JSONArray jArray;
	/**
	 * Each map holds a NAME and a wrapped ID, appended once for each parsed object; the list's
	 * adapter reads from it directly.
	 */
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();


	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subguide);
		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		list = (ListView) findViewById(R.id.SUBGUIDELISTVIEW);

		if (!isconnected()) {
			Toast.makeText(this, "No internet connection",Toast.LENGTH_LONG).show();
		} else {
			new JSONParse().execute();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			// After starting Guides, the call still falls through to the superclass handler.
			case android.R.id.home: Intent back=new Intent(Hotels.this,Guides.class);
				startActivity(back);

		}
		return super.onOptionsItemSelected(item);
	}
	private boolean isconnected() {

		ConnectivityManager connMgr = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Unlike Home's check, a network that is still connecting counts as connected here.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			return true;
		else
			return false;
	}

	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Hotels.this);
			pDialog.setMessage("Getting Data ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://apps.airport-operator.example/mobi/json/reisgids/009/21");
				// The list of pairs is empty, so the POST carries an empty form body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

			} catch (Exception e) {
				publishProgress("Error in http connection");
			}

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				sb = new StringBuilder();
				// The first line is read before the loop; on an empty body readLine gives null and
				// the text becomes "null\n", which later fails to parse and shows "Data not
				// Available".
				sb.append(reader.readLine() + "\n");
				String line = "0";
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();
			} catch (Exception e) {
				publishProgress("Error converting result");
			} finally {
				try { is.close(); } catch (Exception e) {}
			}
			// The data reaches onPostExecute through the result field, not through the return
			// value, so json there is always null.
			return null;
		}
		@Override
		protected void onProgressUpdate(String... message) {
			// A toast needs the UI thread, so the errors above are shown from here.
			Toast.makeText(getApplicationContext(), message[0], Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onPostExecute(JSONObject json) {
			// The dialog is closed before parsing so that it also goes away when parsing fails.
			pDialog.dismiss();
			try {
				jArray = new JSONArray(result);
				JSONObject json_data = null;

				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);

					String NAME=json_data.getString("NAME");
					String ID=json_data.getString("ID");
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put("NAME",NAME);
					// Example: ID 7 is stored as "::7::", giving a row text such as "{ID=::7::,
					// NAME=Grand}" in whichever key order the map prints.
					map.put("ID","::"+ID+"::");
					rows.add(map);
					// The adapter is rebuilt over the whole of rows on each pass, so the last
					// pass holds every row.
					ListAdapter adapter = new SimpleAdapter(Hotels.this, rows,
							R.layout.subguide_text, new String[] {"NAME"}, new int[] {R.id.TEXTSUBGUIDE});
					list.setAdapter(adapter);


					AnimationSet set = new AnimationSet(true);

					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(500);
					set.addAnimation(animation);

					animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
					);
					animation.setDuration(100);
					set.addAnimation(animation);

					// Each row starts its fade-in and slide-down after a delay of half the
					// animation's duration, so the rows appear one after another.
					LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
					list.setLayoutAnimation(controller);

					list.setTextFilterEnabled(true);

					list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position,
												long id) {
							// The row's text is the map's toString; splitting "{ID=::7::,
							// NAME=Grand}" on "::" gives "{ID=", "7" and ", NAME=Grand}", so
							// parts[1] is "7" in either key order, as long as NAME holds no "::".
							String row = list.getItemAtPosition(position).toString();
							String parts[]=row.split("::");
							Intent in = new Intent(Hotels.this, Hotels_Detail.class);
							Bundle b=new Bundle();
							b.putString("ID",parts[1]);
							in.putExtras(b);




							startActivity(in);
						}
					});


				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Data not Available",Toast.LENGTH_SHORT).show();
			}


		}
	}
}
