/*
 * Public-field data holder for a souvenir product with no methods; the images and keywords lists
 * stay null unless whoever builds it fills them.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlaySouvenirBean {
    public long id;
    public long mainCategoryId;
    public long subCategoryId;
    public String mainCategoryName;
    public String subCategoryName;
    public String name;
    public String cover;
    public List<String> images;
    public long startingPrice;
    public int sellNum;
    public List<String> keywords;
    public long putawayTime;
    public String productCode;
    public int status;
}
