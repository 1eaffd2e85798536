/*
 * Holds a message's type, index and content as public mutable fields, all given at construction.
 */
package app.im;

/**
 * 消息唯一标识
 */

public class ImMessageKey {
    public int type;

    public int index;

    public String content;

    public ImMessageKey(int type, int index, String content) {
        this.type = type;
        this.index = index;
        this.content = content;
    }
}
