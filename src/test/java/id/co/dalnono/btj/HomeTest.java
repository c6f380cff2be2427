/*
 * Drives Home and the screens it leads to under Robolectric against the stub server, which
 * ServerTest starts fresh for each test. Fetches run as AsyncTasks whose results arrive on the
 * main looper, so tests that read fetched data call finishTasks after setup. Tests that assert
 * right after setup, without finishTasks, check what is shown while the activity is created, such
 * as the offline texts.
 */
package id.co.dalnono.btj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTest {

    @Test
    public void dateIsTodayInJakarta() {
        Home home = Robolectric.setupActivity(Home.class);
        // The expected date is formatted in Asia/Jakarta rather than the host's zone, so it holds
        // wherever the test runs, since near midnight the two days can differ.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        assertEquals(format.format(new Date()), text(home, R.id.DATE));
    }

    @Test
    public void weatherShowsConditionTemperatureAndIcon_andToastWithoutCondition() throws Exception {
        Home home = Robolectric.setupActivity(Home.class);
        finishTasks();
        assertEquals("Partly Cloudy", text(home, R.id.WEATHER));
        assertEquals("30 \u00b0c", text(home, R.id.DERAJAT));
        ImageView icon = (ImageView) home.findViewById(R.id.imageView);
        // getCreatedFromResId names the drawable resource the image was loaded from, so the check
        // is made against partlycloudy rather than by comparing pixels.
        assertEquals(R.drawable.partlycloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The assertions expect this feed to lack a yweather:condition element; the stub server
        // leaves it out when weather.tsv has no row for the w value. A toast appears and the
        // earlier condition stays on screen.
        home.cuaca("http://weather.yahooapis.com/forecastrss?w=1939873&u=c");
        finishTasks();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Partly Cloudy", text(home, R.id.WEATHER));
    }

    @Test
    public void offlineWeatherAsksForConnection() {
        // This must come before setup: with no finishTasks, the offline text and the missing
        // suggestion adapter must already be set while the activity is created.
        goOffline();
        Home home = Robolectric.setupActivity(Home.class);
        assertEquals("Check Your Internet Connection", text(home, R.id.WEATHER));
        assertEquals(null, ((AutoCompleteTextView) home.findViewById(R.id.autoCompleteTextViewhome)).getAdapter());
    }

    @Test
    public void stalledNetworkLeavesTheScreenFree() throws Exception {
        // stall accepts connections on port 80 but never answers them, so a fetch on the main
        // thread would block setup; the 5000 ms bound checks that setup returned without waiting.
        ServerSocket stalled = stall();
        long start = System.currentTimeMillis();
        Robolectric.setupActivity(Home.class);
        assertTrue(System.currentTimeMillis() - start < 5000);
        // Closing the socket makes the pending request fail, so finishTasks can return and the
        // failure toast is shown; without this it would wait for stall's ten-second timer.
        stalled.close();
        finishTasks();
        assertEquals("Not connected internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionsAreServedNamesSorted() throws Exception {
        Home home = Robolectric.setupActivity(Home.class);
        finishTasks();
        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.autoCompleteTextViewhome);
        // The names are sorted as strings, character by character: Gate 10 comes before Gate 2
        // because '1' is less than '2' at the sixth character. With a null key, rows uses each
        // item's toString.
        assertEquals(Arrays.asList("Baggage Claim", "Gate 1", "Gate 10", "Gate 2", "Money Changer", "Prayer Room",
                "Taxi Stand"), rows(search.getAdapter(), null));
        // A threshold of 1 means suggestions appear after the first typed character.
        assertEquals(1, search.getThreshold());
    }

    @Test
    public void searchListsMatchingNames() throws Exception {
        Home home = Robolectric.setupActivity(Home.class);
        ((AutoCompleteTextView) home.findViewById(R.id.autoCompleteTextViewhome)).setText("gate 1");
        home.findViewById(R.id.SEARCHHOME).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        // The space arrives already encoded, and SearchHome appends the extra to its URL as it is.
        assertEquals("gate%201", sent.getStringExtra("search"));

        SearchHome results = Robolectric.buildActivity(SearchHome.class, sent).setup().get();
        finishTasks();
        ListView list = (ListView) results.findViewById(R.id.SUBGUIDELISTVIEW);
        // The stub server decodes the path back to gate 1, lowercases it and keeps the names that
        // contain it. Gate 2 drops out, and the order is that of names.txt, not sorted as the
        // suggestions are.
        assertEquals(Arrays.asList("Gate 10", "Gate 1"), rows(list.getAdapter(), "NAME"));
    }

    @Test
    public void failedSearchLeavesListEmptyWithToast() throws Exception {
        // '<' and '>' are not legal in a URI, so the request can't be built and fetch returns an
        // empty body. Parsing that body throws JSONException, and the list is bound to no rows.
        Intent sent = new Intent().putExtra("search", "<gate>");
        SearchHome results = Robolectric.buildActivity(SearchHome.class, sent).setup().get();
        finishTasks();
        assertEquals(0, ((ListView) results.findViewById(R.id.SUBGUIDELISTVIEW)).getCount());
        assertEquals("Data not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionButtonsOpenTheirScreens() {
        Home home = Robolectric.setupActivity(Home.class);
        // The two arrays pair by index: each button's click is checked against the screen at the
        // same position.
        int[] buttons = {R.id.FLIGHTS, R.id.SHOPDINE, R.id.GUIDES, R.id.MORE};
        Class<?>[] screens = {Flights.class, ShopDine.class, Guides.class, More.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes intents off the queue in order, so each check sees only
            // the click just made.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void secondBackPressExits() {
        Home home = Robolectric.setupActivity(Home.class);
        home.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press starts an intent with the home category and finishes Home.
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void flightsListsServedFlights() throws Exception {
        // The ListView is looked up before finishTasks, but its adapter is read afterwards, once
        // the fetched rows have been bound.
        ListView flights = (ListView) Robolectric.setupActivity(Flights.class).findViewById(R.id.SUBGUIDELISTVIEW);
        finishTasks();
        assertEquals(Arrays.asList("GA 141 Jakarta 10:30", "JT 397 Medan 13:15", "QZ 8047 Kuala Lumpur 16:40"),
                rows(flights.getAdapter(), "NAME"));
    }

    @Test
    public void shopDineListsServedShops() throws Exception {
        ListView shops = (ListView) Robolectric.setupActivity(ShopDine.class).findViewById(R.id.SUBGUIDELISTVIEW);
        finishTasks();
        assertEquals(Arrays.asList("Aceh Coffee Corner", "Batik Shop", "Mie Aceh Restaurant"),
                rows(shops.getAdapter(), "NAME"));
    }
}
