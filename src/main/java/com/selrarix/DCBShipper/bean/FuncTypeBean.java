/*
 * Vehicle add-on function made of an id and a display name.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：车辆附加功能（按 id 判断相等）
 */
public class FuncTypeBean {
    private String id;
    private String funcName;

    public String getId() {
        return id;
    }

    public String getFuncName() {
        return funcName;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts: {id "2", name A} equals {id "2", name B}. A null id makes equals
        // return false for every argument.
        return o instanceof FuncTypeBean && id != null && id.equals(((FuncTypeBean) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so hashCode never throws.
        return id == null ? 0 : id.hashCode();
    }
}
