/*
 * Runnable that, when run, calls BaseFragment.pauseFragment on the held fragment for action type 0
 * and BaseFragment.resumeFragment for any other value.
 */
package com.obsaza.fragment;

public final class BaseFragmentRunnable implements Runnable {
    public final int actionType;
    public final BaseFragment fragment;

    public BaseFragmentRunnable(final BaseFragment fragment, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                BaseFragment.pauseFragment(fragment);
                break;
            }
            default: {
                BaseFragment.resumeFragment(fragment);
                break;
            }
        }
    }

}
