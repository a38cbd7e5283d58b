/*
 * Maps numeric app id strings to the fixed app name strings sent by the client. Each id constant
 * is paired with a name constant, and a static block loads every pair into one private HashMap
 * while the class is initialized. Callers only read through getAppName, and nothing adds entries
 * afterward, so the mapping is fixed for the life of the process. ServerFacadeApplication.init
 * uses it to find the name placed in the HTTP user agent.
 */
package com.melvovan.client.facade;

import java.util.HashMap;
import java.util.Map;

public class AppNameMap {

    /**
     * Ids are compared as exact strings, so "54" matches but "054" or " 54" does not. Each id
     * value below is distinct, so no entry in the static block overwrites another.
     */
    public static final String APP_ID_AirMore = "54";
    public static final String APP_ID_ApowerRec = "194";
    public static final String APP_ID_Screenshot = "55";
    public static final String APP_ID_PhoneManager = "58";
    public static final String APP_ID_ScreenRecorder = "80";
    public static final String APP_ID_PhoneTransfer = "103";
    public static final String APP_ID_MulianTv = "410";
    public static final String APP_ID_Mulian_ApowerMirror = "446";
    public static final String APP_ID_Xiaopai_ApowerMirror = "445";
    public static final String APP_ID_ApowerMirror = "114";
    public static final String APP_ID_AirMorePlus = "111";
    public static final String APP_ID_Browser = "57";
    public static final String APP_ID_LetsView = "355";
    public static final String APP_ID_Werewolf = "223";
    public static final String APP_ID_VideoDownloader = "48";
    public static final String APP_ID_WatermarkManager = "285";
    public static final String APP_ID_PdfConverter = "263";
    public static final String APP_ID_ApowerMirrorTv = "277";
    public static final String APP_ID_LetsViewTv = "387";
    public static final String APP_ID_MindMap = "401";
    public static final String APP_ID_BeeCut = "249";
    public static final String APP_ID_PhotoEditor = "432";
    public static final String APP_ID_ApowerWidgets = "442";
    public static final String APP_ID_Android_PDF_Editor = "441";
    public static final String APP_ID_Android_DOCUMENT_SCAN = "447";
    public static final String APP_ID_LightMV = "311";
    public static final String APP_ID_BackgroundEraser = "367";
    public static final String APP_ID_LetsViewTv_Enterprise = "419";
    public static final String APP_ID_ApowerWallpaper = "456";
    public static final String APP_ID_ApowerCollage = "457";
    public static final String APP_ID_Android_ApowerGreen = "454"; // ApowerGreen
    public static final String APP_ID_GitMind = "451"; // GitMind

    /**
     * Names may contain spaces; ServerFacadeApplication strips them before they enter the user
     * agent. A new app needs both an id constant and a name constant here, plus an addMapping call
     * below; without the call getAppName returns null for it.
     */
    public static final String APP_NAME_AirMore = "Android Airmore";
    public static final String APP_NAME_ApowerRec = "Android ApowerRec";
    public static final String APP_NAME_Screenshot = "Android Screenshot";
    public static final String APP_NAME_PhoneManager = "Android Phone Manager";
    public static final String APP_NAME_ScreenRecorder = "Android Screen Recorder";
    public static final String APP_NAME_PhoneTransfer = "Android Phone Transfer";
    public static final String APP_NAME_MulianTv = "Android Mulian TV";
    public static final String APP_NAME_Mulian_ApowerMirror = "Android Mulian";
    public static final String APP_NAME_Xiaopai_ApowerMirror = "Android Xiaopai ApowerMirror";
    public static final String APP_NAME_ApowerMirror = "Android ApowerMirror";
    public static final String APP_NAME_AirMorePlus = "Android Airmore Plus";
    public static final String APP_NAME_Browser = "Android Browser";
    public static final String APP_NAME_LetsView = "Android LetsView";
    public static final String APP_NAME_Werewolf = "Android Werewolf";
    public static final String APP_NAME_VideoDownloader = "APT Video Downloader";
    public static final String APP_NAME_WatermarkManager = "Android Watermark Manager";
    public static final String APP_NAME_PdfConverter = "Android PDF Converter";
    public static final String APP_NAME_ApowerMirrorTv = "Android ApowerMirror TV";
    public static final String APP_NAME_LetsViewTv = "Android LetsView TV";
    public static final String APP_NAME_MindMap = "Android Mindmap";
    public static final String APP_NAME_BeeCut = "Android BeeCut";
    public static final String APP_NAME_PhotoEditor = "Android Photo Editor";
    public static final String APP_NAME_ApowerWidgets = "Android Apowerwidgets";
    public static final String APP_NAME_Android_PDF_Editor = "Android PDF Editor";
    public static final String APP_NAME_Android_DOCUMENT_SCAN = "Android Pelnemex Scanner";
    public static final String APP_NAME_LightMV = "Android LightMV";
    public static final String APP_NAME_BackgroundEraser = "Android Background Eraser";
    public static final String APP_NAME_LetsViewTv_Enterprise = "Android LetsView TV Enterprise";
    public static final String APP_NAME_ApowerWallpaper = "Android ApowerWallpaper";
    public static final String APP_NAME_ApowerCollage = "Android ApowerCollage";
    public static final String APP_NAME_Android_ApowerGreen = "Android ApowerGreen"; // ApowerGreen
    public static final String APP_NAME_GitMind = "Android GitMind"; // GitMind

