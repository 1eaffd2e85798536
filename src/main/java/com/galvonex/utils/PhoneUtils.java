package com.galvonex.utils;

/** Phone numbers as shown in logs: the middle four digits hidden (138****1234). */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String format(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
