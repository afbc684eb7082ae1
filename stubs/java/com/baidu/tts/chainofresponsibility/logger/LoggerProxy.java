package com.baidu.tts.chainofresponsibility.logger;

/** Stand-in for Baidu TTS's LoggerProxy (not served here): keeps whether the speech SDK logs to logcat. */
public class LoggerProxy {

    private static boolean printable;

    public static void printable(boolean printable) {
        LoggerProxy.printable = printable;
    }
}
