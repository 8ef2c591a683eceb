/*
 * Maps each fund-exchange kind to an int code; toString yields that code as text, so CASH_ACCOUNT
 * prints "1".
 */
package com.caltanex.app.webservice.type;

/**
 * 资金交换类型
 *
 */
public enum ExchangeType {
	 /**
     * 所有第二账户
     */
    ALL_ACCOUNT(0),
    /**
     * 消费账户-现金钱包
     */
    CASH_ACCOUNT(1)
    ;


	private int val = 0;
    
    ExchangeType(int val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return String.valueOf(this.val);
    }
}
