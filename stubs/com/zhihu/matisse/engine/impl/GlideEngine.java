// Stand-in for Matisse's GlideEngine (zhihu Matisse, not on Maven Central); the stand-in picker lists names only.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
