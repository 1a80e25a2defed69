/*
 * Subtype of ThirdBindInfoModel with no members of its own, usable where a distinct type is
 * needed.
 */
package com.velmero.muse.model.entitiy;

public class QqInfoModel extends ThirdBindInfoModel {

}
