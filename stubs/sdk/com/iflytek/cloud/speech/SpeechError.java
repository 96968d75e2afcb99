// Stand-in for the iflytek speech SDK's com.iflytek.cloud.speech.SpeechError (only passed around).
package com.iflytek.cloud.speech;

public class SpeechError {
}
