/*
 * Persists two boolean flags per id as a "1"/"0" pair in the private SharedPreferences file
 * sq_input_draft, under the key from keyFor(id); save writes toString() and load parses it back.
 */
package app.image.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 草稿：需要持久化记录数据
 */
public class InputDraft {

    public boolean firstFlag;
    public boolean secondFlag;

    public InputDraft(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static InputDraft load(Context context, String id) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("sq_input_draft", Context.MODE_PRIVATE);
        // A missing key yields the empty default, so an id that was never saved loads as null.
        String configStr = sharedPreferences.getString(keyFor(id), "");

        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        // Fewer than two comma-separated parts gives null; parts after the second are ignored.
        String[] configSplit = configStr.split(",");
        if (configSplit != null && configSplit.length > 1) {
            InputDraft inputDraft = new InputDraft(
                    parseFlag(configSplit[0]), parseFlag(configSplit[1]));
            return inputDraft;
        }
        return null;
    }

    /**
     * 保存
     */
    public static void save(Context context, String id, InputDraft inputDraft) {
        if (context == null || inputDraft == null) {
            return;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("sq_input_draft", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        sharedPreferences.edit().putString(keyFor(id), inputDraft.toString()).apply();
    }

    public static boolean parseFlag(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        // Only exactly "1" is true; "0", "true" and any other text give false.
        return "1".equals(flag);
    }

    public static String keyFor(String id) {
        // A null id becomes the key KEY_ID_INDEX_null, shared by all null ids.
        return "KEY_ID_INDEX_" + id;
    }

    @Override
    public String toString() {
        // For example, true and false become "1,0", the format load splits.
        return "" + (firstFlag ? "1" : "0") + "," + (secondFlag ? "1" : "0");
    }

}
