/*
 * Pairs a VideoInfos list, created empty by the constructor, with an int state that starts at -1.
 */
package com.zenvivel.rings.bodys;

import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;

public class ResultLinkedList {
    public LinkedList<VideoInfos> Con = null;
    public int state = -1;

    public ResultLinkedList() {
        Con = new LinkedList<VideoInfos>();
    }
}
