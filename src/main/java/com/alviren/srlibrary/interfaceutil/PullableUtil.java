package com.alviren.srlibrary.interfaceutil;

/**
 * 判断子控件是否能下拉或者上拉
 *
 */
public interface  PullableUtil
{
    /**
     * 判断是否可以上拉,如果有内容则可以上拉，否则不可以上拉
     * @return true可以上拉,false不可以上拉
     */
    boolean canPullUp();

    /**
     * 判断是否可以下拉,如果不加载该判断
     * 则有可能出现当数据很少,未填满Android屏幕时而出现既上拉又下拉的现象.
     * @return true可以下拉,false不可以下拉
     */
    boolean canPullDown();
}
