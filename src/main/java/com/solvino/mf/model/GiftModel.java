/*
 * Public-field gift entry; num starts at 0 and select at false.
 */
package com.solvino.mf.model;

//礼物；url 为图片资源 id
public class GiftModel {
    public String id;
    public String name;
    public double price;
    public int url;
    public int num;
    public boolean select;
}
