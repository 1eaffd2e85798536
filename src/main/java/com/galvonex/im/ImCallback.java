package com.galvonex.im;

import android.content.res.Resources;
import android.widget.PopupWindow;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;
import java.util.Map;

/**
 * A chat screen as its message rows see it: the persons of the chat, their nicknames, the chat type
 * and the screen's resources.
 */
public interface ImCallback {
    List<PersonDetail> getPersonDetails();

    void setPersonDetails(List<PersonDetail> details);

    Map<String, PersonDetail> getPersonMap();

    void setPopupWindow(PopupWindow popupWindow);

    Map<String, String> getNicknameMap();

    boolean canAtAll();

    int getChatType();

    int getStatusBarHeight();

    Resources getContextResources();
}
