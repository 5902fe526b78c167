package com.selrarix.DCBShipper.bean;

/**
 * 类描述：注册结果
 */
public class RegisterResultBean extends CommonResultBean {
}
