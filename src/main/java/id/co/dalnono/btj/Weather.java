/*
 * Shows the weather, the local date and a clock for a city picked from a spinner. When a network
 * is active, onCreate fetches a JSON city list with getJSONUrl in the background, fills the
 * spinner from it and loads a default feed through cuaca. Each selection passes the city's WOEID
 * to cuaca and uses the city's TIME_ZONE to set the clock and the date label. cuaca gets an RSS
 * document through GetWeather and writes the condition text, the temperature and an icon. Both
 * background tasks touch views only in onPostExecute, and every view is looked up after
 * setContentView.
 */
package id.co.dalnono.btj;

import adapter.GetWeather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

@SuppressLint("NewApi")
public class Weather extends ActionBarActivity{
    private Thread dateTimeThread;
    /**
     * Date label, found in onCreate and rewritten on each spinner selection in the form "day, d
     * MMM yyyy".
     */
    TextView time;
	/**
	 * Holds the first yweather:condition element of the latest parsed feed, overwritten by every
	 * cuaca result that gets this far.
	 */
	Node condition;
	Node forecast;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);
       
        time = (TextView)findViewById(R.id.textView20);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			// Network calls below run in AsyncTasks, off the main thread; permitting everything
			// would also keep StrictMode from throwing on one made on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
        // With no active connection nothing else is set up: the spinner stays empty and no feed is
        // fetched.
        if(cek_internet(this)){
        final Spinner spin = (Spinner)findViewById(R.id.spinner);
        final String url = "http://apps.airport-operator.example/mobi/json/weer/btj";
        // The city list is fetched in the background and the spinner is filled on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {
                return getJSONUrl(url);
            }

            @Override
            protected void onPostExecute(String json) {
        try {
			// If the download failed, getJSONUrl returns an empty string and this constructor
			// throws, so the catch only logs and the spinner stays unset. Each element needs all
			// four keys, because getString throws on a missing one and that drops the whole list.
			JSONArray data = new JSONArray(json);
			final ArrayList<HashMap<String, String>> cities = new ArrayList<HashMap<String, String>>();
					 
			for (int i = 0; i < data.length(); i++){JSONObject c = data.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("AIRPORT_CODE", c.getString("AIRPORT_CODE"));
			map.put("CITY_NAME", c.getString("CITY_NAME"));
			map.put("WOEID", c.getString("WOEID"));
			map.put("TIME_ZONE", c.getString("TIME_ZONE"));
			cities.add(map);
			}
					 
			SimpleAdapter sAdap;	
			// Only CITY_NAME is shown, bound into the ColName view of the show row layout; the
			// other keys stay in the maps for the listener to read.
			sAdap = new SimpleAdapter(Weather.this, cities, R.layout.show,new String[] {"CITY_NAME"}, new int[] { R.id.ColName});
			spin.setAdapter(sAdap);
		    	  spin.setOnItemSelectedListener(new OnItemSelectedListener() {
		        
		    		  public void onItemSelected(AdapterView<?> parent, View selectedItemView,int position, long id) {
		                  // position indexes cities directly, because the adapter was built
		                  // from this same list in the same order.
		                  String CITY_NAME = cities.get(position).get("CITY_NAME");
		                  String WOEID = cities.get(position).get("WOEID");
		                  String timezone = cities.get(position).get("TIME_ZONE");
		                  // u=c asks the feed for Celsius values, which matches the unit that
		                  // cuaca appends to the temperature.
		                  cuaca("http://weather.yahooapis.com/forecastrss?w="+WOEID+"&u=c");
		                 
		                  TextClock clk = (TextClock)findViewById(R.id.textClock2);
		                  clk.setTimeZone(timezone);
		                  TextView cityLabel=(TextView) findViewById(R.id.textView16);
		                  // This changes the default zone for the whole process, so later date
		                  // code anywhere in the app that sets no zone of its own uses the
		                  // selected city's zone.
		                  TimeZone.setDefault(TimeZone.getTimeZone(timezone));
		                  // "EEE" gives the abbreviated day name. The next pattern
		                  // gives day number, abbreviated month and four-digit year, both in the
		                  // city's zone.
		                  SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
		                  dayFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		                  
		                  SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
		                  dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		 
		                  // Both formatters read this one instant, so the day name and the date
		                  // cannot fall on different sides of a midnight.
		                  Date d = new Date();
		               	  String hari = dayFormat.format(d);
		               	  String Tanggal = dateFormat.format(d);
		               	  time.setText(hari + ", "+Tanggal);
		               	  cityLabel.setText(CITY_NAME);
		    		  }
		        	
		    		  public void onNothingSelected(AdapterView<?> parent) {
		        	
		    			  Toast.makeText(Weather.this, "Your Selected : " + "Nothing", Toast.LENGTH_SHORT).show();
		    		  }
		      	});
        // Loads a fixed feed right after the listener is set. When a selection also calls cuaca,
        // both tasks write the same views and whichever finishes last wins.
        cuaca("http://weather.yahooapis.com/forecastrss?w=1040779&u=c");
        
        } catch (JSONException e) {
			e.printStackTrace();}
            }
        }.execute();
    }
	// gambar cuaca
    }
    /**
     * Returns at once, and the result is applied later on the UI thread. Calls can overlap; each
     * one writes the same three views and the condition field.
     */
    public void cuaca(final String url){
	  		  
	  final TextView weather1=(TextView) findViewById(R.id.textView17);
	  final TextView temp=(TextView) findViewById(R.id.textView18);
	  final ImageView imagecuaca =(ImageView)findViewById(R.id.imageView4);
	  // The feed is fetched in the background and the views are filled on the UI thread, in the
	  // order of the calls. A failed fetch leaves all null, which also ends in the catch below.
	  new AsyncTask<Void, Void, Document>() {
		  @Override
		  protected Document doInBackground(Void... args) {
			  try {
				  // Any exception from GetWeather becomes a null Document here, so onPostExecute
				  // has to cope with null.
				  GetWeather weather = new GetWeather();
				  return weather.ambilData(url);
			  } catch (Exception e) {
				  return null;
			  }
		  }

		  @Override
		  protected void onPostExecute(Document all) {
	  try{
	  String tampungcuaca;
	  String tampungsuhu;
	  int code;
	  // item(0) takes the first matching element. A feed with none gives null, and the dereference
	  // on the next line throws into the catch, leaving the views as they were.
	  condition = all.getElementsByTagName("yweather:condition").item(0);  
	  forecast = all.getElementsByTagName("yweather:forecast").item(0);
	  
	  tampungcuaca = condition.getAttributes().getNamedItem("text").getNodeValue();
	  tampungsuhu = condition.getAttributes().getNamedItem("temp").getNodeValue();
	  // The code is parsed before any view is set, so a missing or non-numeric code leaves the
	  // text, the temperature and the icon all unchanged.
	  code = Integer.parseInt(condition.getAttributes().getNamedItem("code").getNodeValue());
	  weather1.setText(tampungcuaca);
	  temp.setText(tampungsuhu+" \u00b0c");
	  // Each code from 0 to 47 picks one drawable, and some codes share one: 3 and 8, 4 and 45, 30
	  // and 44, 37 and 47. Any other value, for example 48, shows na.
	  if(code==0){
  	  imagecuaca.setImageResource(R.drawable.tornado);}
  	  	  else if(code==1){
  	  imagecuaca.setImageResource(R.drawable.tropicalstorm);
  	  }else if(code==2){
  	  	imagecuaca.setImageResource(R.drawable.hurricane);
  	  }else if(code==3){
  	  	imagecuaca.setImageResource(R.drawable.servethundersotms);
  	  }else if(code==4){
  	  	imagecuaca.setImageResource(R.drawable.thunderstorms);
  	  }else if(code==5){
  	  	imagecuaca.setImageResource(R.drawable.mixedrainandsnow);
  	  }else if(code==6){
  	  	imagecuaca.setImageResource(R.drawable.mixedrainandsleet);
  	  }else if(code==7){
  	  	imagecuaca.setImageResource(R.drawable.mixedsnowandsleet);
  	  }
  	  else if(code==8){
  	  	imagecuaca.setImageResource(R.drawable.servethundersotms);
  	  }
  	  else if(code==9){
  	  	imagecuaca.setImageResource(R.drawable.drizzle);
  	  }
  	  else if(code==10){
  	  	imagecuaca.setImageResource(R.drawable.freezingrain);
  	  }
  	  else if(code==11){
  	  	imagecuaca.setImageResource(R.drawable.showers1);
  	  }
  	  else if(code==12){
  	  	imagecuaca.setImageResource(R.drawable.showers2);
  	  }
  	  else if(code==13){
  	  	imagecuaca.setImageResource(R.drawable.snowflurries);
  	  }
  	  else if(code==14){
  	  	imagecuaca.setImageResource(R.drawable.lightsnowshowers);
  	  }
  	  else if(code==15){
  	  	imagecuaca.setImageResource(R.drawable.blowingsnow);
  	  }
  	  else if(code==16){
  	  	imagecuaca.setImageResource(R.drawable.snow);
  	  }
  	  else if(code==17){
  	  		imagecuaca.setImageResource(R.drawable.hail);
  	  	  }
  	  else if(code==18){
  	  		imagecuaca.setImageResource(R.drawable.sleet);
  	  }
  	  else if(code==19){
  	  		imagecuaca.setImageResource(R.drawable.dust);
  	  }
  	  else if(code==20){
  	  		imagecuaca.setImageResource(R.drawable.foggy);
  	  		
  	  }
  	  else if(code==21){
  	  		imagecuaca.setImageResource(R.drawable.haze);
  	  	  }
  	  else if(code==22){
  	  		imagecuaca.setImageResource(R.drawable.smoky);
  	  	  }
  	  else if(code==23){
  	  		imagecuaca.setImageResource(R.drawable.blustery);
  	  }
  	  else if(code==24){
  	  		imagecuaca.setImageResource(R.drawable.windy);
  	  		
  	  }
  	  else if(code==25){
  	  		imagecuaca.setImageResource(R.drawable.cold);
  	  		
  	  }
  	  else if(code==26){
  	  		imagecuaca.setImageResource(R.drawable.cloudy);
  	  		
  	  }
  	  else if(code==27){
  	  		imagecuaca.setImageResource(R.drawable.mostlycloudynight);
  	  		
  	  }
  	  else if(code==28){
  	  		imagecuaca.setImageResource(R.drawable.mostlycloudyday);
  	  		
  	  }
  	  else if(code==29){
  	  		imagecuaca.setImageResource(R.drawable.partlycloudynight);
  	  		
  	  }
  	  else if(code==30){
  	  		imagecuaca.setImageResource(R.drawable.partlycloudy);
  	  		
  	  }
  	  else if(code==31){
  	  		imagecuaca.setImageResource(R.drawable.clearnight);
  	  		
  	  }
  	  else if(code==32){
  	  	imagecuaca.setImageResource(R.drawable.sunny);
  	  	
  	  }
  	  else if(code==33){
  	  		imagecuaca.setImageResource(R.drawable.fairnight);
  	  		
  	  }
  	  else if(code==34){
  	  		imagecuaca.setImageResource(R.drawable.fairday);
  	  		
  	  }
  	  else if(code==35){
  	  		imagecuaca.setImageResource(R.drawable.mixedrainandhail);
  	  		
  	  }
  	  else if(code==36){
  	  		imagecuaca.setImageResource(R.drawable.hot);
  	  		
  	  }
  	  else if(code==37){
  	  		imagecuaca.setImageResource(R.drawable.issolatedthundershowers);
  	  		
  	  }
  	  else if(code==38){
  	  		imagecuaca.setImageResource(R.drawable.scatteredthunderstorms1);
  	  		
  	  }
  	  else if(code==39){
  	  		imagecuaca.setImageResource(R.drawable.scatteredthunderstorms2);
  	  		
  	  }
  	  else if(code==40){
  	  		imagecuaca.setImageResource(R.drawable.scatteredshowers);
  	  		
  	  }
  	  else if(code==41){
  	  		imagecuaca.setImageResource(R.drawable.heavysnow);
  	  		
  	  }
  	  else if(code==42){
  	  		imagecuaca.setImageResource(R.drawable.scatteredsnowshowers);
  	  		
  	  }
  	  else if(code==43){
  	  		imagecuaca.setImageResource(R.drawable.heavysnow2);
  	  		
  	  }
  	  else if(code==44){
  	  		imagecuaca.setImageResource(R.drawable.partlycloudy);
  	  		
  	  }
  	  else if(code==45){
  	  		imagecuaca.setImageResource(R.drawable.thunderstorms);
  	  		
  	  }
  	  else if(code==46){
  	  		imagecuaca.setImageResource(R.drawable.snowshowers);
  	  		
  	  }
  	  else if(code==47){
  	  		imagecuaca.setImageResource(R.drawable.issolatedthundershowers);
  	  		
  	  }else{
  	  		imagecuaca.setImageResource(R.drawable.na);
  	  		} 
	  }catch(Exception e){}
		  }
	  }.execute();
												}

	  /**
	   * True only when an active network exists and reports itself connected; false when there is
	   * no active network at all.
	   */
	  public boolean cek_internet(Context context) {
	    	  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	  NetworkInfo info = cm.getActiveNetworkInfo();
	    	  return info != null && info.isConnected();
	  }
	  /**
	   * Blocks the calling thread, and here it is called only from doInBackground. Lines are
	   * joined with no separator, which leaves the JSON valid. On a non-200 status or an I/O error
	   * it returns whatever was appended so far, usually an empty string.
	   */
	  public String getJSONUrl(String url) {
  		StringBuilder str = new StringBuilder();
  		HttpClient client = new DefaultHttpClient();
  		HttpGet httpGet = new HttpGet(url);
  		try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) { 
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						str.append(line);}
				}else{Log.e("Log", "Failed to download result..");}
  			} catch (ClientProtocolException e) {
				e.printStackTrace();
  			} catch (IOException e) {
				e.printStackTrace();
  			} finally {
				// This releases the connection whether the body was read to its end or not.
				client.getConnectionManager().shutdown();
  			}
	  		return str.toString();
  	  }
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item){
		  switch (item.getItemId()){
		  case android.R.id.home:
			  // Up navigation starts More as a new activity instead of finishing this one; the
			  // item is still passed to super afterwards.
			  Intent more = new Intent(Weather.this, More.class);startActivity(more);
			  break;
		  }
		  return super.onOptionsItemSelected(item);
  }
}
