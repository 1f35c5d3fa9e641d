/*
 * Describes one hotel room together with ad data. The ad data is an existence flag, an ad type,
 * the before- and after-click images and a btnDesc link text. The room data is the room and hotel
 * ids, texts, images, a price, a type and a request-time string. All fields are plain values with
 * getters and setters and no derived logic.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class HotelRoom implements Serializable {

    /**
     * Serialization version id. Changing it makes earlier serialized rooms unreadable.
     */
    private static final long serialVersionUID = 6778374175796937307L;

    /**
     * Read with isExsit() and written with setExsit(), so JavaBeans introspection names the
     * property exsit. It defaults to false.
     */
    private boolean isExsit;

    /**
     * 广告类型
     */
    private String advType;

    /**
     * 广告点击后图片
     */
    private String clickedImage;

    /**
     * 广告点击前图片
     */
    private String originalImage;

    /**
     * 点击详细url
     */
    private String btnDesc;

    /**
     * 房间id
     */
    private int roomId;

    /**
     * 酒店id
     */
    private int sellerId;

    /**
     * 房间描述
     */
    private String roomAnnotate;

    /**
     * An int here, while AgencyHotelEntity.Orders keeps a double and AgencyOrder a String under
     * the same name. Copying between them needs a conversion, and converting a double to this int
     * drops any fraction.
     */
    private int roomApprise;

    /**
     * 酒店背景大图
     */
    private String roomBgphoto;

    /**
     * 酒店描述
     */
    private String roomDesc;

    /**
     * 酒店封面图
     */
    private String roomLogo;

    /**
     * 酒店名称
     */
    private String roomName;

    /**
     * 房间价格
     */
    private double roomPrice;

    /**
     * Free string. No set of allowed types is defined here.
     */
    private String roomType;

    /**
     * 当前请求时间
     */
    private String stsDate;

    public boolean isExsit() {
        return isExsit;
    }

    public void setExsit(boolean isExsit) {
        this.isExsit = isExsit;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getClickedImage() {
        return clickedImage;
    }

    public void setClickedImage(String clickedImage) {
        this.clickedImage = clickedImage;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setRoomAnnotate(String roomAnnotate) {
        this.roomAnnotate = roomAnnotate;
    }

    public String getRoomAnnotate() {
        return roomAnnotate;
    }

    public void setRoomApprise(int roomApprise) {
        this.roomApprise = roomApprise;
    }

    public int getRoomApprise() {
        return roomApprise;
    }

    public void setRoomBgphoto(String roomBgphoto) {
        this.roomBgphoto = roomBgphoto;
    }

    public String getRoomBgphoto() {
        return roomBgphoto;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomLogo(String roomLogo) {
        this.roomLogo = roomLogo;
    }

    public String getRoomLogo() {
        return roomLogo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * roomPrice is a double kept separate from roomApprise, and neither is derived from the other.
     */
    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public double getRoomPrice() {
        return roomPrice;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * stsDate is stored as given. This class does not fill in the current time itself.
     */
    public void setStsDate(String stsDate) {
        this.stsDate = stsDate;
    }

    public String getStsDate() {
        return stsDate;
    }

}
