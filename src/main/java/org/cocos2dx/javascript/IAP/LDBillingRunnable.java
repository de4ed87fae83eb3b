/*
 * Pairs optional success and failure callbacks, both null until a caller sets them.
 */
package org.cocos2dx.javascript.IAP;

public class LDBillingRunnable {

    public Runnable executeOnSuccess = null;
    public Runnable executeOnFailure = null;

    @Override
    public boolean equals(Object object) {
        // Identity only, so two holders with the same callbacks are still unequal.
        return this == object;
    }


}
