// Stand-in for the uni-app host's component description (io.dcloud.feature.uniapp.ui.action.AbsComponentData,
// DCloud uniapp-v8-release.aar); plug-ins only pass it on.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
