package com.allelin.domesticservice2.z.core.pojo;

import java.io.Serializable;

/**
 * pojo接口
 */
public interface IPojo extends Serializable {
}
