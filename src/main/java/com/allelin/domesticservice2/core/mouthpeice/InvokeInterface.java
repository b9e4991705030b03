package com.allelin.domesticservice2.core.mouthpeice;

/**
 * Single-method callback that receives one untyped argument; callers cast it.
 */
public interface InvokeInterface{
    /**
     * invoke your event
     * @param parameter the parameter for your event
     */
    void invoke(Object parameter);
}
