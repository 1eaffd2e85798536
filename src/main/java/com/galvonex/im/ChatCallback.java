package com.galvonex.im;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.Map;

/**
 * A screen that shows chat messages with their quick expressions (reactions): it knows the persons
 * of the chat, by id, so a reaction can name who put it.
 */
public interface ChatCallback {
    Map<String, PersonDetail> getQuickExprContext();
}
