package com.galvonex.contact.contactTab.ui;

import androidx.fragment.app.Fragment;

import com.melvenix.android.ui.homemain.menu.MenuType;

import modules.HomeModule;

/**
 * The CONTACTS tab of the main screen: its fragment is the colleague list with the org entry.
 */
public class ContactModule extends HomeModule {

    @Override
    public String getKey() {
        return MenuType.CONTACTS.getStaticKey();
    }

    @Override
    public Fragment newForeground() {
        return new XTColleagueFragmentFeatureV10();
    }
}
