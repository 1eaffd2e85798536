package com.galvonex.contact.adapters;

import java.util.List;

import yzj.multitype.MultiTypeAdapter;

/**
 * The org search list: persons, departments, section titles and the show-more row, each drawn by
 * the binder registered for its class.
 */
public class OrganSearchAdapter extends MultiTypeAdapter {

    public OrganSearchAdapter(List<?> items) {
        super(items);
    }
}
