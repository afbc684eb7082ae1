package com.tencent.tinker.loader.shareutil;

/** Stand-in for Tinker's SharePatchInfo (not served here): the installed patch's record, which Bugly only passes on. */
public class SharePatchInfo {
}
