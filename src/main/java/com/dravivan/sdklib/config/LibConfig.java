/*
 * Holds the settings a client session is configured with: product and version numbers, a client
 * type, the server address and port, and a package name. It is a plain mutable bean with a getter
 * and setter for every field and no validation, so an unset int reads as 0 and an unset string as
 * null.
 */
package com.dravivan.sdklib.config;

public class LibConfig {

    // 产品ID
    private int product;
    // 主版本号
    private int mainVer;
    // 子版本号
    private int subVer;
    // 设备类型
    private int clientType;
    // 服务IP
    private String serverIp;
    // 服务端口
    private int serverPort;
    // 包名
    private String packageName;

    public int getClientType() {
        return clientType;
    }

    public int getMainVer() {
        return mainVer;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public int getProduct() {
        return product;
    }

    public void setSubVer(int subVer) {
        this.subVer = subVer;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getSubVer() {
        return subVer;
    }

    /**
     * Lists all seven fields and quotes the two strings. A null string prints as null inside the
     * quotes, e.g. serverIp='null'.
     */
    @Override
    public String toString() {
        return "RmLibConfig{" +
                "product=" + product +
                ", mainVer=" + mainVer +
                ", subVer=" + subVer +
                ", clientType=" + clientType +
                ", serverIp='" + serverIp + '\'' +
                ", serverPort=" + serverPort +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setMainVer(int mainVer) {
        this.mainVer = mainVer;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerIp() {

        return serverIp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
