package com.allelin.domesticservice2.z.core.pojo.content;

import com.allelin.domesticservice2.z.core.pojo.IPojo;

/**
 * 无内容的响应
 */
public class EmptyContent implements IPojo {
}
