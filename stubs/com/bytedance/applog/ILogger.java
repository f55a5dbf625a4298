/* Stand-in for the bytedance AppLog analytics SDK (not served here): the members this app calls. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
