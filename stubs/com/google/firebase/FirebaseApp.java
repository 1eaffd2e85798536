// Stand-in for FirebaseApp (firebase-common is not served), also under the obfuscated name
// p(Context) for initializeApp. There is no Firebase project here: the app object is only made once.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** initializeApp */
    public static FirebaseApp p(Context context) {
        return initializeApp(context);
    }
}
