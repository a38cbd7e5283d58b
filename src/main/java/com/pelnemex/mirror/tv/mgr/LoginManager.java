/*
 * Keeps the current user as an Observable singleton, backed by a file cache that is read once when
 * the instance is created. The first cached entry becomes the current user. setUserInfo replaces
 * the list with a single user and saves it, and logout empties the list and saves it. Observers
 * are notified on logout, and on setUserInfo only when isLogin is true.
 */
package com.pelnemex.mirror.tv.mgr;

import android.content.Context;

import com.pelnemex.common.storage.FileCache;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 登录管理
 */
public class LoginManager extends Observable {
    private String tag = "LoginManager";
    private Context context;
    private List<UserInfo> userList = new ArrayList<>();
    private UserInfo currentUser = null;

    private final String cacheFileName = "UserInfo.cache";

    /**
     * The context is assigned here, so saveCache depends on this having run in the constructor
     * first.
     */
    private void loadCache() {
        context = GlobalApplication.getAppContext();
        List tempUserList = FileCache.readList(context, cacheFileName);
        if (tempUserList != null && tempUserList.size() > 0) {
            userList.addAll(tempUserList);
            currentUser = userList.get(0);
        }
    }
    public void logout() {
        userList.clear();
        currentUser = null;
        // Saving the empty list also clears the cached file, so a later launch starts logged out.
        saveCache();
        setChanged();
        notifyObservers();
    }

    public void setUserInfo(UserInfo userInfo, boolean isLogin) {
        if (userInfo != null) {
            userList.clear();
            userList.add(userInfo);
            currentUser = userInfo;
            saveCache();
        }
        // Observers hear of a change whenever isLogin is true, even if userInfo was null and
        // nothing changed. setChanged must come first, or Observable's notifyObservers does
        // nothing.
        if (isLogin) {
            setChanged();
            notifyObservers();
        }
    }

    private static class SingletonHolder {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {
        loadCache();
    }

    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean saveCache() {
        return FileCache.saveList(context, userList, cacheFileName);
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        // A user counts as logged in only with a positive id, so a cached user with id 0 is
        // current but not logged in.
        return null != currentUser && currentUser.getUser_id() > 0;
    }

    public void updateUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo, true);
    }

}
