// Stand-in for the Tencent IM SDK (com.tencent.imsdk): message element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, GroupTips, GroupSystem, SNSTips
}
