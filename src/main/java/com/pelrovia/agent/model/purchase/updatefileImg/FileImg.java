/*
 * Pairs a title with a raw image List whose element type is not fixed.
 */
package com.pelrovia.agent.model.purchase.updatefileImg;

import java.util.List;

public class FileImg {
    public String title;
    public List imgList;

}
