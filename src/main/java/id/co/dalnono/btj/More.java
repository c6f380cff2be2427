/*
 * Opens the Weather screen when the CITYWEATHER view on the more layout is tapped; the listener is
 * bound once, in onCreate, after the layout is set.
 */
package id.co.dalnono.btj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The more section: its entry opens Weather. */
public class More extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        findViewById(R.id.CITYWEATHER).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(More.this, Weather.class));
            }
        });
    }
}
