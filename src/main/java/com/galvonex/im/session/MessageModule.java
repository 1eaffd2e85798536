package com.galvonex.im.session;

import androidx.fragment.app.Fragment;

import com.melvenix.android.ui.homemain.menu.MenuType;

import modules.HomeModule;

/**
 * The MESSAGE tab of the main screen: its fragment is the list of the user's chats.
 */
public class MessageModule extends HomeModule {

    @Override
    public String getKey() {
        return MenuType.MESSAGE.getStaticKey();
    }

    @Override
    public Fragment newForeground() {
        return new SessionListFragment();
    }
}
