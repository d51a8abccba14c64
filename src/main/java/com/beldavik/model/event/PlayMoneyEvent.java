/*
 * Wraps one long amount to show after a currency switch; the constructor sets it, and the getter
 * and setter read and replace it.
 */
package com.beldavik.model.event;

/**
 * @describe 玩切换货币币种
 */

public class PlayMoneyEvent {
    private long showMoney;

    public PlayMoneyEvent(long showMoney) {
        this.showMoney = showMoney;
    }

    public long getShowMoney() {
        return showMoney;
    }

    public void setShowMoney(long showMoney) {
        this.showMoney = showMoney;
    }
}
