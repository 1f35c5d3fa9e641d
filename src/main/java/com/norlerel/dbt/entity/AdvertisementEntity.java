/*
 * Groups a list of seller ads with a setNum ordering value. Each SellerAdvs entry carries an ad
 * id, an ad type, the image shown before and after a click, a btnDesc link text, and the project,
 * seller and date it belongs to. Both classes are mutable holders that implement Serializable, and
 * the list is stored exactly as given.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

public class AdvertisementEntity implements Serializable {

    /**
     * Fixed serialization version. If it changes, data written with the old value fails to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = -8876603347913006521L;
    
    /**
     * Non-static inner class, so every instance needs an enclosing AdvertisementEntity to be
     * created. It implements Serializable so the ad list can be written with the entity.
     */
    public class SellerAdvs implements Serializable {
        private int advId;//广告ID
        
        private String btnDesc;//详细url

        private String advType;
        
        private String clickedImage;
        
        private String originalImage;
        
        private int projectId;
        
        private int sellerId;
        
        /**
         * Kept as a raw string. Nothing here parses or checks its format.
         */
        private String stsDate;
        
        
        public String getBtnDesc() {
            return btnDesc;
        }
        public void setBtnDesc(String btnDesc) {
            this.btnDesc = btnDesc;
        }
        public void setAdvId(int advId){
            this.advId=advId;
        }
        
        public int getAdvId(){
            return advId;
        }
        
        public void setAdvType(String advType){
            this.advType=advType;
        }
        
        public String getAdvType(){
            return advType;
        }
        
        public void setClickedImage(String clickedImage){
            this.clickedImage=clickedImage;
        }
        
        public String getClickedImage(){
            return clickedImage;
        }
        
        public void setOriginalImage(String originalImage){
            this.originalImage=originalImage;
        }
        
        public String getOriginalImage(){
            return originalImage;
        }
        
        public void setProjectId(int projectId){
            this.projectId=projectId;
        }
        
        public int getProjectId(){
            return projectId;
        }
        
        public void setSellerId(int sellerId){
            this.sellerId=sellerId;
        }
        
        public int getSellerId(){
            return sellerId;
        }
        
        public void setStsDate(String stsDate){
            this.stsDate=stsDate;
        }
        
        public String getStsDate(){
            return stsDate;
        }
        
    }

    /**
     * 设置顺序
     */
    private int setNum;
    
    /**
     * Each element keeps a hidden reference to its enclosing AdvertisementEntity, and
     * serialization writes that reference too.
     */
    private List<SellerAdvs> sellerAdvs;

    public int getSetNum() {
        return setNum;
    }

    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public List<SellerAdvs> getSellerAdvs() {
        return sellerAdvs;
    }

    /**
     * The given list reference is stored, not copied. Changes made through getSellerAdvs therefore
     * change this entity's list. The list is null until this setter is called.
     */
    public void setSellerAdvs(List<SellerAdvs> advs) {
        this.sellerAdvs = advs;
    }
    
}
