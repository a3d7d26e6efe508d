/*
 * Converts a font's label list to a JSON array string and back, so labels can be kept as text.
 * toJson writes each label as an object with labelId and labelName, and parseLabels reads that
 * same shape into new Label objects.
 */
package me.myfont.fontsdk.util;

import java.util.ArrayList;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList.Label;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "JsonUtil";
    
    public static String toJson(Font font) {
        JSONArray jsonArray = new JSONArray();
        ArrayList<Label> labels = font.getFontLabelList();
        // A null or empty label list gives "[]". If a put fails midway, the labels added before it
        // are still in the returned string.
        if(labels != null && labels.size() > 0) {
            try {
                for (Label label : labels) {
                    JSONObject params = new JSONObject();
                    params.put("labelId", label.labelId);
                    params.put("labelName", label.labelName);
                    jsonArray.put(params);
                }
            } catch (JSONException e) {
                Logger.info(TAG, "insert|sqlStr|labels|" + e.getMessage());
            }
        }

        return jsonArray.toString();
    }

    public static ArrayList<Label> parseLabels(String labelStr) {
        ArrayList<Label> labels = new ArrayList<Label>();
        try {
            // Invalid text lands in the catch and returns whatever was parsed so far, possibly an
            // empty list; missing fields become empty strings through optString.
            JSONArray jSONArray = new JSONArray(labelStr);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject labelJson = jSONArray.getJSONObject(i);
                Label label = new Label();
                if (labelJson != null) {
                    label.labelId = labelJson.optString("labelId");
                    label.labelName = labelJson.optString("labelName");
                    labels.add(label);
                }
            }
        } catch (JSONException e) {
            Logger.info(TAG, "insert|sqlStr|labels|" + e.getMessage());
        }
        return labels;
    }
}
