/*
 * Carries the response's experience list and title, a server token, an employee flag and a
 * new-user flag.
 */
package com.beldavik.model;

import java.util.List;

/**
 * 描述 行前计划附件model
 */

public class AttachmentsBean {

    public List<CommentDataBean.TourExperience> experienceList;
    public String experienceTitle;
    public String token; //后台返回的token
    public int isEmpl;//是否雇员标识
    public boolean newUser;//是否是新用户
}
