/*
 * Represents one menu entry as a serializable bean. Each field is a standalone value behind a
 * getter and setter pair, so the class adds no behaviour beyond holding data for serialization and
 * display code.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class SchoolMenu implements Serializable{
    private static final long serialVersionUID = 4665190709352253371L;

    private int menuId;
    private int sellerId;
    /**
     * menuApprise is a float while menuPrice is a double; the two are never combined or converted
     * here.
     */
    private float menuApprise;
    private double menuPrice;
    private String menuAnnotate;
    private String menuDesc;
    private String menuBgPhoto;
    private String menuLogo;
    private String menuName;
    /**
     * Held as free text; no check restricts it to a fixed set of values.
     */
    private String menuType;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuAnnotate() {
        return menuAnnotate;
    }

    public void setMenuAnnotate(String menuAnnotate) {
        this.menuAnnotate = menuAnnotate;
    }

    public float getMenuApprise() {
        return menuApprise;
    }

    public void setMenuApprise(float menuApprise) {
        this.menuApprise = menuApprise;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuBgPhoto() {
        return menuBgPhoto;
    }

    public void setMenuBgPhoto(String menuBgPhoto) {
        this.menuBgPhoto = menuBgPhoto;
    }

    public String getMenuLogo() {
        return menuLogo;
    }

    public void setMenuLogo(String menuLogo) {
        this.menuLogo = menuLogo;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public double getMenuPrice() {
        return menuPrice;
    }

    public void setMenuPrice(double menuPrice) {
        this.menuPrice = menuPrice;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }
}
