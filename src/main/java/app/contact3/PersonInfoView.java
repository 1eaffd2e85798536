/*
 * Person profile view: details with the bound phone, an avatar, follow state, end of loading and a
 * no-network state.
 */
package app.contact3;

import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.PersonInfo;

public interface PersonInfoView {
    void showPersonInfo(PersonInfo person, String bindPhone);

    void showAvatar(Bitmap bitmap);

    void hideLoading();

    void setFollowed(boolean followed);

    void showNoNetwork();
}
