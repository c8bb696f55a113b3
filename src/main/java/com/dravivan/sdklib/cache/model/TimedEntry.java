package com.dravivan.sdklib.cache.model;

/**
 * <p>
 * Desc: 时间显示相关实体
 * </p>
 */

public interface TimedEntry extends Comparable{
    /**
     * 获取有效期
     * @return 有效期
     */
    boolean isValid();

    /**
     * 获取优先级
     * @return 优先级
     */
    int getRank();
}
