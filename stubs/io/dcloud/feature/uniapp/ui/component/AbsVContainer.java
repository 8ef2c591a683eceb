// Stand-in for the uni-app host's parent container type (io.dcloud.feature.uniapp.ui.component.AbsVContainer,
// DCloud uniapp-v8-release.aar); plug-ins only pass it on.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
