/*
 * Pairs a comment id with its incId, both strings held in public fields with no accessors.
 */
package com.beldavik.model;

public class CommentMoreBean {
    public String id;
    public String incId;
}
