package com.tencent.tinker.lib.patch;

/** Stand-in for Tinker's UpgradePatch (not served here): the patch processor Bugly creates; it applies no patch. */
public class UpgradePatch extends AbstractPatch {
}
