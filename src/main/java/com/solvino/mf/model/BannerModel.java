/*
 * Serializable bean for one banner entry with an id, a picture, a title and details, each held as
 * a string behind a plain getter and setter. Being Serializable, it can be passed through Java
 * serialization.
 */
package com.solvino.mf.model;

import java.io.Serializable;

//广告条
public class BannerModel implements Serializable {

    private String id;
    /**
     * Picture reference kept as given; nothing here checks its form.
     */
    private String pic;
    private String title;
    private String details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
