/*
 * Holds one staff member's booking profile as private fields with plain getters and setters:
 * names, contact details, an identity document, a group name and booking limits. Setters store
 * values unchanged with no validation, so null strings and negative numbers are kept as given; a
 * new instance starts with null strings and zero ints.
 */
package com.beldavik.model;

public class GroupStaffVOBean {

    private String areaCode;
    /**
     * An int rather than a boolean; this class attaches no meaning to its values.
     */
    private int canBook;
    /**
     * country is an int code and areaCode a string, stored separately with no check that they
     * agree.
     */
    private int country;
    private String desc;
    private String email;
    /**
     * firstName, lastName and staffName are independent fields; nothing here builds staffName from
     * the other two.
     */
    private String firstName;
    private String groupName;
    private String idNo;
    /**
     * idType and idNo are set separately, so an id number can exist with type 0, or a type without
     * a number.
     */
    private int idType;
    private String lastName;
    /**
     * A whole number, with no currency or unit applied in this class.
     */
    private int maxPrice;
    private String mobile;
    private int roomNum;
    private String staffName;
    private String staffNo;

    public String getAreaCode() {
        return areaCode;
    }

    public int getCanBook() {
        return canBook;
    }

    public int getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIdNo() {
        return idNo;
    }

    public int getIdType() {
        return idType;
    }

    public String getLastName() {
        return lastName;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCanBook(int canBook) {
        this.canBook = canBook;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }
}
