// Stand-in for the Tencent IM SDK (com.tencent.imsdk): group manager; the only group is the seeded "交友群".
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMState;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    /** The groups the logged-in user is in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        String me = IMState.loginUser();
        if (me == null) {
            cb.onError(IMState.ERR_NOT_LOGIN, "未登录");
            return;
        }
        List<TIMGroupBaseInfo> groups = new ArrayList<>();
        if (IMState.inGroup(me)) {
            groups.add(new TIMGroupBaseInfo(IMState.GROUP_ID, IMState.GROUP_NAME, "", "Public"));
        }
        cb.onSuccess(groups);
    }
}
