/*
 * Wraps one private SharedPreferences file in static getters and setters for strings, string sets,
 * booleans, ints, longs and floats. It also stores a list of ServiceEntity objects as a Base64
 * string of their Java serialization, and a font-size label that maps to dimension resources. init
 * must run first, because it opens the file into the shared settings field. The setters and typed
 * getters dereference that field directly and would throw NullPointerException before init; get
 * alone checks for null. Most setters write synchronously with commit, while saveList uses apply.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceHelper implements PreferenceConstant {


    /**
     * Shared handle used by all the accessors below; it is null until init runs and is then never
     * replaced.
     */
    public static SharedPreferences settings = null;

    // 得到配置文件的信息
    public static final String deviceConfigureName = "com.yd.jzd.dynew";
    private static Context context;

    /**
     * Only the first call has any effect, so a context passed on a later call is neither used nor
     * stored.
     */
    public static void init(Context context) {
        if (null == settings) {
            settings = context.getSharedPreferences(deviceConfigureName, Context.MODE_PRIVATE);
            PreferenceHelper.context = context;
        }
    }

    /**
     * 清除全部数据
     */
    public static void clearAllCache() {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.clear();
        preferencesSettings.commit();
        preferencesSettings.apply();
    }

    /**
     * Returns an empty string both for a missing key and before init, so callers cannot tell an
     * absent value from a stored empty one.
     */
    public static String get(String paramName) {
        String paramValue = "";
        if (settings != null) {
            paramValue = settings.getString(paramName, "");
        }
        return paramValue;
    }

    public static void removePreference(String paramName) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.remove(paramName);
        preferencesSettings.commit();
    }

    /**
     * This is the only setter that reports the boolean result of commit to its caller.
     */
    public static boolean setParam(String paramName, String paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.putString(paramName, paramValue);
        return preferencesSettings.commit();
    }

    /**
     * The list is stored as a HashSet, so duplicates collapse and order is lost: ["a","b","a"] is
     * stored as {"a","b"}, and getList may return the items in either order.
     */
    public static void setList(String paramName, List<String> paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        Set<String> set = new HashSet<>();
        set.addAll(paramValue);
        preferencesSettings.putStringSet(paramName, set);
        preferencesSettings.commit();
    }

    public static final String COLOUM_ACTIVITY = "COLOUM_ACTIVITY";

    /**
     * Serialization goes through SceneList2String. The list and its elements must be Serializable,
     * or writeObject throws an IOException, which is printed here, and nothing is written.
     */
    public static void saveList(List<ServiceEntity> SceneList, String key) {
        try {
            settings.edit().putString(key, SceneList2String(SceneList)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing, because String2SceneList maps a null string to null,
     * and also when decoding or deserialization throws one of the caught exceptions.
     */
    public static ArrayList<ServiceEntity> getObjList(String key) {
        ArrayList<ServiceEntity> list = null;
        try {
            list = String2SceneList(settings.getString(key,null));
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Produces the format that String2SceneList reverses: Java object serialization of the whole
     * list, then Base64 with the DEFAULT flags.
     */
    public static String SceneList2String(List<ServiceEntity> SceneList) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objectOutputStream.writeObject(SceneList);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String SceneListString = new String(android.util.Base64.encode(
                byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
        // 关闭objectOutputStream
        objectOutputStream.close();
        return SceneListString;
    }

    public static ArrayList<ServiceEntity> String2SceneList(String SceneListString)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        // A null input, which is what getObjList passes for a missing key, yields null rather than
        // an exception.
        ArrayList<ServiceEntity> mobileSceneList = null;
        if (SceneListString == null) {
            return null;
        }
        // 读取字节
        byte[] mobileBytes = android.util.Base64.decode(SceneListString.getBytes(),
                android.util.Base64.DEFAULT);
        // 封装到字节流
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        // 再次封装
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // 读取对象
        mobileSceneList = (ArrayList<ServiceEntity>) objectInputStream
                .readObject();
        objectInputStream.close();
        return mobileSceneList;
    }

    /**
     * A missing key yields an empty list; the order follows set iteration, not the order the items
     * were saved in.
     */
    public static List<String> getList(String paramName) {
        Set<String> set = settings.getStringSet(paramName, new HashSet<>());
        List<String> list = new ArrayList<>();
        list.addAll(set);
        return list;
    }

    public static void setBooleanParam(String paramName, boolean paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.putBoolean(paramName, paramValue);
        preferencesSettings.commit();
    }

    public static void setLongParam(String paramName, long paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.putLong(paramName, paramValue);
        preferencesSettings.commit();
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    public static boolean getBoolean(String paramName) {
        boolean flag = false;
        flag = settings.getBoolean(paramName, false);
        return flag;
    }

    /**
     * A missing key reads as 0, and the primitive is boxed into a Long on return.
     */
    public static Long getLong(String paramName) {
        Long flag = settings.getLong(paramName, 0);
        return flag;
    }

    public static void setIntParam(String paramName, int paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.putInt(paramName, paramValue);
        preferencesSettings.commit();
    }

    /**
     * A missing key reads as 0; use the overload below when 0 is a meaningful stored value.
     */
    public static int getInt(String paramName) {
        int flag = 0;
        flag = settings.getInt(paramName, 0);
        return flag;
    }

    public static int getInt(String paramName, int defValue) {
        int flag = 0;
        flag = settings.getInt(paramName, defValue);
        return flag;
    }

    public static void setFloatParam(String paramName, float paramValue) {
        SharedPreferences.Editor preferencesSettings = settings.edit();
        preferencesSettings.putFloat(paramName, paramValue);
        preferencesSettings.commit();
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public static float getFloat(String paramName) {
        float flag = 0;
        flag = settings.getFloat(paramName, 0);
        return flag;
    }


    /**
     * 设置字体大小设置
     */
    public static void setFontSize(String size) {
        // The value goes under the "fontSize" key, which getFontSizeName and getFontSize read;
        // only the labels "小" and "大" change the size getFontSize returns.
        setParam("fontSize", size);
    }

    /**
     * The fallback "中" matches the label for the else branch of getFontSize, so the shown name and
     * the applied size agree when nothing is stored.
     */
    public static String getFontSizeName() {
        String fontSize = get("fontSize");
        if (TextUtils.isEmpty(fontSize)) {
            fontSize = "中";
        }
        return fontSize;
    }

    /**
     * "小" maps to textsiz_12px and "大" to textsiz_22px; any other value, including a missing key
     * or "中", maps to textsiz_18px. getDimensionPixelSize returns whole pixels, so the float never
     * has a fraction.
     */
    public static float getFontSize(Context context) {
        float spFont = 0;
        String fontSize = get("fontSize");
        if ("小".equals(fontSize)) {
            spFont = context.getResources().getDimensionPixelSize(R.dimen.textsiz_12px);
        } else if ("大".equals(fontSize)) {
            spFont = context.getResources().getDimensionPixelSize(R.dimen.textsiz_22px);
        } else {
            spFont = context.getResources().getDimensionPixelSize(R.dimen.textsiz_18px);
        }
        System.out.println("==============" + spFont);
        return spFont;
    }

}
