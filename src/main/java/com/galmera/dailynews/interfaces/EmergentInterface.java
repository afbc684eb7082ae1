/*
 * Single callback that receives an emergent notice as a title and a content string.
 */
package com.galmera.dailynews.interfaces;

public interface EmergentInterface {
    void onReceiveEmergent(String title, String content);
}
