/*
 * Persistence helpers built on SharedPreferences, reached through the GlobalApplication instance,
 * so GlobalApplication.onCreate must have run first. Strings go into a preferences file chosen by
 * the mark argument. Objects are Java-serialized, Base64-encoded and stored as strings in the
 * single "base64" file. removeObject clears a whole named file.
 */
package com.ralvonia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.parse.codec.binary.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class DBManager {
    /**
     * Names usable as the mark argument, each selecting its own preferences file.
     */
    public static final String FLAG_CONTACTS_STAFF = "ContactsStaff";
    public static final String FLAG_CONTACTS_POSITION = "ContactsPosition";
    public static final String FLAG_CONTACTS_DEPARTMENT = "ContactsDepartment";
    public static final String FLAG_CONTACTS = "Contacts";
    public static final String FLAG_LOCK = "Lock";
    public static final String FLAG_UPDATE = "Update";


    public static String getString(String mark, String key) {
        SharedPreferences pre = GlobalApplication.getInstance().getSharedPreferences(
                mark, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved in that file.
        return pre.getString(key, null);
    }

    public static void saveString(String mark, String key, String value) {
        Editor et = GlobalApplication.getInstance().getSharedPreferences(
                mark, Context.MODE_PRIVATE).edit();
        et.putString(key, value);
        // commit writes synchronously and blocks until the value is stored; its boolean result is
        // dropped here.
        et.commit();
    }

    /**
     * 保存对象
     **/
    public static void saveObject(Object obj, String key) {
        SharedPreferences userInfo = GlobalApplication.getInstance().getSharedPreferences(
                "base64", Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // obj and everything it references must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException that is caught below, so nothing is stored
            // and the caller gets no signal.
            oos.writeObject(obj);
            // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其进行base64编码
            String oAuth_Base64 = new String(
                    Base64.encodeBase64(baos.toByteArray()));
            // 将base64字符串保存到本地
            Editor editor = userInfo.edit();
            // This overwrites any earlier value under the same key; all objects share the "base64"
            // file, so keys must be distinct across every kind of object.
            editor.putString(key, oAuth_Base64);
            editor.commit();
        } catch (IOException e) {
        }
    }

    /**
     * 读取对象
     **/
    public static Object readObject(String key) {
        Object obj = null;
        String productBase64 = GlobalApplication.getInstance().getSharedPreferences("base64", Context.MODE_PRIVATE).getString(
                key, "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            ObjectInputStream bis = new ObjectInputStream(bais);
            // 从ByteArrayInputStream中读取对象
            try {
                obj = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null covers a missing entry, a corrupt entry and a stored null alike; callers must cast
        // a non-null result to the type they saved.
        return obj;
    }

    /**
     * 删除保存的对象
     **/
    public static boolean removeObject(String mark) {

        Editor et = GlobalApplication.getInstance().getSharedPreferences(
                mark, Context.MODE_PRIVATE).edit();
        // clear removes every key in the named file, not one object; passing "base64" would drop
        // every object saved by saveObject.
        et.clear();
        return et.commit();
    }

}
