/*
 * Read-only product with code, name, image and tip as text, its field names matching the server's
 * JSON keys for Gson.
 */
package com.caltanex.app.bean;

public class Products {
    private String ProductCode;
    private String ProductName;
    private String Image;
    private String Tip;

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getImage() {
        return Image;
    }

    public String getTip() {
        return Tip;
    }
}
