/*
 * Pairs a plan size with a PlanInfo that is created eagerly, so planInfo starts non-null.
 */
package com.velmero.muse.model.entitiy;

public class PlanModel implements IModel {

    public int planSize;
    public PlanInfo planInfo = new PlanInfo();

}
