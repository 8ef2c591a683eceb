package com.volcengine.ck.logkit

/** Log levels from the most to the least verbose; LogKit drops messages below its priority. */
enum class LogPriority { VERBOSE, DEBUG, INFO, WARN, ERROR }
