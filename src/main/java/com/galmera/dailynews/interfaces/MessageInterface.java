/*
 * Single callback that receives a message as a title and a text string.
 */
package com.galmera.dailynews.interfaces;

public interface MessageInterface {
    void onReceive(String title, String message);
}
