/*
 * Annotation with no elements; SOURCE retention means the compiler discards it.
 */
package com.umeng.share.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {

}
