// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the types of the pendency list and of its entries.
package com.tencent.imsdk.friendship;

public class TIMPendencyType {
    public static final int TIM_PENDENCY_COME_IN = 1;
    public static final int TIM_PENDENCY_SEND_OUT = 2;
    public static final int TIM_PENDENCY_BOTH = 3;
}
