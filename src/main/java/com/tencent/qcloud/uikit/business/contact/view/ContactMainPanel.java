/*
 * Inflates the contact panel layout, creates a ContactPresenter bound to this panel, and reports
 * list taps to a ContactPanelEvent host. setType passes the type to both the panel and the
 * adapter. init() must run before taps do anything, because it installs the click and long-click
 * listeners. refreshData hands the list it is given straight to the adapter, except for type 1,
 * where it rebuilds the adapter's own row list from headers and their expanded children.
 */
package com.tencent.qcloud.uikit.business.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.mf.R;
import com.tencent.qcloud.uikit.business.contact.model.ContactInfoBean;
import com.tencent.qcloud.uikit.business.contact.presenter.ContactPresenter;
import com.tencent.qcloud.uikit.business.contact.view.event.ContactPanelEvent;

import java.util.List;

/**
 * Contact list of one type: 0 friend requests, 1 friends under their friend-group headers, 2 groups.
 */
public class ContactMainPanel extends LinearLayout {
    public ContactList mContactList;
    public ContactPresenter mPresenter;
    private TextView mTitleBar;
    private EditText mSearch;
    /**
     * Stays 0 until setType runs. In the listeners, 0 suppresses onContactClick; in refreshData, 1
     * selects the header/child rebuild.
     */
    private int type;
    private ContactPanelEvent mEvent;

    public ContactMainPanel(Context context) {
        super(context);
        initViews();
    }

    public ContactMainPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ContactMainPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.uikit_contact_panel, this);
        mTitleBar = (TextView) findViewById(R.id.contact_title_bar);
        mSearch = (EditText) findViewById(R.id.contact_search);
        mContactList = (ContactList) findViewById(R.id.contact_list);
        mPresenter = new ContactPresenter(this);
    }

    public void setType(int type) {
        this.type = type;
        mContactList.getAdapter().setType(type);
    }

    public int getType() {
        return type;
    }

    public void init() {
        mContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current rows. For type 1 these are the flattened
                // headers and expanded children, not the manager's header list.
                ContactInfoBean bean = mContactList.getAdapter().getDatas().get(position);
                if (bean.getHolderType() == 1) {
                    // A header opens or closes its friend group.
                    bean.setExpand(!bean.isExpand());
                    // Rebuilds the rows from the manager's header list so the toggled group's
                    // children appear or disappear; e.g. expanding a header with 3 friends adds 3
                    // rows right after it.
                    refreshData(mPresenter.manager.getContactProvider().dataSource);
                } else if (mEvent != null && type != 0) {
                    mEvent.onContactClick(bean.isGroup(), bean.getIdentifier());
                }
                if (mEvent != null) {
                    mEvent.onItemClick(view, position);
                }
            }
        });
        mContactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactInfoBean bean = mContactList.getAdapter().getDatas().get(position);
                // Returning false for headers, or when there is no host, leaves the long press
                // unconsumed.
                if (bean.getHolderType() == 1 || mEvent == null) {
                    return false;
                }
                mEvent.onLongClick(view, position, bean.getIdentifier());
                return true;
            }
        });
    }

    public void disPlayTitleBar(boolean show) {
        mTitleBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void disPlayEditText(boolean show) {
        mSearch.setVisibility(show ? VISIBLE : GONE);
    }

    public void initDefault() {
        mPresenter.loadContact();
    }

    public void setEvent(ContactPanelEvent event) {
        this.mEvent = event;
        mContactList.getAdapter().setEvent(event);
    }

    /**
     * Types 0 and 2 show the manager's list itself (so removing a row removes it from what the
     * manager saves); type 1 shows each header followed, when expanded, by its friends, whose
     * parent is set to the header's group name.
     */
    public void refreshData(List<ContactInfoBean> dataSource) {
        ContactAdapter adapter = mContactList.getAdapter();
        // For type 1 the adapter's own list is cleared and refilled, so the header list passed in
        // is never shown directly.
        if (type == 1) {
            List<ContactInfoBean> rows = adapter.getDatas();
            rows.clear();
            for (ContactInfoBean header : dataSource) {
                rows.add(header);
                // Collapsed headers add only themselves; e.g. header A (expanded, 2 children) and
                // B (collapsed, 5 children) give rows A, a1, a2, B.
                if (header.isExpand()) {
                    for (ContactInfoBean child : header.getChildList()) {
                        child.setParent(header.getParent());
                        rows.add(child);
                    }
                }
            }
            adapter.setDatas(rows);
        } else {
            adapter.setDatas(dataSource);
        }
        // Runs after either branch so the ListView re-reads its count and rows.
        adapter.notifyDataSetChanged();
    }
}
