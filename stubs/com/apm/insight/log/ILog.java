// Stand-in for APMPlus log writer (com.apm.insight.log.ILog).
package com.apm.insight.log;

public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
