/*
 * Runnable that, when run, calls a static BaseDialogFragment hook on the held fragment:
 * pauseFragment when the action type is 0 and markStarted for any other value, so the call happens
 * whenever the runnable is executed.
 */
package com.obsaza.fragment;

public final class BaseDialogRunnable implements Runnable {
    public final int actionType;
    public final BaseDialogFragment fragment;
    
    public BaseDialogRunnable(final BaseDialogFragment fragment, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }
    
    @Override
    public final void run () {
        switch (actionType) {
            case 0: {
                BaseDialogFragment.pauseFragment((BaseDialogFragment)this.fragment);
                
                break;
            }
            default: {
                BaseDialogFragment.markStarted((BaseDialogFragment)this.fragment);
                break;
            }
        }
    }
}
