package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import com.melvenix.android.bizservice.AbsBizService;

import speechengine.RecognizerListener;

/** Listens to the speech recognition of SpeechRecognizeService. */
public interface SpeechListener extends RecognizerListener, AbsBizService.BizListener {
}
