// Stand-in for APMPlus cloud log's user info (com.monitor.cloudmessage.config.SDKIDynamicParams).
package com.monitor.cloudmessage.config;

public interface SDKIDynamicParams {
    String getDid();

    String getUserId();
}
