/*
 * Keeps the logged-in user's state in the "user" preferences file, with a login flag and the user
 * as JSON under separate keys. Callers write either raw JSON or a UserBean, which GsonTools turns
 * into JSON, and read back either the text or a rebuilt UserBean.
 */
package com.ralvonia.entity.BeanManage;

import android.content.Context;
import android.text.TextUtils;

import com.ralvonia.data.GlobalApplication;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.SPUtils;

public class UserManager {
    private UserManager() {
        mContext = GlobalApplication.getInstance();
    }

    private final static UserManager userManager = new UserManager();

    public static UserManager getInstance() {
        return userManager;
    }

    private Context mContext;
    private final String fileName = "user";

    public void saveLoginSuccess(boolean isLoginSuccess) {
        SPUtils.putBoolean(fileName, mContext, "loginSuccess", isLoginSuccess);
    }

    public boolean isLoginSuccess() {
        return SPUtils.getBoolean(fileName, mContext, "loginSuccess");
    }

    public void saveJsonToSp(String json) {
        if (!TextUtils.isEmpty(json)) {
            SPUtils.putString(fileName, mContext, "userJson", json);
        }
    }

    /**
     * Unlike saveJsonToSp, this writes whatever GsonTools returns without checking whether it is
     * empty. A null user writes nothing.
     */
    public void saveUserBeanToSp(UserBean user){
        if(user != null){
            String json = GsonTools.createGsonString(user);
            SPUtils.putString(fileName, mContext, "userJson", json);
        }
    }

    public String getJsonFromSp() {
        return SPUtils.getString(fileName, mContext, "userJson");
    }

    public UserBean getUserBeanFromSp(){
        UserBean user = null;
        String json = SPUtils.getString(fileName, mContext, "userJson");
        if (!TextUtils.isEmpty(json)) {
            user = GsonTools.changeGsonToBean(json,UserBean.class);
        }
        return user;
    }

    /**
     * Writes an empty string instead of removing the key. getUserBeanFromSp then returns null,
     * getJsonFromSp returns the empty string, and the login flag stays as it was.
     */
    public void deleteUserFormSp(){
        SPUtils.putString(fileName, mContext, "userJson", "");
    }
}
