package com.dravivan.sdklib.facade;

/**
 * 
 * desc:SDK提供的返回码
 * 
 */
public class ResultCodes {
	
	/** SDK操作成功,无错误发生  */
	public static final int OK = 0;
	/** MID已经注册过,不允许重复注册  */
	public static final int ALREADY_REGISTERED = 1001;
	/** 队列已满,无法放入队列里  */
	public static final int QUEUE_FULL = 1002;
	
	/** 定义SDK缓冲区大小为8K  */
	public static final int BUFFER_SIZE = 8 * 1024;
}
