/*
 * Owns the SessionManager for one SessionPanel and forwards type, load and listen calls to it.
 * Every refresh from the manager, including each title update, makes the panel re-read the
 * manager's sessions. start() registers the listener and reloads; stop() removes the listener.
 */
package com.tencent.qcloud.uikit.business.session.presenter;

import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.common.IUIKitUICallback;

/**
 * Connects a SessionPanel with its SessionManager: loads the conversations and refreshes the
 * panel whenever the manager's list changes.
 */
public class SessionPresenter {
    public SessionManager mManager = new SessionManager();
    private SessionPanel mPanel;

    public SessionPresenter(SessionPanel panel) {
        this.mPanel = panel;
        mManager.setRefreshCallback(new IUIKitUICallback() {
            @Override
            public void onSuccess(Object data) {
                mPanel.refreshData();
            }

            @Override
            public void onFail(Object error) {
            }
        });
    }

    public void setType(int type) {
        mManager.setType(type);
    }

    public void loadSession() {
        mManager.loadSession();
    }

    public void start() {
        mManager.startListen();
        mManager.loadSession();
    }

    public void stop() {
        mManager.stopListen();
    }
}
