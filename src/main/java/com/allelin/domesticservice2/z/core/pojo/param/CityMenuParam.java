package com.allelin.domesticservice2.z.core.pojo.param;

/**
 * 获取城市菜单参数（整棵菜单一次返回，只带凭证）
 */
public class CityMenuParam extends DefaultParam {
}
