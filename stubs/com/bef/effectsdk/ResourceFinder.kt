// Stand-in for the effect SDK's com.bef.effectsdk.ResourceFinder (no registry serves it): where the effect engine
// looks up its model files; it is handed to DALRIVIO.setEffectResourceFinder.
package com.bef.effectsdk

interface ResourceFinder
