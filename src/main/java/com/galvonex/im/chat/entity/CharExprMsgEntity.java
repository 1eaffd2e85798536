package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Text message written as a character expression: shown large, as spannableString.
 */
public class CharExprMsgEntity extends TextMsgEntity {
    public CharSequence spannableString;

    public CharExprMsgEntity() {
    }

    public CharExprMsgEntity(RecMessageItem item) {
        super(item);
    }
}
