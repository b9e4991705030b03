package com.allelin.domesticservice2.z.core.pojo.content;

import com.allelin.domesticservice2.z.core.pojo.BaseResp;

/**
 * 图片上传响应，content 为图片路径（相对 /domestic）
 */
public class ImageUploadResp extends BaseResp<String> {
}
