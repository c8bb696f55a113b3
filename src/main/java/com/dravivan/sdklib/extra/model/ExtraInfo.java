/*
 * Holds one parsed push update: a type code, a numeric id and a name; the two constants are the
 * type values the push handler branches on.
 */
package com.dravivan.sdklib.extra.model;

/**
 * Definition of extra information.
 * 
 */
public class ExtraInfo {
	
	public static final int TYPE_NICK_UPDATE = 1;
	public static final int TYPE_HEAD_UPDATE = 2;

	private int type;
	private int id;
	private String name;
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
