/*
 * Maps each wallet kind to an int code from 0 to 3; toString returns that code as text, e.g.
 * DUTY_ACCOUNT gives "2".
 */
package com.caltanex.app.webservice.type;

/**
 * 资金类型
 *
 */
public enum WalletType {
    /**
     * 所有第二账户
     */
    ALL_ACCOUNT(0),
    /**
     * 消费钱包
     */
    FIRST_ACOUNT(1),
	/**
     * 责任钱包
     */
    DUTY_ACCOUNT(2),
    /**
     * 现金钱包
     */
    CASH_ACCOUNT(3)
    ;


	private int val = 0;
    
    WalletType(int val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return String.valueOf(this.val);
    }
}
