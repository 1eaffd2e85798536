package com.melvenix.android.ui;

/**
 * Base of the app's full-screen activities that do not swipe back.
 */
public class MelveNixFragmentActivity extends KDBaseFragmentActivity {
}
