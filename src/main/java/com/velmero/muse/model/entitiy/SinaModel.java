/*
 * Adds nothing to ThirdBindInfoModel, so it carries only the inherited nickname and the JSON
 * toString.
 */
package com.velmero.muse.model.entitiy;

public class SinaModel extends ThirdBindInfoModel {
}
