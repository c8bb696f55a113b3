/*
 * Declares setters for a log writer's name, enabled flag, key and value.
 */
package com.dravivan.sdklib.cache.model;

public interface LogWriter {
    void setName(String name);// 作为日志表名

    void setEnabled(boolean enabled);

    void setKey(String key);// 查询标记，如log表名称，id

    void setValue(String values); // 记录的内容，string向string

}
