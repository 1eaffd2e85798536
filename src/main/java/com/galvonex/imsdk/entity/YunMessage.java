package com.galvonex.imsdk.entity;

/**
 * A message as the IM SDK sends it: the chat (groupId, or the receiver userId of a new one-to-one
 * chat, or a publicId), the type, the content and its param JSON. localPath is the file of a file
 * message.
 */
public class YunMessage {
    public String groupId;
    public String userId;
    public String publicId;
    public String clientMsgId;
    public int msgType;
    public int msgLen;
    public String content;
    public String param;
    public String localPath;
}
