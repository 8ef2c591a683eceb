/*
 * Serializable name/value pair that can also hold a nested list of further pairs of the same type,
 * so one entry can carry child entries. The getters turn a null name or value into an empty
 * string, but the nested list is returned exactly as stored and may be null.
 */
package com.caltanex.app.newhjswapp.beannew.skubean;

import java.io.Serializable;
import java.util.List;

public class Specifications implements Serializable {


    String name;
    String value;
    private List<Specifications> Specifications;

    public Specifications() {
    }

    /**
     * Leaves the nested list null; set it separately through setSpecifications.
     */
    public Specifications(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // The nested list is printed through List.toString, which calls toString on each child, so
        // deeper levels print recursively.
        return "Specifications{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", Specifications=" + Specifications +
                '}';
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Specifications> getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(List<Specifications> specifications) {
        Specifications = specifications;
    }
}
