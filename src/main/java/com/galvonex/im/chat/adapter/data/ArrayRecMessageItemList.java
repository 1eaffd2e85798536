package com.galvonex.im.chat.adapter.data;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;

/** The messages picked in a chat's multi-select, in the order they were picked. */
public class ArrayRecMessageItemList extends ArrayList<RecMessageItem> {
}
