package com.tencent.tinker.lib.listener;

/** Stand-in for Tinker's PatchListener (not served here): asked to check a received patch file, answers a status code. */
public interface PatchListener {

    int onPatchReceived(String path);
}
