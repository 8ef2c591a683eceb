// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a stream's statistics, filled by the parts asked.
package com.ss.avframework.statics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StaticsReport {
    public final Map<String, Object> values = new LinkedHashMap<>();
}
