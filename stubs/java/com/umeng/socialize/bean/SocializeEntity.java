// Stand-in for the Umeng share SDK's SocializeEntity (only passed to listeners).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
