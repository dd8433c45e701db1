/*
 * Plain data holder for one contact list row; the fields carry no logic, and their meaning comes
 * from the values the loader sets and ContactAdapter reads.
 */
package com.tencent.qcloud.uikit.business.contact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact list row. Saved with Gson by ContactManager, so the field names stay as they are.
 * holderType 1 = friend-group header (parent = group name, childList = its friends);
 * type 0 = friend request row (yanz tells its state), 1 = friend, 2 = group.
 */
public class ContactInfoBean {
    private String identifier;
    /**
     * ContactAdapter shows the identifier instead when this is null or empty.
     */
    private String name;
    /**
     * Picture address that Glide loads into the row icon.
     */
    private String url;
    private String sign;
    private String parent;
    private int holderType;
    /**
     * Used by header rows only: ContactAdapter shows ▼ when this is true and ▶ when it is false.
     */
    private boolean expand;
    private boolean group;
    private int type;
    /**
     * Request state read by ContactAdapter in panel type 0. A value of 1 shows the accept and
     * refuse buttons; accepting sets 2 and refusing sets 3. Values 2 to 6 show a status label, and
     * 6 marks a request the user sent.
     */
    private int yanz;
    /**
     * Starts as an empty list so that header rows report a count of 0; ContactAdapter calls size()
     * on it, so a list passed to setChildList must not be null.
     */
    private List<ContactInfoBean> childList = new ArrayList<>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYanz() {
        return yanz;
    }

    public void setYanz(int yanz) {
        this.yanz = yanz;
    }

    public List<ContactInfoBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ContactInfoBean> childList) {
        this.childList = childList;
    }
}
