/*
 * Holds one constant, DEFAULT, whose toString gives its numeric code as text, "0".
 */
package com.caltanex.app.webservice.type;

public enum BaseEnum {
	/**
	 * 默认
	 */
	DEFAULT(0);
	
    private int val = 0;
    
    BaseEnum(int val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return String.valueOf(this.val);
    }
}
