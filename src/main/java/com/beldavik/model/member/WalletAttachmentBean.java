/*
 * Carries a wallet amount as a long and the wallet rule text.
 */
package com.beldavik.model.member;

public class WalletAttachmentBean {

    /**
     * walletAmount : 10300
     * walletRule :
     */

    public long walletAmount;
    public String walletRule;
}
