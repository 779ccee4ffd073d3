/*
 * Default step callback that answers false for every step; callers subclass it to override step.
 */
package com.torvonix.android.common;

public class OnStep<T>{

    public boolean step(T step){
        return false;
    }
}
