package com.dravivan.sdklib.yueyunsdk.thpart.service;

public class ThPartServiceShare {
}
