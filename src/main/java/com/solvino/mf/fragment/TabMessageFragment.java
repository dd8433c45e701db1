/*
 * Shows one session list inside a SessionPanel set up for the tab index given to newInstance. When
 * a session is clicked, it opens a group or one-to-one chat with that session's peer.
 * MessageFragment creates one of these per title and reads sessionPanel directly.
 */
package com.solvino.mf.fragment;

import android.os.Bundle;
import android.view.View;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.im.chat.ChatActivity;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

public class TabMessageFragment extends BaseFragment implements SessionClickListener {
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";

    /**
     * Read in init from the arguments and passed to the panel's setType; it is 0 when no arguments
     * exist.
     */
    private int position;

    /**
     * MessageFragment reads this field to reach the panel's session manager; it is null until
     * initView runs.
     */
    public SessionPanel sessionPanel;

    public static TabMessageFragment newInstance(int index) {
        TabMessageFragment tabFragment = new TabMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, Integer.valueOf(index));
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    public void init() {
        super.init();
        if (getArguments() != null) {
            this.position = ((Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT)).intValue();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_session;
    }

    protected void BackPress(int backtype) {
    }

    public void initView(View view) {
        super.initView(view);

        // The index is handed to the panel before initDefault, and this fragment is registered as
        // its click handler last.
        this.sessionPanel = (SessionPanel) view.findViewById(R.id.session_panel);
        this.sessionPanel.setType(this.position);
        this.sessionPanel.initDefault();
        this.sessionPanel.disPlayTitleBar(false);
        this.sessionPanel.setSessionClick(this);
    }

    public void initData() {
        super.initData();
    }

    public void onSessionClick(SessionInfo sessionInfo) {
        if (sessionInfo.isGroup()) {
            ChatActivity.startGroupChat(getActivity(), sessionInfo.getPeer());
        } else {
            ChatActivity.startC2CChat(getActivity(), sessionInfo.getPeer());
        }
    }
}