    /**
     * Written only during class initialization and read afterward, which JVM class-init ordering
     * makes visible to all threads without extra locking.
     */
    private static Map<String, String> mIdNameMap = new HashMap<>();

    static {
        // Order of registration does not matter because all ids are distinct; a repeated id would
        // silently replace the earlier name.
        addMapping(APP_ID_VideoDownloader, APP_NAME_VideoDownloader);
        addMapping(APP_ID_Screenshot, APP_NAME_Screenshot);
        addMapping(APP_ID_AirMore, APP_NAME_AirMore);
        addMapping(APP_ID_ApowerRec, APP_NAME_ApowerRec);
        addMapping(APP_ID_PhoneManager, APP_NAME_PhoneManager);
        addMapping(APP_ID_ScreenRecorder, APP_NAME_ScreenRecorder);
        addMapping(APP_ID_PhoneTransfer, APP_NAME_PhoneTransfer);
        addMapping(APP_ID_AirMorePlus, APP_NAME_AirMorePlus);
        addMapping(APP_ID_ApowerMirror, APP_NAME_ApowerMirror);
        addMapping(APP_ID_Browser, APP_NAME_Browser);
        addMapping(APP_ID_LetsView, APP_NAME_LetsView);
        addMapping(APP_ID_Werewolf, APP_NAME_Werewolf);
        addMapping(APP_ID_BeeCut, APP_NAME_BeeCut);
        addMapping(APP_ID_PdfConverter, APP_NAME_PdfConverter);
        addMapping(APP_ID_WatermarkManager, APP_NAME_WatermarkManager);
        addMapping(APP_ID_LightMV, APP_NAME_LightMV);
        addMapping(APP_ID_BackgroundEraser, APP_NAME_BackgroundEraser);
        addMapping(APP_ID_ApowerMirrorTv, APP_NAME_ApowerMirrorTv);
        addMapping(APP_ID_LetsViewTv, APP_NAME_LetsViewTv);
        addMapping(APP_ID_MulianTv, APP_NAME_MulianTv);
        addMapping(APP_ID_LetsViewTv_Enterprise, APP_NAME_LetsViewTv_Enterprise);
        addMapping(APP_ID_Xiaopai_ApowerMirror, APP_NAME_Xiaopai_ApowerMirror);
        addMapping(APP_ID_Mulian_ApowerMirror, APP_NAME_Mulian_ApowerMirror);
        addMapping(APP_ID_MindMap, APP_NAME_MindMap);
        addMapping(APP_ID_PhotoEditor, APP_NAME_PhotoEditor);
        addMapping(APP_ID_ApowerWidgets, APP_NAME_ApowerWidgets);
        addMapping(APP_ID_ApowerWallpaper, APP_NAME_ApowerWallpaper);
        addMapping(APP_ID_Android_PDF_Editor, APP_NAME_Android_PDF_Editor);
        addMapping(APP_ID_Android_DOCUMENT_SCAN, APP_NAME_Android_DOCUMENT_SCAN);
        addMapping(APP_ID_Android_ApowerGreen, APP_NAME_Android_ApowerGreen);
        addMapping(APP_ID_ApowerCollage, APP_NAME_ApowerCollage);
        addMapping(APP_ID_GitMind, APP_NAME_GitMind);
    }

    /**
     * 映射关系
     *
     * @param id
     * @param name
     */
    private static void addMapping(String id, String name) {
        // HashMap.put replaces any existing value for the same id.
        mIdNameMap.put(id, name);
    }

    /**
     * 获取APP名称
     *
     * @param id
     * @return
     */
    public static String getAppName(String id) {
        // Returns null for an unknown id and also for a null id, because no null key is ever
        // stored.
        return mIdNameMap.get(id);
    }
}
