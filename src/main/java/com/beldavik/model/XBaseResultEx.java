/*
 * Extends BaseResultNoAttachMent with a third type parameter, used for a public attachments field.
 */
package com.beldavik.model;

public class XBaseResultEx<T, V, K> extends BaseResultNoAttachMent<T, V> {

    public K attachments;
}
