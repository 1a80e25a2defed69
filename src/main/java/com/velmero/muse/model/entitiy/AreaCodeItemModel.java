/*
 * Holds one calling-code entry; toString gives name(ename) +areaCode, so "France", "France", "33"
 * yields "France(France) +33".
 */
package com.velmero.muse.model.entitiy;

public class AreaCodeItemModel implements IModel {
    public int id;
    public String name;
    public String ename;
    public String areaCode;
    public String price;
    public String thrWords;

    @Override
    public String toString() {

        return new StringBuffer(name).append("(").append(ename).append(")").append(" +").append(areaCode).toString();
    }
}
