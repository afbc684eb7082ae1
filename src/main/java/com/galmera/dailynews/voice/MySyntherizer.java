/*
 * Wraps the speech synthesis SDK's SpeechSynthesizer singleton. init configures and starts the
 * engine and reports each step to the page's Handler. speak, pause and resume forward to the
 * engine and return -1 while no engine is held. release stops and frees the engine and clears the
 * field, so later calls return -1 again.
 */
package com.galmera.dailynews.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * 百度语音合成 SpeechSynthesizer 的封装：初始化、朗读、暂停、继续、释放（引擎在 init 之前为空，此时各操作返回 -1）。
 * 初始化的结果用页面的 Handler 通知：成功发 INIT_SUCCESS（20000），其余发日志文字（PRINT）
 */
public class MySyntherizer {

    private static final int PRINT = 0;
    private static final int INIT_SUCCESS = 20000;

    private static final String TAG = "MySyntherizer";

    /**
     * Declared volatile so that a value written by init or release on one thread is seen by speak,
     * pause and resume called from another thread.
     */
    protected volatile SpeechSynthesizer mSpeechSynthesizer;
    protected Context context;
    protected Handler mainHandler;

    protected MySyntherizer(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
    }

    /**
     * 初始化合成引擎，成功后才能调用 speak
     */
    protected boolean init(InitConfig config) {
        sendToUiThread("初始化开始");
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        // The listener, app id, keys and parameters are all set before initTts, which starts the
        // engine with them.
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.getListener());
        mSpeechSynthesizer.setAppId(config.getAppId());
        mSpeechSynthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        setParams(config.getParams());
        int result = mSpeechSynthesizer.initTts(config.getTtsMode());
        // Any nonzero return from initTts counts as failure; the field still holds the engine
        // instance afterwards.
        if (result != 0) {
            sendToUiThread("【error】initTts 初始化失败 + errorCode：" + result);
            return false;
        }
        // 此时可以调用 speak 了
        sendToUiThread(INIT_SUCCESS, "合成引擎初始化成功");
        return true;
    }

    /**
     * 合成并播放，文本不超过 1024 个 GBK 字节（约 512 个汉字）
     */
    public int speak(String text) {
        if (mSpeechSynthesizer == null) {
            return -1;
        }
        Log.i(TAG, "speak text:" + text);
        return mSpeechSynthesizer.speak(text);
    }

    public int pause() {
        if (mSpeechSynthesizer == null) {
            return -1;
        }
        return mSpeechSynthesizer.pause();
    }

    public int resume() {
        if (mSpeechSynthesizer == null) {
            return -1;
        }
        return mSpeechSynthesizer.resume();
    }

    private void setParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * 停止播放并释放引擎
     */
    public void release() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }

    protected void sendToUiThread(String message) {
        sendToUiThread(PRINT, message);
    }

    /**
     * Every message is logged. The Message sent to the handler carries the action in what and the
     * text in obj, and it is skipped when no handler was given.
     */
    protected void sendToUiThread(int action, String message) {
        Log.i(TAG, message);
        if (mainHandler == null) {
            return;
        }
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = action;
        msg.obj = message;
        mainHandler.sendMessage(msg);
    }
}
