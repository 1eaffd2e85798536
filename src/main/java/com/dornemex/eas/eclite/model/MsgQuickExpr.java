/*
 * Pairs an expression id with the id of the person who used it, using value equality so the same
 * reaction compares equal wherever it is stored.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A quick reaction a person put on a message; equal when expression and person are.
 */
public class MsgQuickExpr implements Serializable {
    public String exprId;
    public String personId;

    public MsgQuickExpr(String exprId, String personId) {
        this.exprId = exprId;
        this.personId = personId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgQuickExpr)) {
            return false;
        }
        MsgQuickExpr that = (MsgQuickExpr) o;
        return TextUtils.equals(exprId, that.exprId) && TextUtils.equals(personId, that.personId);
    }

    @Override
    public int hashCode() {
        // Combines the hashes as exprId times 31 plus personId, with a null counting as 0, so
        // objects that equals treats as equal hash alike.
        return (exprId == null ? 0 : exprId.hashCode()) * 31 + (personId == null ? 0 : personId.hashCode());
    }
}
