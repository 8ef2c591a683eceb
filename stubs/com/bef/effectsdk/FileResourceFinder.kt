// Stand-in for the effect SDK's com.bef.effectsdk.FileResourceFinder (no registry serves it): the models are the
// files under one folder.
package com.bef.effectsdk

class FileResourceFinder(val resourceDir: String) : ResourceFinder
