/*
 * Contract for environment data: an environment code, a host, a header map and websocket
 * parameters. The bridge attaches the header map to each websocket send.
 */
package com.bytedance.im.core.service.env;

import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.ws.WSParameter;

import java.util.Map;

public interface IMEnvService extends ExpandService {


    /**
     * 获取当前所在的boe\staging等环境
     *
     * @return 环境
     */
    public int getEnv();

    public String getHost();

    public Map<String, String> getHeaderMap();

    public WSParameter getWSParameter();

}
