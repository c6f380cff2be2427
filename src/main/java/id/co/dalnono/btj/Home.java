/*
 * Builds the home screen: today's date in Jakarta time, buttons that open other screens, a weather
 * panel and a search box with name suggestions. onCreate sets the date and listeners, then checks
 * the network with cek_internet; when online it calls cuaca, which loads a weather feed through
 * GetWeather and fills the panel, and starts a second task that posts to a JSON endpoint and loads
 * sorted names into the search box. Both tasks fetch in the background and touch views only in
 * onPostExecute, handing data over through fields such as is and result. The search button passes
 * the typed text to SearchHome, and onBackPressed exits only on a second press within two seconds.
 */
package id.co.dalnono.btj;

import adapter.GetWeather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Home extends Activity {
    TextView weather1;
    Node condition;
    Node forecast;
    TextView temp;
    public String tes;
    /**
     * Shared by the suggestion task: the background step sets is and result, and onPostExecute
     * reads result afterwards on the UI thread.
     */
    InputStream is=null;
    String result=null;
    String line=null;
    /**
     * Static, so it is shared by every Home instance; it starts at 0, which makes the first back
     * press always show the toast.
     */
    private static long back_pressed;
    final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
        TextView weather1=(TextView)findViewById(R.id.WEATHER);
        TextView temp=(TextView)findViewById(R.id.DERAJAT);
        Button schedule=(Button)findViewById(R.id.FLIGHTS);

        // Sets the default zone for the whole process, so the formatters below, and any created
        // later, use Jakarta time whatever zone the device is in.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        final TextView date=(TextView)findViewById(R.id.DATE);
        // The text is the short weekday name, a comma, then day, short month and four-digit year,
        // all in the device's default locale.
        SimpleDateFormat dayFormat=new SimpleDateFormat("EEE");
        SimpleDateFormat dateFormat=new SimpleDateFormat("d MMM yyyy");
        Date d=new Date();
        String day=dayFormat.format(d);
        String Date1=dateFormat.format(d);
        date.setText(day+", "+Date1);
        // Both HTTP calls below run in AsyncTasks, off the UI thread. This permissive policy would
        // also let a call on the UI thread through.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
       schedule.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent sch=new Intent(Home.this,Flights.class);
                startActivity(sch);
            }
        });

       final Button shop=(Button)findViewById(R.id.SHOPDINE);
       shop.setOnClickListener(new View.OnClickListener(){


           @Override
           public void onClick(View v) {
               Intent sch=new Intent(Home.this,ShopDine.class);
               startActivity(sch);
           }
       });

        final Button direction=(Button)findViewById(R.id.GUIDES);
        direction.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent sch=new Intent(Home.this,Guides.class);
                startActivity(sch);
            }
        });

        final Button more=(Button)findViewById(R.id.MORE);
        more.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent sch=new Intent(Home.this,More.class);
                startActivity(sch);
            }
        });
        final AutoCompleteTextView search=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewhome);
        search.setDropDownBackgroundResource(R.color.background_material_dark);

        // When offline, neither task starts and the weather views show a message instead.
        if(cek_internet(Home.this)){
            // The weather request and the suggestion request below run independently and may
            // finish in either order.
            this.cuaca("http://weather.yahooapis.com/forecastrss?w=23424846&u=c");

            // The names are fetched in the background and the suggestions are set on the UI thread.
            new AsyncTask<Void, String, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://apps.airport-operator.example/mobi/json/havenvaart/btj");
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                Log.e("Pass 1", "connection success ");
            } catch (Exception e) {
                publishProgress("Not connected internet");
            }

            try
            {
                // The body is decoded as ISO-8859-1 through an 8-character buffer. If the request
                // above failed, is is still null, so this throws, "Fail 2" is logged and result
                // stays null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                result = sb.toString();
                Log.e("Pass 2", "connection success ");
            }
            catch(Exception e)
            {
                Log.e("Fail 2", e.toString());
            }
            finally
            {
                // Closing a null stream throws, and that exception is dropped here.
                try { is.close(); } catch (Exception e) {}
            }
            return null;
            }

            @Override
            protected void onProgressUpdate(String... message) {
                // A toast needs the UI thread, so the failed request is reported from here.
                Toast.makeText(getApplicationContext(), message[0], Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onPostExecute(Void done) {
            try
            {
                // result must be a JSON array of objects that each have a NAME key; a bad body or
                // a missing key ends in the catch, which logs "Fail 3" and leaves the search box
                // without suggestions.
                JSONArray JA = new JSONArray(result);
                String[] str1 = new String[JA.length()];
                for (int i = 0; i < JA.length(); i++) {
                    JSONObject json = JA.getJSONObject(i);
                    str1[i] =json.getString("NAME");
                }

                AutoCompleteTextView text=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewhome);
                List<String> list = new ArrayList<String>();
                for(int i=0;i<str1.length;i++)
                {
                    list.add(str1[i]);

                }
                // Natural String order, which is case-sensitive, so "Zed" sorts before "apple".
                Collections.sort(list);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item,list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // With a threshold of 1, suggestions appear after the first typed character.
                text.setThreshold(1);
                text.setAdapter(dataAdapter);
            }
            catch(Exception e)
            {
                Log.e("Fail 3", e.toString());
            }
            }
            }.execute();
    }else {
    weather1.setText("Check Your Internet Connection");
    temp.setText("");

    }
        Button searchbutton=(Button)findViewById(R.id.SEARCHHOME);
        searchbutton.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Bundle b=new Bundle();
                // Only spaces are encoded, so "Gate 3 A" becomes "Gate%203%20A"; every other
                // character passes through unchanged under the key "search".
                String query=search.getText().toString().replaceAll(" ","%20");
                b.putString("search",query);
                Intent in=new Intent(Home.this,SearchHome.class);
                in.putExtras(b);
                startActivity(in);
            }
        });




	}

    /**
     * Loads the weather document for url in the background, then shows the current condition text,
     * the temperature in °c and an icon chosen by the condition code. A failed fetch, a missing
     * element or attribute, or a code that is not a number all end in the catch, which shows a
     * "Check Your Internet Connection" toast.
     */
    public void cuaca(final String url){
        // These are looked up again as finals so the task below can reach them; the fields of the
        // same name are not set here.
        final TextView weather1=(TextView)findViewById(R.id.WEATHER);
        final TextView temp=(TextView)findViewById(R.id.DERAJAT);
        final ImageView imagecuaca=(ImageView) findViewById(R.id.imageView);

        // The feed is fetched in the background and the views are filled on the UI thread. A
        // failed fetch leaves all null, which ends in the toast too.
        new AsyncTask<Void, Void, Document>() {
            @Override
            protected Document doInBackground(Void... args) {
                try {
                    GetWeather weather = new GetWeather();
                    return weather.ambilData(url);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Document all) {
       try{
        // Only the first matching element is used; if there is none, item(0) gives null and the
        // next step throws into the catch.
        condition = all.getElementsByTagName("yweather:condition").item(0);
        forecast = all.getElementsByTagName("yweather:forecast").item(0);
        String tampungcuaca = condition.getAttributes().getNamedItem("text").getNodeValue();
        String tampungsuhu =condition.getAttributes().getNamedItem("temp").getNodeValue();
        // A non-numeric code throws NumberFormatException, which the catch turns into the toast.
        int code=Integer.parseInt(condition.getAttributes().getNamedItem("code").getNodeValue());
        weather1.setText(tampungcuaca);
        temp.setText(tampungsuhu+" \u00b0c");

        // Each code from 0 to 47 picks its own drawable, e.g. 32 gives sunny and 31 gives
        // clearnight. Some codes share one image, such as 3 and 8, or 30 and 44. A negative code
        // or one above 47 falls through to na.
        if(code==0){
            imagecuaca.setImageResource(R.drawable.tornado);
        }else if(code==1){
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
        }else if(code==8){
            imagecuaca.setImageResource(R.drawable.servethundersotms);
        }else if(code==9){
            imagecuaca.setImageResource(R.drawable.drizzle);
        }else if(code==10){
            imagecuaca.setImageResource(R.drawable.freezingrain);
        }else if(code==11){
            imagecuaca.setImageResource(R.drawable.showers1);
        }else if(code==12){
            imagecuaca.setImageResource(R.drawable.showers2);
        }else if(code==13){
            imagecuaca.setImageResource(R.drawable.snowflurries);
        }else if(code==14){
            imagecuaca.setImageResource(R.drawable.lightsnowshowers);
        }else if(code==15){
            imagecuaca.setImageResource(R.drawable.blowingsnow);
        }else if(code==16){
            imagecuaca.setImageResource(R.drawable.snow);
        }else if(code==17){
            imagecuaca.setImageResource(R.drawable.hail);
        }else if(code==18){
            imagecuaca.setImageResource(R.drawable.sleet);
        }else if(code==19){
            imagecuaca.setImageResource(R.drawable.dust);
        }else if(code==20){
            imagecuaca.setImageResource(R.drawable.foggy);
        }else if(code==21){
            imagecuaca.setImageResource(R.drawable.haze);
        }else if(code==22){
            imagecuaca.setImageResource(R.drawable.smoky);
        }else if(code==23){
            imagecuaca.setImageResource(R.drawable.blustery);
        }else if(code==24){
            imagecuaca.setImageResource(R.drawable.windy);
        }else if(code==25){
            imagecuaca.setImageResource(R.drawable.cold);
        }else if(code==26){
            imagecuaca.setImageResource(R.drawable.cloudy);
        }else if(code==27){
            imagecuaca.setImageResource(R.drawable.mostlycloudynight);
        }else if(code==28){
            imagecuaca.setImageResource(R.drawable.mostlycloudyday);
        }else if(code==29){
            imagecuaca.setImageResource(R.drawable.partlycloudynight);
        }else if(code==30){
            imagecuaca.setImageResource(R.drawable.partlycloudy);
        }else if(code==31){
            imagecuaca.setImageResource(R.drawable.clearnight);
        }else if(code==32){
            imagecuaca.setImageResource(R.drawable.sunny);
        }else if(code==33){
            imagecuaca.setImageResource(R.drawable.fairnight);
        }else if(code==34){
            imagecuaca.setImageResource(R.drawable.fairday);
        }else if(code==35){
            imagecuaca.setImageResource(R.drawable.mixedrainandhail);
        }else if(code==36){
            imagecuaca.setImageResource(R.drawable.hot);
        }else if(code==37){
            imagecuaca.setImageResource(R.drawable.issolatedthundershowers);
        }else if(code==38){
            imagecuaca.setImageResource(R.drawable.scatteredthunderstorms1);
        }else if(code==39){
            imagecuaca.setImageResource(R.drawable.scatteredthunderstorms2);
        }else if(code==40){
            imagecuaca.setImageResource(R.drawable.scatteredshowers);
        }else if(code==41){
            imagecuaca.setImageResource(R.drawable.heavysnow);
        }else if(code==42){
            imagecuaca.setImageResource(R.drawable.scatteredsnowshowers);
        }else if(code==43) {
            imagecuaca.setImageResource(R.drawable.heavysnow2);
        }else if(code==44) {
            imagecuaca.setImageResource(R.drawable.partlycloudy);
        }else if(code==45) {
            imagecuaca.setImageResource(R.drawable.thunderstorms);
        }else if(code==46) {
            imagecuaca.setImageResource(R.drawable.snowshowers);
        }else if(code==47) {
            imagecuaca.setImageResource(R.drawable.issolatedthundershowers);
        }else{
            imagecuaca.setImageResource(R.drawable.na);
        }
     }catch (Exception e) {
           // Uses the same wording as the offline message, whether the failure was in the network
           // or in parsing.
           Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
       }
            }
        }.execute();
    }

    /**
     * Returns true only when there is an active network and it is connected; with no active
     * network the result is false, and a network that is still connecting also counts as offline.
     */
    public boolean cek_internet(Context cek) {
        ConnectivityManager conek = (ConnectivityManager)cek.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nesInfo = conek.getActiveNetworkInfo();
        return nesInfo != null && nesInfo.isConnected();
    }  @Override
    public void onBackPressed() {

        // Exits only if the last recorded press was under 2000 ms ago: a press at 10000 stores
        // that time, and a second at 11500 passes because 12000 > 11500.
        if (back_pressed + 2000 > System.currentTimeMillis()){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Starts the launcher's home screen in its own task, then the default back handling
            // finishes this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            super.onBackPressed();
        }else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            // Records this press so that the next one within two seconds exits.
            back_pressed = System.currentTimeMillis();
        }
    }}
