/*
 * Holds the single current cloud authorization record for the app, as a lazily built singleton
 * that also acts as an Observable. The first getInstance call runs the constructor, which loads
 * the cached record list from a file and takes its first entry as the current record. setAuthInfo
 * replaces the list with one record, writes it back to the same cache file and can notify
 * observers. saveAuthInfoJson is the entry point that parses JSON into a record and always
 * requests that notification.
 */
package com.pelnemex.mirror.tv.cloudcast.mgr;

import android.content.Context;

import com.pelnemex.common.storage.FileCache;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.model.CloudAuthInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CloudAuthManager extends Observable {
    private final String cacheFileName = "CloudAuthInfo.cache";
    /***
     * support languages
     */
    private static final String[] SUPPORTED_LANGUAGES = {"en","hk","tw","pt","es","it","fr","ja","nl","de","gr"
            ,"cz","pl","hu","tr","fi","da","no","se","sl"};
    private String tag = "CloudCodeManager";
    private Context context;
    private List<CloudAuthInfo> authInfos = new ArrayList<>();
    private CloudAuthInfo authInfo = null;

    /**
     * Sets the context that saveCache later writes with, so it must run before any save. A null or
     * empty cache leaves authInfo null, and getAuthCode then returns an empty string.
     */
    private void loadCache() {
        context = GlobalApplication.getAppContext();
        String filePath = cacheFileName;
        List<CloudAuthInfo> list = (List<CloudAuthInfo>) FileCache.readList(context
                , filePath);
        if (list != null && list.size() > 0) {
            authInfos.addAll(list);
            authInfo = authInfos.get(0);
        }
    }
    /*
        get auth code
     */
    public String getAuthCode() {
        if (authInfo != null) {
            return authInfo.getCode();
        }
        return "";
    }


    /**
     * A null record leaves the current record and the cache untouched, but bNotify still fires
     * observers. A non-null record replaces the whole list, so the cache always holds exactly that
     * one record.
     */
    public void setAuthInfo(CloudAuthInfo cloudAuthInfo, boolean bNotify) {
        if (cloudAuthInfo != null) {
            authInfos.clear();
            authInfos.add(cloudAuthInfo);
            authInfo = cloudAuthInfo;
            saveCache();
        }

        if(bNotify) {
            // Observable.notifyObservers does nothing unless the changed flag is set first.
            setChanged();
            notifyObservers();
        }
    }

    public void saveAuthInfoJson(String data) {

        Gson gson = new Gson();
        // If parsing yields null, setAuthInfo only notifies and keeps the old record.
        CloudAuthInfo cloudAuthInfo = gson.fromJson(data, CloudAuthInfo.class);
        setAuthInfo(cloudAuthInfo, true);
    }

    private CloudAuthManager() {
        loadCache();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the constructor and its
     * cache load run once, at that point.
     */
    private static class CloudAuthManagerHolder {
        public final static CloudAuthManager instance = new CloudAuthManager();
    }

    public static CloudAuthManager getInstance() {
        return CloudAuthManagerHolder.instance;
    }



    private boolean saveCache() {
        String filePath = cacheFileName;
        return FileCache.saveList(context, authInfos, filePath);
    }

    public CloudAuthInfo getCloudAuthInfo() {
        return authInfo;
    }
}
