package com.tencent.qqmusiccommon.network.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One module request of the unified CGI: serialised as {"module": …, "method": …, "param": {…}};
 * addProperty puts a value into param. getKey is "module.method", the key under which a packer
 * stores it.
 */
public class ModuleRequestItem {

    private String module;
    private String method;
    private final JsonObject param = new JsonObject();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public JsonObject getParam() {
        return param;
    }

    public String getKey() {
        return module + "." + method;
    }

    public void addProperty(String name, String value) {
        param.addProperty(name, value);
    }

    public void addProperty(String name, Number value) {
        param.addProperty(name, value);
    }

    public void addProperty(String name, Boolean value) {
        param.addProperty(name, value);
    }

    public void addProperty(String name, JsonElement value) {
        param.add(name, value);
    }
}
