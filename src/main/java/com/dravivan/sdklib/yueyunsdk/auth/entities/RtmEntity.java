/*
 * Plain holder for five values, mod, cmd, name, broadID and type, with getters, setters and a
 * toString that prints each of them; it does no validation or conversion.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

public class RtmEntity {


    /**
     * mod : 10000
     * cmd : 5
     * name : 203.0.113.10
     * bid : 5
     * type : 0
     */

    private int mod;
    private int cmd;
    private String name;
    /**
     * broadID is kept as a String, while mod, cmd and type are ints that read as 0 when never set.
     */
    private String broadID;
    private int type;


    public String getBroadID() {
        return broadID;
    }

    public int getCmd() {
        return cmd;
    }

    public int getMod() {
        return mod;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setBroadID(String broadID) {
        this.broadID = broadID;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RtmEntity{" +
                "mod=" + mod +
                ", cmd=" + cmd +
                ", name='" + name + '\'' +
                ", broadID='" + broadID + '\'' +
                ", type=" + type +
                '}';
    }
}
