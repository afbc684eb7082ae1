package com.baidu.tts.client;

/** Stand-in for Baidu TTS's TtsMode (not served here): where speech is synthesised (MIX: online, else offline). */
public enum TtsMode {
    MIX
}
