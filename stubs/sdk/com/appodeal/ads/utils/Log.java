// Stand-in for the Appodeal ad SDK (no ad service here): its log levels.
package com.appodeal.ads.utils;

public class Log {
    public enum LogLevel { none, debug, verbose }
}
