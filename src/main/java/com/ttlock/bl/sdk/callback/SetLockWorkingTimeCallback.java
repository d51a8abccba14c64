/*
 * Callback for setting a lock's working time, reporting completion through onSetSuccess and
 * failure through onFail with a LockError.
 */
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

/**
 * 门锁工作时间设置回调
 */
public interface SetLockWorkingTimeCallback extends LockCallback {
    /**
     * 设置成功(完成)
     */
    void onSetSuccess();

    @Override
    void onFail(LockError error);
}
