package com.dravivan.sdklib.group.json;

/**
 * group json格式占位类
 */
public class GroupJsonPlaceholder {
}
