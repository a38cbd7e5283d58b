/*
 * Process-wide holder for the single Agora RtcEngine. initEngine creates the engine with an event
 * dispatcher as its handler, so listeners added or removed later receive engine events without the
 * engine being recreated. It then applies a stored profile index and creates a preview
 * TextureView. Both of those steps read the static appContext, which initEngine sets first.
 */
package com.pelnemex.mirror.tv.cloudcast;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.TextureView;

import com.pelnemex.mirror.tv.cloudcast.rtc.RtcEventDispatcher;
import com.pelnemex.mirror.tv.cloudcast.rtc.RtcEventListener;
import com.pelnemex.mirror.tv.cloudcast.rtc.RtcSettings;
import com.pelnemex.mirror.tv.cloudcast.utils.LogPathUtils;
import com.pelnemex.mirror.tv.cloudcast.utils.PreferenceUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class RtcEngineManager {

	/**
	 * Null until initEngine runs; applyStoredProfile and createPreview depend on it being set.
	 */
	public static Context appContext = null;
	private RtcEngine rtcEngine;

	private RtcSettings profileHelper = new RtcSettings();

	private RtcEventDispatcher listenerRegistry = new RtcEventDispatcher();

	private TextureView previewView;

	private void applyStoredProfile() {
		SharedPreferences preferences = PreferenceUtils.getPreferences(RtcEngineManager.appContext);
		// Falls back to index 3 when no profile index has been stored.
		int profileIndex = preferences.getInt("pref_profile_index", 3);
		this.profileHelper.setValue(profileIndex);
	}

	public void initEngine(Application application, String appid) {
		appContext = application.getApplicationContext();
		try {
			this.rtcEngine = RtcEngine.create(application.getApplicationContext(),
					appid,
					this.listenerRegistry);
			// Configures the new engine for live broadcasting, full recording volume, the default
			// audio profile and a log file path from LogPathUtils.
			this.rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
			this.rtcEngine.adjustRecordingSignalVolume(100);
			// 初始化音频参数
			this.rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT,
					3);
			this.rtcEngine.setLogFile(LogPathUtils.getAgoraLogPath(appContext));

		} catch (Exception e) {
			// If creation throws, rtcEngine keeps its previous value (null on first use), but the
			// profile and the preview are still set up below.
			e.printStackTrace();
		}
		applyStoredProfile();
		createPreview();
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM makes that
	 * creation happen once and thread-safe.
	 */
	private static class SingletonHolder {
		public static final RtcEngineManager INSTANCE = new RtcEngineManager();
	}

	private RtcEngineManager() {

	}

	public static RtcEngineManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private void createPreview() {
		previewView = new TextureView(RtcEngineManager.appContext);
	}

	public void addListener(RtcEventListener listener) {
		listenerRegistry.addListener(listener);
	}

	public void removeListener(RtcEventListener listener) {
		listenerRegistry.removeListener(listener);
	}

	public RtcEngine getRtcEngine() {
		return rtcEngine;
	}


}
