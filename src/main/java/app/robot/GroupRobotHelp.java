/*
 * Binds a help button to open the group robot help page through the in-app web route. The page URL
 * and a localized title travel in a Bundle.
 */
package app.robot;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.framework.router.Router2;

import app.AppContext;

import app.util.ResourceUtils;

public class GroupRobotHelp {

    private static void openHelpPage() {
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", getHelpUrl());
        bundle.putString("titleName", ResourceUtils.getString(R.string.group_robot_done_config));
        // Opens with the application context from AppContext, not the button's own context.
        Router2.open(AppContext.getContext(), "gardavex://web/new", bundle);
    }

    static void onHelpClicked() {
        openHelpPage();
    }

    public static void bindHelpButton(View helpBtn) {
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHelpClicked();
            }
        });
    }

    private static String getHelpUrl() {
        // Built at click time from the current server URL plus a fixed path.
        return AppContext.getServerUrl() + "/imbu/help/groupRobot.html";
    }
}
