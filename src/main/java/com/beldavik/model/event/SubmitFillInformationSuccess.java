package com.beldavik.model.event;

/**
 * @describe 填写信息成功后，把信息回到订单类表界面
 */

public class SubmitFillInformationSuccess {
}
