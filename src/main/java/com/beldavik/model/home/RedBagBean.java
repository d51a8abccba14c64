/*
 * Plain holder of four public fields: an int status and three URL strings.
 */
package com.beldavik.model.home;

public class RedBagBean {

    public  int  giftStatus ;
    public String giftUrl ;
    public String picUrl ;
    public String dialogPicUrl ;
}
