/*
 * Turns a message's flat list of quick expressions into one entry per expression, each paired with
 * the persons who put it, and makes the small TextView shown for each entry. buildExprList groups
 * the entries in first-put order and resolves each person id through the given map, then the
 * cache, then a placeholder named by the id. createExprView then draws one such pair, or the add
 * entry.
 */
package com.galvonex.im;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.MsgQuickExpr;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.DensityUtils;

/**
 * The quick expressions (reactions) under a message: grouped by expression in the order they were
 * first put, each with the persons who put it, and the small views that show them. The entry
 * "_add_" (no persons) is the "+" that opens the message's menu to add one.
 */
public final class QuickExprBuilder {
    /**
     * An expression id that createExprView draws as the "+" entry instead of as an expression with
     * names.
     */
    public static final String ADD = "_add_";

    private QuickExprBuilder() {
    }

    /** Expressions with their persons; persons unknown to the map or the cache are named by id. */
    public static List<Pair<String, List<PersonDetail>>> buildExprList(List<MsgQuickExpr> exprs, Map<String, PersonDetail> persons) {
        List<Pair<String, List<PersonDetail>>> out = new ArrayList<>();
        // A null list gives an empty result, never null.
        if (exprs == null) {
            return out;
        }
        // The LinkedHashMap's insertion order is the order in which each expression first appears:
        // entries [👍 by a, ❤ by b, 👍 by c] give [(👍, [a, c]), (❤, [b])].
        Map<String, List<PersonDetail>> grouped = new LinkedHashMap<>();
        for (MsgQuickExpr expr : exprs) {
            // Null entries and entries without an expression id are dropped.
            if (expr == null || TextUtils.isEmpty(expr.exprId)) {
                continue;
            }
            List<PersonDetail> list = grouped.get(expr.exprId);
            if (list == null) {
                list = new ArrayList<>();
                grouped.put(expr.exprId, list);
            }
            // Each entry adds one person, so the same person putting the same expression twice is
            // listed twice.
            list.add(personOf(expr.personId, persons));
        }
        for (Map.Entry<String, List<PersonDetail>> e : grouped.entrySet()) {
            out.add(new Pair<>(e.getKey(), e.getValue()));
        }
        return out;
    }

    /**
     * Gives the same result as buildExprList, returned as a raw list.
     */
    public static List filterQuickExprs(List<MsgQuickExpr> exprs, Map<String, PersonDetail> persons) {
        return buildExprList(exprs, persons);
    }

    /**
     * Never returns null. The map is asked first, the cache only for a non-empty id, and otherwise
     * a new PersonDetail carries the id as both id and name.
     */
    private static PersonDetail personOf(String personId, Map<String, PersonDetail> persons) {
        PersonDetail p = persons == null ? null : persons.get(personId);
        if (p == null && !TextUtils.isEmpty(personId)) {
            p = Cache.getPersonDetail(personId);
        }
        if (p == null) {
            p = new PersonDetail();
            p.id = personId;
            p.name = personId;
        }
        return p;
    }

    /** "👍 Alice, Bob"; the add entry is "+" and opens the message's menu through the long-press listener. */
    public static View createExprView(Activity activity, ViewGroup parent, int side, int index, Pair expr,
                                      RecMessageItem item, List all, View.OnLongClickListener menuListener, boolean addEnabled) {
        TextView view = new TextView(activity);
        // Padding is 6 dp at the sides and half that above and below; the text is 12 sp.
        int pad = DensityUtils.dp2px(activity, 6);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextSize(12);
        String exprId = (String) expr.first;
        // The add entry carries the message as its tag, where the listener can read it. It is GONE
        // when adding is disabled, and a tap calls the long-press listener with this view.
        if (ADD.equals(exprId)) {
            view.setText("+");
            view.setTag(item);
            view.setVisibility(addEnabled ? View.VISIBLE : View.GONE);
            if (menuListener != null) {
                view.setOnClickListener(menuListener::onLongClick);
            }
            return view;
        }
        StringBuilder names = new StringBuilder();
        List<PersonDetail> persons = (List<PersonDetail>) expr.second;
        if (persons != null) {
            for (PersonDetail p : persons) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                // Names are joined with ", "; a person without a name shows its id.
                names.append(TextUtils.isEmpty(p.name) ? p.id : p.name);
            }
        }
        view.setText(EmojiUtils.replaceCodes(exprId) + " " + names);
        return view;
    }

    public static View createQuickExprView(Activity activity, ViewGroup parent, int side, int index, Pair expr,
                                           RecMessageItem item, List all, View.OnLongClickListener menuListener, boolean addEnabled) {
        return createExprView(activity, parent, side, index, expr, item, all, menuListener, addEnabled);
    }
}
