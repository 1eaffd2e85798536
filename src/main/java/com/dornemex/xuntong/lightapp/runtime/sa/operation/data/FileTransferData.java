package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/** A photo to move: the file the camera wrote and where the page's copy goes (empty when none). */
public class FileTransferData {
    public String inputFilePath;
    public String outputFilePath;

    public FileTransferData() {
    }

    public FileTransferData(String inputFilePath, String outputFilePath) {
        this.inputFilePath = inputFilePath;
        this.outputFilePath = outputFilePath;
    }
}
