/*
 * Contract for anything that takes one BaseMsgBean as its data.
 */
package com.beldavik.im;

import com.beldavik.im.bean.BaseMsgBean;

public interface IChatFill {

    void setData(BaseMsgBean data);

}
