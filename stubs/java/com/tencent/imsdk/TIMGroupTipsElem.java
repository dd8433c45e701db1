// Stand-in for the Tencent IM SDK (com.tencent.imsdk): group tips element (nothing here produces one; tests may build it).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<>();

    public TIMGroupTipsElem(List<TIMGroupTipsElemGroupInfo> infos) {
        groupInfoList.addAll(infos);
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
