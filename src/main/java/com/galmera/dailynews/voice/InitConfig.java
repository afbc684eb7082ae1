/*
 * Holds everything MySyntherizer.init needs: app credentials, the TTS mode, extra engine
 * parameters and the callback listener. The fields are read-only after construction. The params
 * map is stored by reference, so changes the caller makes to it before init runs are what the
 * engine receives.
 */
package com.galmera.dailynews.voice;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * 语音合成引擎的初始化参数：appId、appKey、secretKey、合成模式、合成参数和回调
 */
public class InitConfig {

    private String appId;
    private String appKey;
    private String secretKey;
    private TtsMode ttsMode;
    /**
     * May be null, in which case setParams in MySyntherizer sets no extra parameters.
     */
    private Map<String, String> params;
    private SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
