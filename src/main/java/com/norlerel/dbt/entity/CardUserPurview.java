/*
 * Carries three yes/no flags, communit, water and meal, each of which may also be left unset.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class CardUserPurview implements Serializable {

    private static final long serialVersionUID = 5543497747567019339L;
    
    /**
     * Boolean wrappers stay null until set. Unboxing a null one into boolean throws
     * NullPointerException, so compare with Boolean.TRUE.equals.
     */
    private Boolean communit;
    
    private Boolean water;
    
    private Boolean meal;

    public Boolean getCommunit() {
        return communit;
    }

    public void setCommunit(Boolean communit) {
        this.communit = communit;
    }

    public Boolean getWater() {
        return water;
    }

    public void setWater(Boolean water) {
        this.water = water;
    }

    public Boolean getMeal() {
        return meal;
    }

    public void setMeal(Boolean meal) {
        this.meal = meal;
    }

}
