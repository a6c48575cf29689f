/*
 * Holds one m3u8 string, with no JSON key declared for it.
 */
package com.pelrovia.agent.model;

public class VideoModel extends Base {

    public String m3u8;
}
