package com.melvenix.android.dailog;

import com.dornemex.eas.eclite.model.SendMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helps a merged forward: the messages picked are copied, so the merge can change its copies
 * while the picked ones stay as they were.
 */
public final class MergeMessageHelper {

    private MergeMessageHelper() {
    }

    public static List<SendMessageItem> copyList(List<SendMessageItem> items) {
        List<SendMessageItem> copies = new ArrayList<>(items.size());
        for (SendMessageItem item : items) {
            copies.add((SendMessageItem) item.clone());
        }
        return copies;
    }
}
