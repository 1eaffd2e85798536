package ia;

import android.content.Context;

/**
 * Asks the profile page on the app's bus to dial a number: a() is the context, b() the number.
 */
public class PhoneCallEvent {
    private final Context context;
    private final String phone;

    public PhoneCallEvent(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public Context a() {
        return context;
    }

    public String b() {
        return phone;
    }
}
