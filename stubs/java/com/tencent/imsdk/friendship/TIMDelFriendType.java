// Stand-in for the Tencent IM SDK (com.tencent.imsdk): how a friend is deleted.
package com.tencent.imsdk.friendship;

public class TIMDelFriendType {
    public static final int TIM_FRIEND_DEL_BOTH = 2;
}
