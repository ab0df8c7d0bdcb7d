package com.pelrerex.hrbrid.common.interfs;

public interface CheckUpdateCallback {

    /**
     * @param code 0: 检查成功, 其它: 失败
     */
    void checkUpCallback(int code, Object data);
}
