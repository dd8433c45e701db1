package com.tencent.qcloud.uikit.business.contact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows ContactManager loads (requests, group headers with their friends, or groups).
 */
public class ContactProvider {
    public List<ContactInfoBean> dataSource = new ArrayList<>();
}
