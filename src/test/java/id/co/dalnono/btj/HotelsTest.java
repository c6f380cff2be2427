/*
 * Covers the hotels path: Guides opens Hotels, which lists the served hotels, and a tapped row
 * opens Hotels_Detail with that hotel's ID. It also checks the toasts for an unknown ID, no
 * network and a stopped server, and that the up button returns to Guides.
 */
package id.co.dalnono.btj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HotelsTest extends ServerTest {

    @Test
    public void guidesOpensHotels() {
        Guides guides = Robolectric.setupActivity(Guides.class);
        guides.findViewById(R.id.HOTELS).performClick();
        assertEquals(Hotels.class.getName(), shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotelsListsServedHotelsAndOpensTheTappedOne() throws Exception {
        Hotels hotels = Robolectric.setupActivity(Hotels.class);
        ListView list = (ListView) hotels.findViewById(R.id.SUBGUIDELISTVIEW);
        finishTasks();
        assertEquals(Arrays.asList("Hermes Palace Hotel", "Grand Arabia Hotel", "Hotel Medan"),
                rows(list.getAdapter(), "NAME"));

        // Position 1 is the second row, Grand Arabia Hotel, and the test expects its served ID, 2,
        // as the extra.
        shadowOf(list).performItemClick(1);
        Intent sent = shadowOf(hotels).getNextStartedActivity();
        assertEquals(Hotels_Detail.class.getName(), sent.getComponent().getClassName());
        assertEquals("2", sent.getStringExtra("ID"));

        // Built with the captured intent, so Hotels_Detail reads the same ID and the stub server
        // returns only the hotels.tsv row with ID 2.
        Hotels_Detail detail = Robolectric.buildActivity(Hotels_Detail.class, sent).setup().get();
        finishTasks();
        assertEquals("Grand Arabia Hotel", text(detail, R.id.HOTELNAME));
        assertEquals("Jl. Ahmad Yani 51, Banda Aceh", text(detail, R.id.HOTELADDRESS));
    }

    @Test
    public void unknownHotelShowsToast() throws Exception {
        // The assertion expects no row with ID 99, so the server answers [] and reading the first
        // object fails.
        Robolectric.buildActivity(Hotels_Detail.class, new Intent().putExtra("ID", "99")).setup();
        finishTasks();
        assertEquals("Data not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineHotelsShowsToast() {
        goOffline();
        Robolectric.setupActivity(Hotels.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsToasts() throws Exception {
        // With the server stopped, every connection is refused. Three toasts follow, so the checks
        // use showedToast, which looks at every toast shown, rather than only the latest one.
        goDown();
        Robolectric.setupActivity(Hotels.class);
        finishTasks();
        assertTrue(ShadowToast.showedToast("Error in http connection"));
        assertTrue(ShadowToast.showedToast("Error converting result"));
        assertTrue(ShadowToast.showedToast("Data not Available"));
    }

    @Test
    public void upOpensGuides() {
        goOffline();
        Hotels hotels = Robolectric.setupActivity(Hotels.class);
        shadowOf(hotels).clickMenuItem(android.R.id.home);
        assertEquals(Guides.class.getName(), shadowOf(hotels).getNextStartedActivity().getComponent().getClassName());
    }
}
