// Stand-in for the Tencent IM SDK (com.tencent.imsdk): base class of message elements.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
