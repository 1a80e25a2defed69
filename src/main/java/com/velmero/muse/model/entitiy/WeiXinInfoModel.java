/*
 * Reuses ThirdBindInfoModel unchanged, under its own type.
 */
package com.velmero.muse.model.entitiy;

public class WeiXinInfoModel extends ThirdBindInfoModel {
}
