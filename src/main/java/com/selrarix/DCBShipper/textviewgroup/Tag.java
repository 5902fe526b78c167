/*
 * Serializable model for one tag. It holds an id and a title, a checked flag, three drawable
 * resource ids and an optional FuncTypeBean. Values are only stored and returned, with no checks.
 * Unset strings and the bean stay null, resource ids stay 0 and the flag stays false.
 */
package com.selrarix.DCBShipper.textviewgroup;

import com.selrarix.DCBShipper.bean.FuncTypeBean;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * Changing this value makes Tag objects that were serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1840170859588711525L;
    /** 标签Id **/
    private String id;

    /** 标签标题 **/
    private String title;

    /** 标签背景 **/
    private int backgroundResId;

    private int leftDrawableResId;

    /** 用户是否选中 **/
    private boolean isChecked;

    private int rightDrawableResId;
    /**
     * Because Tag is Serializable, serializing a Tag whose bean is non-null throws unless
     * FuncTypeBean is itself serializable.
     */
    private FuncTypeBean bean;


    public Tag() {
    }

    /**
     * Leaves all resource ids at 0, the checked flag false and the bean null.
     */
    public Tag(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FuncTypeBean getBean() {
        return bean;
    }

    public void setBean(FuncTypeBean bean) {
        this.bean = bean;
    }
}
