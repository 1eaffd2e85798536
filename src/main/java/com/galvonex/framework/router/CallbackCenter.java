/*
 * Holds route callbacks between the start of a navigation and its result, keyed by a string id.
 * registerCallback stores a callback with a tag, by default a headless fragment it finds or adds
 * on the calling activity. removeCallback takes one callback back by id. When that fragment is
 * destroyed, removeCallbacksByTag drops every callback still under its tag without calling any of
 * them. Two static concurrent maps, key to tag-and-callback and tag to keys, are shared by all
 * callers, and these methods update both together.
 */
package com.galvonex.framework.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CallbackCenter {
    /**
     * Pending callbacks keyed by the string registerCallback returns, each paired with its tag, or
     * with null when no tag could be found. Entries leave only through removeCallback or
     * removeCallbacksByTag.
     */
    private static Map<String, Pair<Object, route.RouteCallback>> callbacks = new ConcurrentHashMap<>();
    /**
     * Reverse index from tag to the keys registered under it, so a destroyed screen can drop all
     * its callbacks at once. removeCallback takes a key out of its list but leaves the list, even
     * an empty one, until the tag itself is cleared.
     */
    private static Map<Object, List<String>> callbackKeysByTag = new ConcurrentHashMap<>();
    /**
     * Used to add the lifecycle fragment on the main thread when registration happens on another
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes the tag's key list and every callback still stored under those keys, and returns
     * those callbacks without calling them. Keys already taken by removeCallback are skipped. A
     * null or unknown tag gives null, not an empty list.
     */
    static List<route.RouteCallback> removeCallbacksByTag(Object tag) {
        if (tag == null) {
            return null;
        }
        List<String> list = callbackKeysByTag.remove(tag);
        Log.d("CallbackCenter", "clear callback by tag:" + tag + ",callback keys:" + list);
        if (list != null) {
            List<route.RouteCallback> result = new ArrayList<>();
            for (String key : list) {
                Pair<Object, route.RouteCallback> pair = callbacks.remove(key);
                if (pair != null) {
                    result.add(pair.second);
                }
            }
            return result;
        }
        return null;
    }


    /**
     * Returns the key that is later passed to Router2's notify methods, or null when callback is
     * null, in which case nothing is stored. The key is the callback's toString, so registering
     * the same object twice reuses one key: the map entry is replaced and the key appears twice in
     * the tag's list.
     */
    static String registerCallback(Context context, route.RouteCallback callback, Object tag) {
        if (callback == null) {
            return null;
        }
        if (tag == null) {
            // With no tag given, an Activity context is tagged by its lifecycle fragment. Any
            // other context yields null, and the callback then stays until its key is removed.
            tag = getLifeFragment(context);
        }
        String callbackKey = callback.toString();
        if (tag != null) {
            List<String> list = callbackKeysByTag.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                callbackKeysByTag.put(tag, list);
            }
            list.add(callbackKey);
        }
        callbacks.put(callbackKey, new Pair<Object, route.RouteCallback>(tag, callback));
        return callbackKey;
    }

    static route.RouteCallback removeCallback(String callbackKey) {
        if (callbackKey == null) {
            return null;
        }
        Pair<Object, route.RouteCallback> pair = callbacks.remove(callbackKey);
        if (pair != null && pair.first != null) {
            List<String> list = callbackKeysByTag.get(pair.first);
            if (list != null) {
                list.remove(callbackKey);
            }
        }
        return pair == null ? null : pair.second;
    }

    /**
     * Throws IllegalArgumentException for a destroyed activity, and that exception reaches the
     * caller of registerCallback.
     */
    private static Object getLifeFragment(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            checkNotDestroyed(activity);
            if (context instanceof FragmentActivity) {
                return findOrAddSupportLifeFragment(((FragmentActivity) context));
            } else {
                return findOrAddLifeFragment(activity);
            }
        }
        return null;
    }

    @TargetApi(17)
    private static void checkNotDestroyed(Activity activity) {
        // Activity.isDestroyed needs API 17, which the annotation on this method declares.
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    private static Object findOrAddLifeFragment(Activity activity) {
        android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        // Looked up by FRAG_TAG, so an activity reuses one fragment and all of its callbacks share
        // one tag.
        LifeFragment fragment = (LifeFragment) fragmentManager.findFragmentByTag(FRAG_TAG);
        if (fragment == null) {
            fragment = new LifeFragment();
            // Fragment transactions run on the main thread. On any other thread the add is posted,
            // so the returned fragment may not be attached yet, but it still serves as the tag.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction().add(fragment, FRAG_TAG).commitAllowingStateLoss();
            } else {
                LifeFragment finalFragment = fragment;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentManager.beginTransaction().add(finalFragment, FRAG_TAG).commitAllowingStateLoss();
                    }
                });
            }
        }
        return fragment;
    }

    // Headless fragment: drops the callbacks registered for its activity when it is destroyed
    public static class LifeFragment extends Fragment {
        @Override
        public void onDestroy() {
            // The removed callbacks are discarded without being called, so any result still
            // pending for this activity is dropped.
            removeCallbacksByTag(this);
            super.onDestroy();
        }
    }

    private static Object findOrAddSupportLifeFragment(FragmentActivity activity) {
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Same find-or-add as findOrAddLifeFragment, done through the androidx fragment manager.
        SupportLifeFragment fragment = (SupportLifeFragment) fragmentManager.findFragmentByTag(FRAG_TAG);
        if (fragment == null) {
            fragment = new SupportLifeFragment();
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                fragmentManager.beginTransaction().add(fragment, FRAG_TAG).commitAllowingStateLoss();
            } else {
                SupportLifeFragment finalFragment = fragment;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentManager.beginTransaction().add(finalFragment, FRAG_TAG).commitAllowingStateLoss();
                    }
                });
            }
        }
        return fragment;
    }

    /**
     * The same tag name is used in both fragment managers.
     */
    private static final String FRAG_TAG = "CALLBACK_LIFE_FRAG_TAG";

    public static class SupportLifeFragment extends androidx.fragment.app.Fragment {
        @Override
        public void onDestroy() {
            removeCallbacksByTag(this);
            super.onDestroy();
        }
    }
}
