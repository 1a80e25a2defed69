package com.velmero.muse.model.entitiy;

/**
 * 用户资料(UserModel.profile).
 */
public class UserProfileModel implements IModel {
}
