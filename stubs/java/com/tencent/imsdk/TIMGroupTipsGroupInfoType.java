// Stand-in for the Tencent IM SDK (com.tencent.imsdk): kinds of group-info change in a group tip.
package com.tencent.imsdk;

public enum TIMGroupTipsGroupInfoType {
    Invalid, ModifyName, ModifyFaceUrl
}
