// Stand-in for the Baidu statistics SDK's send strategy (com.baidu.mobstat.SendStrategyEnum).
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
