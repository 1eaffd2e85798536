package com.galvonex.assistant.net.model;

import java.util.List;

/**
 * The server's answer to one request: the models to show, in order.
 */
public class SMultiVoiceModel {
    private List<SVoiceModel> dataList;

    public List<SVoiceModel> getDataList() {
        return dataList;
    }
}
