/*
 * A ListView that creates one ContactAdapter with the view and installs it from every constructor.
 * getAdapter() returns that adapter with its own type, so callers reach its data and settings
 * without a cast.
 */
package com.tencent.qcloud.uikit.business.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact panel's list; getAdapter() gives its ContactAdapter.
 */
public class ContactList extends ListView {
    private ContactAdapter mAdapter = new ContactAdapter();

    public ContactList(Context context) {
        super(context);
        setAdapter(mAdapter);
    }

    public ContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public ContactList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(mAdapter);
    }

    @Override
    public ContactAdapter getAdapter() {
        return mAdapter;
    }
}
