/*
 * Implemented by login views that LoginPresenter notifies about the phone-not-bound error.
 */
package account.login;

public interface PhoneNotBoundListener {
    void onPhoneNotBound();
}
