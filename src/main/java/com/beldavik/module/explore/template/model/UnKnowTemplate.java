/*
 * A Template subclass used raw, adding no fields or methods.
 */
package com.beldavik.module.explore.template.model;

public class UnKnowTemplate extends Template {
}
