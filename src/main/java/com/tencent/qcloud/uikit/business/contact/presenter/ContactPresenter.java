package com.tencent.qcloud.uikit.business.contact.presenter;

import com.tencent.qcloud.uikit.business.contact.model.ContactManager;
import com.tencent.qcloud.uikit.business.contact.view.ContactMainPanel;
import com.tencent.qcloud.uikit.common.IUIKitUICallback;

/**
 * Loads the panel's rows through its own ContactManager (built with the panel's Context so the
 * list can be saved locally) and refreshes the panel when they arrive.
 */
public class ContactPresenter {
    public ContactManager manager;
    private ContactMainPanel mPanel;

    public ContactPresenter(ContactMainPanel panel) {
        this.mPanel = panel;
        this.manager = new ContactManager(panel.getContext());
    }

    public void loadContact() {
        manager.loadFriendsByType(mPanel.getType(), new IUIKitUICallback() {
            @Override
            public void onSuccess(Object data) {
                mPanel.refreshData(manager.getContactProvider().dataSource);
            }

            @Override
            public void onFail(Object error) {
                mPanel.refreshData(manager.getContactProvider().dataSource);
            }
        });
        // loadFriendsByType empties the list at once; show that even if no answer comes.
        mPanel.refreshData(manager.getContactProvider().dataSource);
    }
}
