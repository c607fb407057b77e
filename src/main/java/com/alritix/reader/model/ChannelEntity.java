package com.alritix.reader.model;

/**
 * 渠道信息实体
 */

public class ChannelEntity {
}
