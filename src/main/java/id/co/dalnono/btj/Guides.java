/*
 * Opens the Hotels screen when the HOTELS view on the guides layout is tapped; setContentView must
 * run first, because findViewById can only find that view once the layout is set.
 */
package id.co.dalnono.btj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The guides section: its entry opens Hotels. */
public class Guides extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guides);
        findViewById(R.id.HOTELS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guides.this, Hotels.class));
            }
        });
    }
}
