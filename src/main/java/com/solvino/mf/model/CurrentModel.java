/*
 * Serializable bean shared by posts, comments and like records, with type selecting how a row is
 * shown. A post keeps its comments in listCurrent as further CurrentModel objects, so one type
 * covers both levels.
 */
package com.solvino.mf.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//动态/活动，评论，喜欢记录。type: 0 无评论，1 正文，2 评论开关，3 评论
public class CurrentModel implements Serializable {

    /**
     * Public and unchecked; the values it may hold are listed in the class comment.
     */
    public int type;
    private String id;
    private String uid;
    private String name;
    private String title;
    private String time;
    private String icon;
    /**
     * Starts as "" rather than null, so reading it before any set never gives null.
     */
    private String classfy = "";
    /**
     * Also starts as "", so getStatus is non-null until a caller sets null.
     */
    private String status = "";
    private String prize;
    /**
     * Starts empty; getListPic hands back this same list, so callers may add to it directly.
     */
    private List<String> listPic = new ArrayList<>();
    /**
     * Nested entries of the same type, such as a post's comments; starts empty, not null.
     */
    private List<CurrentModel> listCurrent = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClassfy() {
        return classfy;
    }

    public void setClassfy(String classfy) {
        this.classfy = classfy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public List<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        // Stores the given reference as is, which may be null and replaces the default empty list.
        this.listPic = listPic;
    }

    public List<CurrentModel> getListCurrent() {
        return listCurrent;
    }

    public void setListCurrent(List<CurrentModel> listCurrent) {
        this.listCurrent = listCurrent;
    }
}
