/*
 * Forwards Baidu speech-synthesis callbacks to a page's Handler as Message objects. Synthesis and
 * playback milestones become log text sent with what 0. The end of playback and any error also
 * send an empty message with what 50000, so the page can treat both as a stop. The data-arrived
 * and progress callbacks send nothing.
 */
package com.galmera.dailynews.listener;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 语音合成的回调转给页面的 Handler：播放结束（或出错）发 50000，其余发日志文字（what 0）
 */
public class UiMessageListener implements SpeechSynthesizerListener {
    private static final int PRINT = 0;
    private static final int SPEECH_STOP = 50000;

    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        sendMessage("准备开始合成,序列号:" + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        sendMessage("合成结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage("播放开始回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage("播放结束回调, 序列号:" + utteranceId);
        // Sent after the finish text on the same Handler, so the handler sees the log line before
        // the stop signal.
        mainHandler.sendEmptyMessage(SPEECH_STOP);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // A null error still produces a message; the text then holds only the sequence-number
        // part.
        sendMessage("错误发生：" + (error == null ? "" : error.description + "，错误编码：" + error.code) + "，序列号:" + utteranceId);
        mainHandler.sendEmptyMessage(SPEECH_STOP);
    }

    /**
     * Message.obtain takes a pooled message; the receiving handler reads msg.obj as the String
     * text.
     */
    private void sendMessage(String message) {
        Message msg = Message.obtain();
        msg.what = PRINT;
        msg.obj = message;
        mainHandler.sendMessage(msg);
    }
}
