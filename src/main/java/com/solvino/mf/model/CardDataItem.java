/*
 * Public-field holder for one person's card; every string starts null and isLike starts false.
 */
package com.solvino.mf.model;

//遇见列表的一个人
public class CardDataItem {
    public String userId;
    public String imagePath;
    public String userName;
    public String year;
    public String prize;
    public String nannan;
    public String height;
    public boolean isLike;
}
