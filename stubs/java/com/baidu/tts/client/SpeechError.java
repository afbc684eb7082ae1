package com.baidu.tts.client;

/** Stand-in for Baidu TTS's SpeechError (not served here): the code and description of a synthesis error. */
public class SpeechError {

    public int code;
    public String description;
}
