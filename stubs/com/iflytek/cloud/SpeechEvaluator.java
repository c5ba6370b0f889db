/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechEvaluator, written from the app's calls
 * (TestingAty: createEvaluator, setParameter, startEvaluating, isEvaluating, stopEvaluating,
 * cancel, destroy). No speech engine can be had here: startEvaluating reports onError with the
 * "engine not installed" code on the main thread, and nothing is ever evaluating.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {

    /** Error code reported because no speech engine is installed. */
    static final int ERROR_ENGINE_NOT_INSTALLED = 21001;
    private static final String ENGINE_NOT_INSTALLED = "no speech evaluation engine is installed";

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingError;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (listener != null) {
            evaluator.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_ENGINE_NOT_INSTALLED);
                }
            });
        }
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Returns the error code; the listener hears the same error on the main thread. */
    public int startEvaluating(String text, String grammar, final EvaluatorListener listener) {
        cancel();
        if (listener != null) {
            pendingError = new Runnable() {
                @Override
                public void run() {
                    pendingError = null;
                    listener.onError(new SpeechError(ERROR_ENGINE_NOT_INSTALLED, ENGINE_NOT_INSTALLED));
                }
            };
            mainHandler.post(pendingError);
        }
        return ERROR_ENGINE_NOT_INSTALLED;
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }

    /** Drops a pending callback of the last startEvaluating. */
    public void cancel() {
        if (pendingError != null) {
            mainHandler.removeCallbacks(pendingError);
            pendingError = null;
        }
    }

    public boolean destroy() {
        cancel();
        parameters.clear();
        return true;
    }
}
