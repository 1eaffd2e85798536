package com.galvonex.im.chat.adapter.data;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

/** The messages picked in a chat's multi-select, in the order they were picked. */
public class ArrayRecMessageItemList extends ArrayList<RecMessageItem> {

    /** Adds the messages not yet picked and keeps the list in send-time order. */
    public void addSortAll(List<RecMessageItem> items) {
        for (RecMessageItem item : items) {
            if (!contains(item)) {
                add(item);
            }
        }
        sort((a, b) -> String.valueOf(a.sendTime).compareTo(String.valueOf(b.sendTime)));
    }
}
