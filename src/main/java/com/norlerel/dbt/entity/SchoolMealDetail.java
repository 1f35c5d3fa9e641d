/*
 * Describes one dish entry as a serializable bean. All fields are independent values set and read
 * through plain accessors, with no calculations, checks or links between them.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class SchoolMealDetail implements Serializable{

    private static final long serialVersionUID = 392674807468844529L;

    /**
     * A bare int defaulting to 0; no accessor changes it except setCount.
     */
    private int count;
    /**
     * currentVolume and monthVolume are separate counters; neither is derived from the other or
     * kept in step here.
     */
    private int currentVolume;
    private int monthVolume;
    private int cuisineId;
    private int typeId;
    /**
     * Stored as a double exactly as set; no rounding or range check is applied.
     */
    private double cuisinePrice;
    private String conciseDesc;
    private String cuisineDesc;
    private String cuisineBgPhoto;
    private String cuisineLogo;
    private String cuisineName;
    /**
     * Kept as a string; the class performs no date parsing.
     */
    private String stsDate;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getConciseDesc() {
        return conciseDesc;
    }

    public void setConciseDesc(String conciseDesc) {
        this.conciseDesc = conciseDesc;
    }

    public String getCuisineDesc() {
        return cuisineDesc;
    }

    public void setCuisineDesc(String cuisineDesc) {
        this.cuisineDesc = cuisineDesc;
    }

    public String getCuisineBgPhoto() {
        return cuisineBgPhoto;
    }

    public void setCuisineBgPhoto(String cuisineBgPhoto) {
        this.cuisineBgPhoto = cuisineBgPhoto;
    }

    public int getCuisineId() {
        return cuisineId;
    }

    public void setCuisineId(int cuisineId) {
        this.cuisineId = cuisineId;
    }

    public String getCuisineLogo() {
        return cuisineLogo;
    }

    public void setCuisineLogo(String cuisineLogo) {
        this.cuisineLogo = cuisineLogo;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public void setCuisineName(String cuisineName) {
        this.cuisineName = cuisineName;
    }

    public double getCuisinePrice() {
        return cuisinePrice;
    }

    public void setCuisinePrice(double cuisinePrice) {
        this.cuisinePrice = cuisinePrice;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getMonthVolume() {
        return monthVolume;
    }

    public void setMonthVolume(int monthVolume) {
        this.monthVolume = monthVolume;
    }

    public String getStsDate() {
        return stsDate;
    }

    public void setStsDate(String stsDate) {
        this.stsDate = stsDate;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
