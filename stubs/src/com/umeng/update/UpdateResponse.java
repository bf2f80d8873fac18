package com.umeng.update;

/** Stand-in for Umeng's update answer (see UmengUpdateAgent): the stand-in never offers a version. */
public class UpdateResponse {
}
