/*
 * Holds a single product code and is Serializable, so it can travel in an intent or bundle.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

public class LiveStreamProducts implements Serializable {
    private String ProductCode;

    public String getProductCode() {
        return ProductCode;
    }
}
