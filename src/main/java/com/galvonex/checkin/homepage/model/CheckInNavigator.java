package com.galvonex.checkin.homepage.model;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.activity.MyCompanyActivity;

/**
 * Check-in entry points that lead elsewhere first.
 */
public final class CheckInNavigator {

    private CheckInNavigator() {
    }

    /** In the personal space with several companies: pick the company to check in for. */
    public static void openCompanySelect(Activity activity) {
        activity.startActivity(new Intent(activity, MyCompanyActivity.class));
    }
}
