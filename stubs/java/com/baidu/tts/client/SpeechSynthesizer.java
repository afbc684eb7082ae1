/*
 * Keys and parameters are stored unused; setAppId, setApiKey, setParam and initTts always return
 * 0, whereas the SDK's initTts checks authorisation and can fail.
 */
package com.baidu.tts.client;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizer (not served here): speech synthesis is a cloud and device service not
 * rebuilt, so each utterance is reported to the listener step by step (synthesis start and finish, speech start,
 * progress and finish) without sound. Utterances spoken while paused wait for resume().
 */
public class SpeechSynthesizer {

    private static final int ERROR_NOT_INIT = -1;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final Queue<String[]> waiting = new ArrayDeque<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode mode;
    private boolean paused;
    private int nextUtterance;

    public static SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    public int speak(String text) {
        return speak(text, String.valueOf(nextUtterance));
    }

    public int speak(String text, String utteranceId) {
        if (mode == null) {
            return ERROR_NOT_INIT;
        }
        nextUtterance++;
        if (paused) {
            waiting.add(new String[]{text, utteranceId});
        } else {
            report(text, utteranceId);
        }
        return 0;
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        while (!paused && !waiting.isEmpty()) {
            String[] utterance = waiting.poll();
            report(utterance[0], utterance[1]);
        }
        return 0;
    }

    public int stop() {
        waiting.clear();
        paused = false;
        return 0;
    }

    public void release() {
        stop();
        mode = null;
        listener = null;
        context = null;
        instance = null;
    }

    /**
     * Calls the listener at once on the caller's thread, with progress jumping straight to the
     * text length, unlike the SDK's own callback threads.
     */
    private void report(String text, String utteranceId) {
        if (listener == null) {
            return;
        }
        listener.onSynthesizeStart(utteranceId);
        listener.onSynthesizeFinish(utteranceId);
        listener.onSpeechStart(utteranceId);
        listener.onSpeechProgressChanged(utteranceId, text.length());
        listener.onSpeechFinish(utteranceId);
    }
}
