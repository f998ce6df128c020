// Stand-in for the Umeng share SDK: the shared entity handed to a post listener (the callers read nothing of it).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
