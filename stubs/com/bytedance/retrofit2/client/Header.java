// Stand-in for TTNet's request header (com.bytedance.retrofit2.client.Header): a name and its value.
package com.bytedance.retrofit2.client;

public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
