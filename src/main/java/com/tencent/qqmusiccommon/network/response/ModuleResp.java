/*
 * Carries a parsed multi-module response: an overall code and timestamp plus one ModuleItemResp
 * per module, stored under the "method.module" key that ModuleRequestPacker builds. Instances are
 * filled through put and read back through get. For parceling, the code writes the entry count
 * followed by key and item pairs, and the private Parcel constructor reads them back in the same
 * sequence.
 */
package com.tencent.qqmusiccommon.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.JsonUtil;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusiccommon.network.request.ModuleRequestPacker;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleResp extends BaseInfo implements Parcelable {
    public int code;
    public long timestamp;

    private final Map<String, ModuleItemResp> moduleRespMap = new ConcurrentHashMap<>();

    public ModuleResp() {

    }

    /**
     * Returns null when no item was stored for that method and module.
     */
    public ModuleItemResp get(String method,  String module) {
        return moduleRespMap.get(ModuleRequestPacker.getRequestKey(method, module));
    }

    public void put(String key, ModuleItemResp resp) {
        moduleRespMap.put(key, resp);
    }

    /**
     * Returns the live map, so changes made through it show up in get and in parceling.
     */
    public Map<String, ModuleItemResp> respMap() {
        return moduleRespMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeLong(this.timestamp);
        // The entry count goes first so the reader knows how many key and item pairs follow.
        dest.writeInt(moduleRespMap.size());

        for (Map.Entry<String, ModuleItemResp> entry : moduleRespMap.entrySet()) {
            dest.writeString(entry.getKey());
            entry.getValue().writeToParcel(dest);
        }
    }

    public static final Parcelable.Creator<ModuleResp> CREATOR = new Creator<ModuleResp>() {


        @Override
        public ModuleResp createFromParcel(Parcel source) {
            return new ModuleResp(source);
        }

        @Override
        public ModuleResp[] newArray(int size) {
            return new ModuleResp[size];
        }
    };

    private ModuleResp(Parcel in) {
        this.code = in.readInt();
        this.timestamp = in.readLong();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            moduleRespMap.put(key, new ModuleItemResp(in));
        }
    }

    public static class ModuleItemResp {
        public JsonObject data;
        /**
         * 1000008 stays as the code when none is set, matching the default the parser passes when
         * a module has no code.
         */
        public int code = 1000008;

        public ModuleItemResp() {

        }

        private void writeToParcel(Parcel out) {
            // A 1 or 0 flag records whether data follows. When data is null the JSON string is
            // skipped, and the reader can still tell the two cases apart.
            out.writeInt(data != null ? 1 : 0);
            if (data != null) {
                String json;
                try {
                    json = JsonUtil.toJsonString(data);
                } catch (Exception e) {
                    // A serialization failure is rethrown unchecked, which aborts the whole parcel
                    // write.
                    throw new RuntimeException(e);
                }
                out.writeString(json);
            }
            out.writeInt(code);
        }

        private ModuleItemResp(Parcel in) {
            int temp = in.readInt();
            boolean isDataExist = temp == 1;
            if (isDataExist) {
                String json = in.readString();
                data = JsonUtil.toJsonObject(json);
            }
            code = in.readInt();
        }
    }


}
