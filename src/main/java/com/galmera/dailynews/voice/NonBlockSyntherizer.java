/*
 * Runs engine setup and teardown on its own HandlerThread. The constructor starts the thread and
 * queues INIT with the config, so the caller returns at once. The thread handles queued messages
 * one at a time in order, so a later RELEASE runs after INIT has finished.
 */
package com.galmera.dailynews.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 在子线程里初始化和释放合成引擎，不阻塞主线程
 */
public class NonBlockSyntherizer extends MySyntherizer {

    private static final int INIT = 1;
    private static final int RELEASE = 11;

    private HandlerThread hThread;
    private Handler tHandler;

    public NonBlockSyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        super(context, mainHandler);
        initThread();
        runInHandlerThread(INIT, initConfig);
    }

    protected void initThread() {
        hThread = new HandlerThread("NonBlockSyntherizer-thread");
        hThread.start();
        tHandler = new Handler(hThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case INIT:
                        InitConfig config = (InitConfig) msg.obj;
                        // init runs here on the worker thread and sends its own step messages;
                        // this adds one more message for the UI handler.
                        boolean isSuccess = init(config);
                        if (isSuccess) {
                            sendToUiThread("NonBlockSyntherizer 初始化成功");
                        } else {
                            sendToUiThread("合成引擎初始化失败, 请查看日志");
                        }
                        break;
                    case RELEASE:
                        // Calls the base release directly; calling release() here would reach the
                        // override and queue another RELEASE.
                        NonBlockSyntherizer.super.release();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void release() {
        runInHandlerThread(RELEASE, null);
        // quitSafely still handles messages that are already due, so the RELEASE just queued runs
        // before the thread stops. Messages sent after this are dropped.
        hThread.quitSafely();
    }

    private void runInHandlerThread(int action, Object obj) {
        Message msg = Message.obtain();
        msg.what = action;
        msg.obj = obj;
        tHandler.sendMessage(msg);
    }
}
