/*
 * Inflates the session panel, gives its list a SessionAdapter and creates the presenter, whose
 * manager pushes changes back through refreshData. Attaching to a window starts listening and
 * loads; detaching stops listening. Becoming visible or gaining window focus reloads again.
 * initDefault must be called to install the row click handler.
 */
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.mf.R;
import com.tencent.qcloud.uikit.business.session.presenter.SessionPresenter;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

/**
 * The IM conversation list of one type (0 all, 1 C2C, 2 Group). Reloads while attached when new
 * messages arrive and each time its window is shown again.
 */
public class SessionPanel extends LinearLayout {
    public SessionPresenter mPresenter;
    private TextView mTitleBar;
    private ListView mSessionList;
    /**
     * Created with the panel so the list has an adapter before any data arrives.
     */
    private SessionAdapter mAdapter = new SessionAdapter();
    private SessionClickListener mSessionClickListener;

    public SessionPanel(Context context) {
        super(context);
        initViews();
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SessionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.uikit_session_panel, this);
        mTitleBar = (TextView) findViewById(R.id.session_title_bar);
        mSessionList = (ListView) findViewById(R.id.session_list);
        mSessionList.setAdapter(mAdapter);
        // Done last because the presenter registers a callback that calls refreshData, which uses
        // mAdapter.
        mPresenter = new SessionPresenter(this);
    }

    public void setType(int type) {
        mPresenter.setType(type);
    }

    public void initDefault() {
        mSessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSessionClickListener != null) {
                    // getItem reads the manager's live list, so the listener gets the SessionInfo
                    // currently at that position.
                    mSessionClickListener.onSessionClick(mAdapter.getItem(position));
                }
            }
        });
        mPresenter.loadSession();
    }

    public void disPlayTitleBar(boolean show) {
        mTitleBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSessionClick(SessionClickListener listener) {
        this.mSessionClickListener = listener;
    }

    public void refreshData() {
        // Hands the manager's own list to the adapter each time; setDatas then notifies the list.
        mAdapter.setDatas(mPresenter.mManager.getSessions());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the message listener at most once and loads the conversations.
        mPresenter.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.stop();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Reloads each time the window is shown again, picking up unread counts that changed
            // while it was hidden.
            mPresenter.loadSession();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            mPresenter.loadSession();
        }
    }
}
