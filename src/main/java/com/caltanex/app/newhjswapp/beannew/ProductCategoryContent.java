/*
 * A Serializable category with an id and a name, plus a mutable position the category list uses to
 * mark the chosen row.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

public class ProductCategoryContent implements Serializable {
    private String ProductCategoryId;
    private String Category;
    /**
     * -1 means not chosen, because no row index is -1.
     */
    private int position = -1;

    public String getProductCategoryId() {
        return ProductCategoryId;
    }

    public String getCategory() {
        return Category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
