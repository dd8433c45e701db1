// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the sub-types of a friendship system element.
package com.tencent.imsdk;

public class TIMSNSSystemType {
    public static final int TIM_SNS_SYSTEM_ADD_FRIEND = 1;
    public static final int TIM_SNS_SYSTEM_DEL_FRIEND = 2;
    public static final int TIM_SNS_SYSTEM_ADD_FRIEND_REQ = 3;
    public static final int TIM_SNS_SYSTEM_DEL_FRIEND_REQ = 4;
}
