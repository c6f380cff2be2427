/*
 * Covers the weather screen: More opens Weather, whose spinner lists the served cities. Selecting
 * a city fetches its feed into the condition, temperature, icon, date and clock views. Offline, no
 * spinner adapter is set, and the up button returns to More.
 */
package id.co.dalnono.btj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextClock;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherTest extends ServerTest {

    @Test
    public void moreOpensWeather() {
        More more = Robolectric.setupActivity(More.class);
        more.findViewById(R.id.CITYWEATHER).performClick();
        assertEquals(Weather.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensOnFirstCityAndListsServedCities() throws Exception {
        Weather weather = Robolectric.setupActivity(Weather.class);
        finishTasks();
        // The city list, once shown, starts the first city's weather.
        finishTasks();
        Spinner spinner = (Spinner) weather.findViewById(R.id.spinner);
        // The rows keep the order in which the stub server reads cities.tsv.
        assertEquals(Arrays.asList("Banda Aceh", "Jakarta", "Amsterdam", "Jeddah"), rows(spinner.getAdapter(), "CITY_NAME"));
        assertEquals("Thunderstorms", text(weather, R.id.textView17));
        assertEquals("27 \u00b0c", text(weather, R.id.textView18));
    }

    @Test
    public void pickingCityShowsItsWeatherAndTime_unknownWoeidKeepsWeather() throws Exception {
        Weather weather = Robolectric.setupActivity(Weather.class);
        finishTasks();
        Spinner spinner = (Spinner) weather.findViewById(R.id.spinner);
        // Position 2 is Amsterdam. The first city's fetch, started when the list was shown, may
        // still be queued; tasks run in order, so Amsterdam's result is applied last and wins.
        spinner.setSelection(2);
        // Idling delivers the selection to its listener, which queues the fetch that finishTasks
        // then waits for.
        shadowOf(Looper.getMainLooper()).idle();
        finishTasks();
        assertEquals("Amsterdam", text(weather, R.id.textView16));
        assertEquals("Light Snow Showers", text(weather, R.id.textView17));
        assertEquals("1 \u00b0c", text(weather, R.id.textView18));
        ImageView icon = (ImageView) weather.findViewById(R.id.imageView4);
        assertEquals(R.drawable.lightsnowshowers, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy");
        format.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam"));
        // The date is checked in Europe/Amsterdam, the zone the TextClock is set to, so both
        // follow the picked city.
        assertEquals(format.format(new Date()), text(weather, R.id.textView20));
        assertEquals("Europe/Amsterdam", ((TextClock) weather.findViewById(R.id.textClock2)).getTimeZone());

        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        finishTasks();
        assertEquals("Jeddah", text(weather, R.id.textView16));
        // The assertions expect Jeddah's feed to carry no condition, so the city name changes
        // while Amsterdam's condition stays.
        assertEquals("Light Snow Showers", text(weather, R.id.textView17));
    }

    @Test
    public void offlineSpinnerStaysEmpty() {
        goOffline();
        Weather weather = Robolectric.setupActivity(Weather.class);
        // No finishTasks is needed: with no network, the spinner has no adapter right after setup.
        assertNull(((Spinner) weather.findViewById(R.id.spinner)).getAdapter());
    }

    @Test
    public void upOpensMore() {
        goOffline();
        Weather weather = Robolectric.setupActivity(Weather.class);
        shadowOf(weather).clickMenuItem(android.R.id.home);
        assertEquals(More.class.getName(), shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
    }
}
