/*
 * Callback that receives an oid, a hasLike flag and a card type when like is tapped.
 */
package com.beldavik.module.journey.listener;

public interface ILikeClickListener {

    void clickLike(String oid, int hasLike, String cardType);

}
