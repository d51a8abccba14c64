/*
 * Value object for two points, each with a float x and an int y, with equality and hashing over
 * all four fields. The setters change fields that hashCode uses, so a bean changed while it is a
 * HashMap key or in a HashSet can no longer be found there.
 */
package com.beldavik.model;

public class RangeBarPointBean {
    private float leftX,rightX;
    private int leftY,rightY ;

    public RangeBarPointBean(float leftX, float rightX, int leftY, int rightY) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.leftY = leftY;
        this.rightY = rightY;
    }

    public float getLeftX() {
        return leftX;
    }

    public void setLeftX(float leftX) {
        this.leftX = leftX;
    }

    public float getRightX() {
        return rightX;
    }

    public void setRightX(float rightX) {
        this.rightX = rightX;
    }

    public int getLeftY() {
        return leftY;
    }

    public void setLeftY(int leftY) {
        this.leftY = leftY;
    }

    public int getRightY() {
        return rightY;
    }

    public void setRightY(int rightY) {
        this.rightY = rightY;
    }

    /**
     * Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, which a plain == check
     * would not do.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RangeBarPointBean that = (RangeBarPointBean) o;

        if (Float.compare(that.leftX, leftX) != 0) return false;
        if (Float.compare(that.rightX, rightX) != 0) return false;
        if (leftY != that.leftY) return false;
        return rightY == that.rightY;

    }

    /**
     * Stays consistent with equals. Because -0.0f != +0.0f is false, both zeros hash as 0, which
     * is allowed since unequal objects may share a hash. Example: leftX=0, rightX=0, leftY=1,
     * rightY=2 gives 0, then 0, then 1, then 31*1+2 = 33.
     */
    @Override
    public int hashCode() {
        int result = (leftX != +0.0f ? Float.floatToIntBits(leftX) : 0);
        result = 31 * result + (rightX != +0.0f ? Float.floatToIntBits(rightX) : 0);
        result = 31 * result + leftY;
        result = 31 * result + rightY;
        return result;
    }
}
