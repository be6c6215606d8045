package com.example.provider.bean;

/**
 * One comment of CommentBean. Nothing reads its fields.
 */
public class CommentDetailBean {
}
