/*
 * Stand-in for the Flutter engine's page container (a host program that is not rebuilt here): the
 * engine would render the Flutter page that the "route" extra names (a page path with its query,
 * as FltPageRouteInterceptor builds it); this page shows the route text and nothing more.
 */
package flutterhost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FlutterPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setText(getIntent().getStringExtra("route"));
        setContentView(route);
    }
}
