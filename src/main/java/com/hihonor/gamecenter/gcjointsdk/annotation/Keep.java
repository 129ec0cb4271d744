package com.hihonor.gamecenter.gcjointsdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keeps the annotated class or member under its written name (beans read by reflection, public API).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
