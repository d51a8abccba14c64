/*
 * Holds a travel note as a list row and turns its comma-separated label text into LabelBean
 * entries. getLabels splits the text and getLableList maps each piece, using the known journey
 * labels to choose the type.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import com.beldavik.LyConfig;
import com.beldavik.model.LabelBean;
import com.beldavik.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LightTravelListBean {
    /**
     * 群旅行id
     */
    public String id;
    public String content;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 发表时间
     */
    public long publishTime;

    public String publishTimeStr;
    /**
     * 旅游笔记描述封面
     */
    public LightTravelCover cover;
    /**
     * 目的地  （如：越南芽庄、重庆）
     */
    public String destination;
    /**
     * 笔记状态0:待发表 1:已发表 2:待审核 3:驳回 4:已修改待审核
     */
    public int state;
    /**
     * 地址描述
     */
    public String location;
    /**
     * 标签
     */
    public String label;
    /**
     * 点赞数
     */
    public int likeNum;
    /**
     * 阅读数
     */
    public int readNum;
    /**
     * 标题
     */
    public String title;
    /**
     * 用户头像
     */
    public String userAvatar;
    public long incId;
    /**
     * 用户昵称
     */
    public String userNickName;

    /**
     * Each piece not in CommonUtils.getLabelList() becomes a highlighted LabelBean with type -1. A
     * known piece adds one highlighted bean for each JourneyLabelNum whose name equals it, typed
     * with that constant's labelId. A known piece matching no constant adds nothing.
     */
    private List<LabelBean> getLableList(List<String> lables){
        List<LabelBean> list = new ArrayList<>();
        if (null != lables&&!lables.isEmpty()) {
            for (int i = 0; i < lables.size(); i++) {
                if (!CommonUtils.getLabelList().contains(lables.get(i))){
                    LabelBean labelBean = new LabelBean();
                    labelBean.setDesc(lables.get(i));
                    labelBean.setHightLight(1);
                    labelBean.setType(-1);
                    list.add(labelBean);
                }else {
                    for (LyConfig.JourneyLabelNum num : LyConfig.JourneyLabelNum.values())
                    {
                        if (num.getLabelName().equals(lables.get(i)))
                        {
                            LabelBean labelBean = new LabelBean();
                            labelBean.setDesc(num.labelName);
                            labelBean.setHightLight(1);
                            labelBean.setType(num.labelId);
                            list.add(labelBean);
                        }
                    }
                }
            }
        }
        return list;
    }


    public List<LabelBean> getLabels() {

        List<LabelBean> list = new ArrayList<>();
        // Splitting keeps surrounding spaces, so "A, B" yields "A" and " B". The piece " B" only
        // matches a known label if the list holds it with the space. E.g. "A,B" gives two entries
        // in order.
        List<String> lables = !TextUtils.isEmpty(label)?Arrays.asList(label.split(",")):null;
        // A null or empty label returns a new empty list, never null.
        if (!TextUtils.isEmpty(label))
           return getLableList(lables);
        else
            return list;
    }
}
