/*
 * Describes one directory in a shared file library: ids, name, creation time and three permission
 * values named sub, mem and vip. It is Serializable with a fixed serialVersionUID. Two instances
 * are equal when their id and orgId match, and hashCode uses the same pair. isSelfVisible reports
 * whether all three permission values are PERMISSION_DISIBLE.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities.sharefile;

import java.io.Serializable;

public class ShareFileDir implements Serializable {
    /**
     * A fixed value keeps existing serialized forms readable after compatible changes to the
     * class, instead of relying on an id the JVM would compute from its shape.
     */
    private static final long serialVersionUID = 3530463492904134430L;

    private String id;
    private String name;
    private String orgId;
    private String enterpriseId;
    private long createTime;
    private int permissionSub;
    private int permissionMem;
    private int permissionVip;

    /**
     * PERMISSION_DISIBLE is 0, the same as an unset int, so a new directory starts with all three
     * permissions at that value.
     */
    public static final int PERMISSION_DISIBLE = 0;
    public static final int PERMISSION_VISIBLE = 1;

    public ShareFileDir() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ShareFileDir.class != o.getClass()) {
            return false;
        }

        ShareFileDir that = (ShareFileDir) o;

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        return orgId != null ? orgId.equals(that.orgId) : that.orgId == null;

    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getPermissionMem() {
        return permissionMem;
    }

    public int getPermissionSub() {
        return permissionSub;
    }

    public int getPermissionVip() {
        return permissionVip;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (orgId != null ? orgId.hashCode() : 0);
        return result;
    }

    /**
     * True only when permissionSub, permissionMem and permissionVip are all 0. Any one of them set
     * to PERMISSION_VISIBLE, or to any other nonzero value, makes it false.
     */
    public boolean isSelfVisible() {
        return permissionSub == PERMISSION_DISIBLE
                && permissionMem == PERMISSION_DISIBLE
                && permissionVip == PERMISSION_DISIBLE;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPermissionMem(int permissionMem) {
        this.permissionMem = permissionMem;
    }

    public void setPermissionSub(int permissionSub) {
        this.permissionSub = permissionSub;
    }

    public void setPermissionVip(int permissionVip) {
        this.permissionVip = permissionVip;
    }

    /**
     * @param target  1 mem,2 vip,其他 sub
     */
    private int getBitValue(int pms, int target) {
        switch (target) {
            case 1:
                pms = (pms >> 2) & 0xFF;
                break;
            case 2:
                pms = (pms & 2) >> 1;
                break;
            default:
                pms &= 1;
                break;
        }
        return ((byte) pms);
    }

    public boolean hasDeletePermission() {
        return hasOperationPermission(3);
    }

    public boolean hasDownloadPermission() {
        return hasOperationPermission(1);
    }

    private boolean hasOperationPermission(int operationType) {
        return false;
    }

    public boolean hasUploadPermission() {
        return hasPermission();
    }

    public boolean hasPermission() {
        return false;
    }
}
