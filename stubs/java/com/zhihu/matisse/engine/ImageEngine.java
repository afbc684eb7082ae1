package com.zhihu.matisse.engine;

/** Stand-in for Matisse's ImageEngine (not served here): the image loader an app hands the picker. */
public interface ImageEngine {

    // The stand-in picker shows no gallery grid (it returns the files a test hands it), so it asks nothing of it.
}
