/*
 * Read-only saved address whose fields are named like the server's keys and shown by
 * MyAddressAdapter; province, city, county and street are kept apart so screens join them as they
 * need.
 */
package com.caltanex.app.bean;

/** A saved shipping address (content.Addresss). */
public class MyAddress {
    private String AddressId;
    private String Consignee;
    private String MobilePhone;
    private String Province;
    private String City;
    private String County;
    private String Address;
    /**
     * The default flag is text, not a boolean, so compare it as the server sends it.
     */
    private String IsDefault;

    public String getAddressId() {
        return AddressId;
    }

    public String getConsignee() {
        return Consignee;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getCounty() {
        return County;
    }

    public String getAddress() {
        return Address;
    }

    public String getIsDefault() {
        return IsDefault;
    }
}
