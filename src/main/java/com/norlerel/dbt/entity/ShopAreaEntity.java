/*
 * Models one node of an area tree for an expandable menu: a node's own name is its father title,
 * and its son list supplies the child titles and the child count. getSonCount reports 0 when there
 * are no children, so callers should bound getSonTitle by it.
 */
package com.norlerel.dbt.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class ShopAreaEntity implements ExpandViewEntity ,Serializable
{
    
    private static final long serialVersionUID = 1800718076632111689L;
    private String  area_id;
    private String     area_name;
    /**
     * Children of this node, nested to any depth; may be null, which getSonCount treats as empty.
     */
    private List<ShopAreaEntity>   son;
    public ShopAreaEntity(){}
    
    /**
     * Stores the given list reference rather than a copy, so later changes to the caller's list
     * show up in this node.
     */
    public ShopAreaEntity(String area_id,String area_name,List<ShopAreaEntity> son)
    {
        this.area_id = area_id;
        this.area_name = area_name;
        this.son = son;
    }
    
    
    
    public String getArea_id()
    {
        return area_id;
    }



    public void setArea_id(String area_id)
    {
        this.area_id = area_id;
    }



    public String getArea_name()
    {
        return area_name;
    }



    public void setArea_name(String area_name)
    {
        this.area_name = area_name;
    }



    public List<ShopAreaEntity> getSon()
    {
        return son;
    }



    public void setSon(List<ShopAreaEntity> son)
    {
        this.son = son;
    }



    @Override
    public String getFatherTitle()
    {
        return area_name;
    }
    
    /**
     * Requires son to be non-null and index in the range 0 to getSonCount() - 1; otherwise the
     * list access throws.
     */
    @Override
    public String getSonTitle(int index)
    {
        return son.get(index).getArea_name();
    }
    
    @Override
    public int getSonCount()
    {
        // Guards the null case so a leaf node built with the no-argument constructor reports 0
        // children instead of throwing.
        if(son==null)
        {
            return 0;
        }
        else
        {
            return son.size();
        }
    }
    
}
