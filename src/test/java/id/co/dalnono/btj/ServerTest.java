package id.co.dalnono.btj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Runs each test against the stand-in server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Stops the stand-in, so that every request fails as on an unreachable server. */
    void goDown() {
        server.stop(0);
    }

    /**
     * Stops the stand-in and lets connections in without ever answering them, as on a stalled
     * network, until the returned socket is closed or ten seconds pass.
     */
    ServerSocket stall() throws IOException {
        server.stop(0);
        final ServerSocket stalled = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    stalled.close();
                } catch (IOException e) {
                }
            }
        }, 10000);
        return stalled;
    }

    /**
     * Waits until the AsyncTasks queued so far have run, one after another as AsyncTask runs them,
     * then idles the main looper so that what they fetched shows.
     */
    static void finishTasks() throws Exception {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                return null;
            }
        }.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The values under key of the rows that a SimpleAdapter or ArrayAdapter holds. */
    static List<String> rows(Adapter adapter, String key) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof Map ? (String) ((Map<?, ?>) item).get(key) : item.toString());
        }
        return rows;
    }
}
