package com.gallelio.entity;

import java.io.Serializable;

/**
 * 设置侧边栏的事件
 */
public class SetSlidingmenu implements Serializable{
}
