package com.caltanex.app.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A web-service answer: {"code":0,"message":"...","recordcount":n,"content":...}. Code 0 is success, 100 a login
 * that timed out; the payload is read from the raw body by a dotted path.
 */
public class Result {
    @SerializedName("code")
    private int result;
    private String message;
    private int recordcount;
    private transient byte[] response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(int recordcount) {
        this.recordcount = recordcount;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public String getResponseText() {
        return response == null ? "" : new String(response, StandardCharsets.UTF_8);
    }

    public boolean isSuccess() {
        return result == 0;
    }

    public JSONObject getResponseJSONObject() throws JSONException {
        return new JSONObject(getResponseText());
    }

    public <T> List<T> getResponseObjectList(Class<T> clazz, String path) {
        List<T> list = new ArrayList<>();
        JsonElement e = JsonParser.parseString(getResponseText());
        for (String key : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return list;
            e = e.getAsJsonObject().get(key);
        }
        if (e == null || !e.isJsonArray()) return list;
        Gson gson = new Gson();
        for (JsonElement item : e.getAsJsonArray()) list.add(gson.fromJson(item, clazz));
        return list;
    }
}
