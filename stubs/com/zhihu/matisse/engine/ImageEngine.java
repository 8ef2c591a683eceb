// Stand-in for Matisse's ImageEngine (zhihu Matisse, not on Maven Central): what draws the thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
