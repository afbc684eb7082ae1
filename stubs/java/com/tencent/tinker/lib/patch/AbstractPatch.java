package com.tencent.tinker.lib.patch;

/** Stand-in for Tinker's AbstractPatch (not served here): the kind of patch processor Bugly hands to Tinker; no hot-patch engine is rebuilt. */
public abstract class AbstractPatch {
}
