/*
 * Pairs a display name with an int image value; both are set and read through plain accessors,
 * with nothing validated or defaulted.
 */
package com.valnonix.followme.models;

public class SlidingItem
{
    private String mItemName;
    private int mItemImage;

    public void setItemName(String name)
    {
        this.mItemName = name;
    }

    public void setItemImage(int res)
    {
        this.mItemImage = res;
    }

    public String getItemName()
    {
        return mItemName;
    }

    public int getItemImage()
    {
        return mItemImage;
    }
}
