/*
 * Turns a JSON array asset into DataBean objects and finds a cover drawable for an article type by
 * resource name.
 */
package lib.app.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanlevio.agp.bean.DataBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the entries of a JSON array in the assets and maps an entry's type to its cover.
 */
public class DataLoader {

    /**
     * Keys the assets carry: _id, title, content, type (articles) and subject, correctStr, tips
     * (riddles). An unreadable asset gives an empty list.
     */
    public static List<DataBean> loadData(Context context, String assetName) {
        List<DataBean> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            // The \\A delimiter makes the Scanner return the whole stream as one token, which is
            // parsed as a single array.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DataBean bean = new DataBean();
                // optString gives an empty string for a missing key, so every bean has all seven
                // fields set, and an article's riddle fields, or a riddle's article fields, come
                // back empty.
                bean.set_id(item.optString("_id"));
                bean.setTitle(item.optString("title"));
                bean.setContent(item.optString("content"));
                bean.setType(item.optString("type"));
                bean.setSubject(item.optString("subject"));
                bean.setCorrectStr(item.optString("correctStr"));
                bean.setTips(item.optString("tips"));
                list.add(bean);
            }
        } catch (IOException | JSONException e) {
            // A failure keeps the entries already added: if the third entry is not an object, the
            // list holds the first two.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The mipmap named "img" + type: type "3" gives img3, type "a3" gives imga3.
     */
    public static Drawable getTypeDrawable(Context context, String type) {
        // The id is looked up by name at run time, so the mipmap must exist under exactly that
        // name in the app's package.
        int id = context.getResources().getIdentifier("img" + type, "mipmap", context.getPackageName());
        return ContextCompat.getDrawable(context, id);
    }
}
