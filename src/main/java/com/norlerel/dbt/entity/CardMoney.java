/*
 * Holds four card balances as floats: the main account balance and the water, meal and communit
 * balances.
 */
package com.norlerel.dbt.entity;

public class CardMoney {
    /** 账户金额 */
    private float cardBalance;
    
    /**
     * A balance that was never set reads as 0, not as missing.
     */
    private float waterBalance;
    
    private float mealBalance;
    
    private float communitBalance;

    public float getCardBalance() {
        return cardBalance;
    }

    /**
     * A float keeps only about seven significant digits, so a value like 123456.78 is not held
     * exactly.
     */
    public void setCardBalance(float cardBalance) {
        this.cardBalance = cardBalance;
    }

    public float getWaterBalance() {
        return waterBalance;
    }

    public void setWaterBalance(float waterBalance) {
        this.waterBalance = waterBalance;
    }

    public float getMealBalance() {
        return mealBalance;
    }

    public void setMealBalance(float mealBalance) {
        this.mealBalance = mealBalance;
    }

    public float getCommunitBalance() {
        return communitBalance;
    }

    public void setCommunitBalance(float communitBalance) {
        this.communitBalance = communitBalance;
    }
}
